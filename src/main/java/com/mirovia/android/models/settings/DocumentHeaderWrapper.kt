/*
 * Holds lists of header models for eight document kinds, filled by Gson from the keys in the
 * annotations, and lets callers read four of those lists.
 */
package com.mirovia.android.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Each list is private, so callers can reach a list only through one of the getters below.
 */
data class DocumentHeaderWrapper(
    @SerializedName("purchaseOrder")
    private val purchaseOrder: List<DocumentHeaderModel>,

    @SerializedName("quotation")
    private val quotation: List<DocumentHeaderModel>,

    @SerializedName("billingNote")
    private val billingNote: List<DocumentHeaderModel>,

    @SerializedName("invoice")
    private val invoice: List<DocumentHeaderModel>,

    @SerializedName("receipt")
    private val receipt: List<DocumentHeaderModel>,

    @SerializedName("creditNote")
    private val creditNote: List<DocumentHeaderModel>,

    @SerializedName("debitNote")
    private val debitNote: List<DocumentHeaderModel>,

    @SerializedName("cashInvoice")
    private val cashInvoice: List<DocumentHeaderModel>
) {
    /**
     * Returns the stored list itself rather than a copy, as do the three getters that follow.
     */
    fun getBillingNote(): List<DocumentHeaderModel> {
        return billingNote
    }

    fun getCashInvoice(): List<DocumentHeaderModel> {
        return cashInvoice
    }

    fun getInvoice(): List<DocumentHeaderModel> {
        return invoice
    }

    fun getQuotation(): List<DocumentHeaderModel> {
        return quotation
    }
}
