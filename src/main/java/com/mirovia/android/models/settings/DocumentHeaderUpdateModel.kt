/*
 * Holds the editable document-title settings as a Thai and an English title for each document
 * kind, plus three on/off switches, each mapped by Gson to the JSON key named in its annotation.
 */
package com.mirovia.android.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so an instance can start empty and be
 * filled one field at a time. The billingNote pair lists EN before TH, unlike the others, and that
 * order matters for positional constructor calls and componentN.
 */
data class DocumentHeaderUpdateModel(
    @SerializedName("purchaseOrderTitleTH")
    var purchaseOrderTitleTH: String? = null,
    @SerializedName("purchaseOrderTitleEN")
    var purchaseOrderTitleEN: String? = null,
    @SerializedName("quotationTitleTH")
    var quotationTitleTH: String? = null,
    @SerializedName("quotationTitleEN")
    var quotationTitleEN: String? = null,
    @SerializedName("billingNoteTitleEN")
    var billingNoteTitleEN: String? = null,
    @SerializedName("billingNoteTitleTH")
    var billingNoteTitleTH: String? = null,
    @SerializedName("invoiceTitleTH")
    var invoiceTitleTH: String? = null,
    @SerializedName("invoiceTitleEN")
    var invoiceTitleEN: String? = null,
    @SerializedName("receiptTitleTH")
    var receiptTitleTH: String? = null,
    @SerializedName("receiptTitleEN")
    var receiptTitleEN: String? = null,
    @SerializedName("cashInvoiceTitleTH")
    var cashInvoiceTitleTH: String? = null,
    @SerializedName("cashInvoiceTitleEN")
    var cashInvoiceTitleEN: String? = null,
    @SerializedName("printOneInvoice")
    var printOneInvoice: Boolean? = null,
    @SerializedName("usePartialReceipt")
    var usePartialReceipt: Boolean? = null,
    @SerializedName("useCashInvoice")
    var useCashInvoice: Boolean? = null
)
