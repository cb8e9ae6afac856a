package com.mirovia.android.models.settings

import ma.c_2

/**
 * Every field is nullable and defaults to null, so an instance can carry just the titles and flags
 * being changed. Fields left unset stay null rather than an empty string or false.
 */
data class DocumentHeaderUpdateModel(
    @c_2("purchaseOrderTitleTH")
    var purchaseOrderTitleTH: String? = null,
    @c_2("purchaseOrderTitleEN")
    var purchaseOrderTitleEN: String? = null,
    @c_2("quotationTitleTH")
    var quotationTitleTH: String? = null,
    @c_2("quotationTitleEN")
    var quotationTitleEN: String? = null,
    @c_2("billingNoteTitleEN")
    var billingNoteTitleEN: String? = null,
    @c_2("billingNoteTitleTH")
    var billingNoteTitleTH: String? = null,
    @c_2("invoiceTitleTH")
    var invoiceTitleTH: String? = null,
    @c_2("invoiceTitleEN")
    var invoiceTitleEN: String? = null,
    @c_2("receiptTitleTH")
    var receiptTitleTH: String? = null,
    @c_2("receiptTitleEN")
    var receiptTitleEN: String? = null,
    @c_2("cashInvoiceTitleTH")
    var cashInvoiceTitleTH: String? = null,
    @c_2("cashInvoiceTitleEN")
    var cashInvoiceTitleEN: String? = null,
    @c_2("printOneInvoice")
    var printOneInvoice: Boolean? = null,
    @c_2("usePartialReceipt")
    var usePartialReceipt: Boolean? = null,
    @c_2("useCashInvoice")
    var useCashInvoice: Boolean? = null
)
