/*
 * Request payload for emailing a document, turned into JSON by Gson through the SerializedName
 * keys. Those keys mix lowercase, camelCase and capitalized forms, and each must match the
 * receiving side exactly, whatever the Kotlin property is called.
 */
package com.mirovia.android.models.document.email

import com.mirovia.android.data.DocumentType
import com.google.gson.annotations.SerializedName

/**
 * The first twelve properties are private vals fixed at construction, while the seven flags are
 * vars that can still be changed before sending.
 */
data class EmailRequestBody(
    @SerializedName("fromemail")
    private val fromEmail: String,
    @SerializedName("toemail")
    private val toEmail: String,
    @SerializedName("ccEmail")
    private val ccEmail: String,
    @SerializedName("bccEmail")
    private val bccEmail: String,
    @SerializedName("subject")
    private val subject: String,
    @SerializedName("message")
    private val message: String,
    @SerializedName("cCMyself")
    private val ccMySelf: Boolean,
    @SerializedName("documentType")
    private val documentType: DocumentType,
    @SerializedName("documentId")
    private val documentId: Int,
    @SerializedName("culture")
    private val culture: String,
    @SerializedName("urlPrefix")
    private val urlPrefix: String,
    @SerializedName("Sharelink")
    private val shareLink: String,
    @SerializedName("DoOriginal")
    var doOriginal: Boolean,
    @SerializedName("DoCopies")
    var doCopies: Boolean,
    @SerializedName("Invoice")
    var invoice: Boolean,
    @SerializedName("InvoiceCopy")
    var invoiceCopy: Boolean,
    @SerializedName("TaxInvoice")
    var taxInvoice: Boolean,
    @SerializedName("TaxInvoiceCopy")
    var taxInvoiceCopy: Boolean,
    @SerializedName("IsIncludePaymentDetail")
    var isIncludePaymentDetail: Boolean
)
