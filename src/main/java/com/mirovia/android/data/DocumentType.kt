/*
 * Enumerates document kinds whose numeric ids also serve as their Gson strings, and derives labels
 * and buy or sell grouping from the constant. toString and typeName both give "taxInvoice" for
 * Invoice but otherwise differ: toString falls back to the constant name, and typeName falls back
 * to an empty string.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class DocumentType(private val id: Int) {
    @SerializedName("0")
    None(0),

    @SerializedName("1")
    PurchaseOrder(1),

    @SerializedName("3")
    Quotation(3),

    @SerializedName("5")
    BillingNote(5),

    @SerializedName("7")
    Invoice(7),

    @SerializedName("9")
    Receipt(9),

    @SerializedName("11")
    CashReceipt(11),

    @SerializedName("13")
    Expense(13),

    @SerializedName("15")
    Vendor(15),

    @SerializedName("17")
    WithHoldingTax(17),

    @SerializedName("19")
    BillingNotePartials(19),

    @SerializedName("21")
    TaxInvoicePartails(21),

    @SerializedName("23")
    Purchase(23),

    @SerializedName("25")
    StocksReport(25),

    @SerializedName("27")
    GroupStockReport(27),

    @SerializedName("29")
    AdjustInventory(29),

    @SerializedName("35")
    CashInvoice(35);

    fun getId(): Int {
        return id
    }

    /**
     * Only Invoice is renamed. For example, BillingNote.toString() gives "BillingNote", whereas
     * its typeName is "billingNote".
     */
    override fun toString(): String {
        val name = this.name
        return when (this) {
            Invoice -> "taxInvoice"
            else -> "$name"
        }
    }

    /**
     * Nine kinds get a camel-case name. None, CashReceipt, Vendor, the two partials, the two stock
     * reports and AdjustInventory all return an empty string.
     */
    val typeName: String
        get() {
            return when (this) {
                Quotation -> "quotation"
                BillingNote -> "billingNote"
                Invoice -> "taxInvoice"
                Receipt -> "receipt"
                PurchaseOrder -> "purchaseOrder"
                Purchase -> "purchase"
                CashInvoice -> "cashInvoice"
                Expense -> "expense"
                WithHoldingTax -> "withHoldingTax"
                else -> ""
            }
        }

    /**
     * This getter and isSellGroup compute their result from the constant on each read. The buy and
     * sell sets share no member, and kinds such as CashReceipt or Vendor belong to neither.
     */
    var isBuyGroup: Boolean = false
        get() = when (this) {
            PurchaseOrder -> true
            Purchase -> true
            Expense -> true
            WithHoldingTax -> true
            else -> false
        }

    var isSellGroup: Boolean = false
        get() = when (this) {
            Quotation -> true
            BillingNote -> true
            Invoice -> true
            Receipt -> true
            CashInvoice -> true
            else -> false
        }
}
