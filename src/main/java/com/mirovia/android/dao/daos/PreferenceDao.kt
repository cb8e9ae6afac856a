/*
 * Gson fills the fields from the companyPreferences JSON on top of the constructor defaults; the
 * eighteen prefixes are private and read only through same-named functions, while titles and flags
 * are public properties. The object also crosses Android components as a Parcelable: writeToParcel
 * and createFromParcel pass all 37 values by position, so their shared order is the one contract
 * between them.
 */
package com.mirovia.android.dao.daos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A company's preferences ("companyPreferences"): the English and Thai number prefix of each
 * document type, whether withholding tax is on, the document titles in both languages and the
 * invoice and receipt flags. Missing prefixes and titles read as null.
 */
class PreferenceDao(
    @SerializedName("englishQuotationPrefix")
    private val englishQuotationPrefix: String? = null,
    @SerializedName("thaiQuotationPrefix")
    private val thaiQuotationPrefix: String? = null,
    @SerializedName("englishBillingNotePrefix")
    private val englishBillingNotePrefix: String? = null,
    @SerializedName("thaiBillingNotePrefix")
    private val thaiBillingNotePrefix: String? = null,
    @SerializedName("englishInvoicePrefix")
    private val englishInvoicePrefix: String? = null,
    @SerializedName("thaiInvoicePrefix")
    private val thaiInvoicePrefix: String? = null,
    @SerializedName("englishReceiptPrefix")
    private val englishReceiptPrefix: String? = null,
    @SerializedName("thaiReceiptPrefix")
    private val thaiReceiptPrefix: String? = null,
    @SerializedName("englishCashInvoicePrefix")
    private val englishCashInvoicePrefix: String? = null,
    @SerializedName("thaiCashInvoicePrefix")
    private val thaiCashInvoicePrefix: String? = null,
    @SerializedName("englishPurchasePrefix")
    private val englishPurchasePrefix: String? = null,
    @SerializedName("thaiPurchasePrefix")
    private val thaiPurchasePrefix: String? = null,
    @SerializedName("englishPurchaseOrderPrefix")
    private val englishPurchaseOrderPrefix: String? = null,
    @SerializedName("thaiPurchaseOrderPrefix")
    private val thaiPurchaseOrderPrefix: String? = null,
    @SerializedName("englishExpensePrefix")
    private val englishExpensePrefix: String? = null,
    @SerializedName("thaiExpensePrefix")
    private val thaiExpensePrefix: String? = null,
    @SerializedName("englishWithHoldingTaxPrefix")
    private val englishWithHoldingTaxPrefix: String? = null,
    @SerializedName("thaiWithHoldingTaxPrefix")
    private val thaiWithHoldingTaxPrefix: String? = null,
    @SerializedName("isWithholdingEnabled")
    val isWithholdingEnabled: Boolean = false,
    @SerializedName("stampImage")
    val stampImage: String? = null,
    @SerializedName("purchaseOrderTitleTH")
    val purchaseOrderTitleTH: String? = null,
    @SerializedName("purchaseOrderTitleEN")
    val purchaseOrderTitleEN: String? = null,
    @SerializedName("quotationTitleTH")
    val quotationTitleTH: String? = null,
    @SerializedName("quotationTitleEN")
    val quotationTitleEN: String? = null,
    @SerializedName("billingNoteTitleEN")
    val billingNoteTitleEN: String? = null,
    @SerializedName("billingNoteTitleTH")
    val billingNoteTitleTH: String? = null,
    @SerializedName("invoiceTitleTH")
    val invoiceTitleTH: String? = null,
    @SerializedName("invoiceTitleEN")
    val invoiceTitleEN: String? = null,
    @SerializedName("receiptTitleTH")
    val receiptTitleTH: String? = null,
    @SerializedName("receiptTitleEN")
    val receiptTitleEN: String? = null,
    @SerializedName("cashInvoiceTitleTH")
    val cashInvoiceTitleTH: String? = null,
    @SerializedName("cashInvoiceTitleEN")
    val cashInvoiceTitleEN: String? = null,
    @SerializedName("printOneInvoice")
    val printOneInvoice: Boolean = false,
    @SerializedName("usePartialReceipt")
    val usePartialReceipt: Boolean = false,
    @SerializedName("useCashInvoice")
    val useCashInvoice: Boolean = false,
    /** Invoices print as one combined invoice form rather than separate tax invoice and receipt. */
    @SerializedName("isSingleInvoiceFormat")
    val isSingleInvoiceFormat: Boolean = false,
    /** Cash invoices are shared as the original only, without a copy. */
    @SerializedName("isCashInvoiceOriginalOnly")
    val isCashInvoiceOriginalOnly: Boolean = false
) : Parcelable {
    // The backing fields are private, so these functions are the only way to read a prefix; each
    // returns null when its key was missing.
    fun englishQuotationPrefix() = englishQuotationPrefix
    fun thaiQuotationPrefix() = thaiQuotationPrefix
    fun englishBillingNotePrefix() = englishBillingNotePrefix
    fun thaiBillingNotePrefix() = thaiBillingNotePrefix
    // English and Thai prefixes are separate fields; neither function falls back to the other when
    // its own is null.
    fun englishInvoicePrefix() = englishInvoicePrefix
    fun thaiInvoicePrefix() = thaiInvoicePrefix
    fun englishReceiptPrefix() = englishReceiptPrefix
    fun thaiReceiptPrefix() = thaiReceiptPrefix
    fun englishCashInvoicePrefix() = englishCashInvoicePrefix
    fun thaiCashInvoicePrefix() = thaiCashInvoicePrefix
    fun englishPurchasePrefix() = englishPurchasePrefix
    fun thaiPurchasePrefix() = thaiPurchasePrefix
    fun englishPurchaseOrderPrefix() = englishPurchaseOrderPrefix
    fun thaiPurchaseOrderPrefix() = thaiPurchaseOrderPrefix
    fun englishExpensePrefix() = englishExpensePrefix
    fun thaiExpensePrefix() = thaiExpensePrefix
    // The withholding tax prefixes are returned whatever isWithholdingEnabled holds; the flag does
    // not gate them here.
    fun englishWithHoldingTaxPrefix() = englishWithHoldingTaxPrefix
    fun thaiWithHoldingTaxPrefix() = thaiWithHoldingTaxPrefix

    // 0 tells Android the parcel holds no file descriptors.
    override fun describeContents() = 0

    /** The fields in declaration order; each flag as an int. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each value goes in at a fixed position: the first eighteen strings are the prefixes,
        // English then Thai per document type, matching the first eighteen readString calls in
        // createFromParcel.
        out.writeString(englishQuotationPrefix)
        out.writeString(thaiQuotationPrefix)
        // writeString takes null as well, so a missing prefix comes out of the parcel as null
        // rather than as an empty string.
        out.writeString(englishBillingNotePrefix)
        out.writeString(thaiBillingNotePrefix)
        out.writeString(englishInvoicePrefix)
        out.writeString(thaiInvoicePrefix)
        out.writeString(englishReceiptPrefix)
        out.writeString(thaiReceiptPrefix)
        out.writeString(englishCashInvoicePrefix)
        out.writeString(thaiCashInvoicePrefix)
        out.writeString(englishPurchasePrefix)
        out.writeString(thaiPurchasePrefix)
        out.writeString(englishPurchaseOrderPrefix)
        out.writeString(thaiPurchaseOrderPrefix)
        out.writeString(englishExpensePrefix)
        out.writeString(thaiExpensePrefix)
        out.writeString(englishWithHoldingTaxPrefix)
        out.writeString(thaiWithHoldingTaxPrefix)
        // The flag goes in as an int, 1 for true and 0 for false; createFromParcel turns any
        // non-zero int back into true.
        out.writeInt(if (isWithholdingEnabled) 1 else 0)
        // Thirteen strings follow, stampImage and then the twelve titles, before the closing five
        // flags.
        out.writeString(stampImage)
        out.writeString(purchaseOrderTitleTH)
        out.writeString(purchaseOrderTitleEN)
        out.writeString(quotationTitleTH)
        out.writeString(quotationTitleEN)
        // The billing note titles go English first, unlike the other title pairs, matching the
        // constructor's parameter order, which the reader relies on.
        out.writeString(billingNoteTitleEN)
        out.writeString(billingNoteTitleTH)
        out.writeString(invoiceTitleTH)
        out.writeString(invoiceTitleEN)
        out.writeString(receiptTitleTH)
        out.writeString(receiptTitleEN)
        out.writeString(cashInvoiceTitleTH)
        out.writeString(cashInvoiceTitleEN)
        // The five flags close the parcel in constructor order; a new field needs a write here and
        // a read at the same place in createFromParcel, or every later value lands in the wrong
        // parameter.
        out.writeInt(if (printOneInvoice) 1 else 0)
        out.writeInt(if (usePartialReceipt) 1 else 0)
        out.writeInt(if (useCashInvoice) 1 else 0)
        out.writeInt(if (isSingleInvoiceFormat) 1 else 0)
        // Written last, so it must stay the last readInt in createFromParcel.
        out.writeInt(if (isCashInvoiceOriginalOnly) 1 else 0)
    }

    // Named CREATOR so the companion's static field carries the name Android looks up when it
    // rebuilds a PreferenceDao from a Parcel.
    companion object CREATOR : Parcelable.Creator<PreferenceDao> {
        /**
         * Arguments are positional, so the reads line up with the writes: eighteen readString for
         * the prefixes, readInt for withholding, thirteen readString, then five readInt.
         */
        override fun createFromParcel(parcel: Parcel) = PreferenceDao(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * Android uses this to size arrays of the type; entries start null.
         */
        override fun newArray(size: Int) = arrayOfNulls<PreferenceDao>(size)
    }
}
