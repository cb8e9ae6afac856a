package com.mirovia.android.models.settings

import ma.c_2

/**
 * Only the billing note, cash invoice, invoice and quotation lists can be read from outside. The
 * other four are private with no getter, yet still count in equals, hashCode, toString and copy.
 */
data class DocumentHeaderWrapper(
    @c_2("purchaseOrder")
    private val purchaseOrder: List<DocumentHeaderModel>,

    @c_2("quotation")
    private val quotation: List<DocumentHeaderModel>,

    @c_2("billingNote")
    private val billingNote: List<DocumentHeaderModel>,

    @c_2("invoice")
    private val invoice: List<DocumentHeaderModel>,

    @c_2("receipt")
    private val receipt: List<DocumentHeaderModel>,

    @c_2("creditNote")
    private val creditNote: List<DocumentHeaderModel>,

    @c_2("debitNote")
    private val debitNote: List<DocumentHeaderModel>,

    @c_2("cashInvoice")
    private val cashInvoice: List<DocumentHeaderModel>
) {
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
