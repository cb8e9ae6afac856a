/*
 * Enumerates the status changes and upgrade actions a document can take, and ties each one to a
 * wire string. Gson reads and writes each constant through its SerializedName, while getValue
 * returns the constructor string. The two strings match for every constant except Reset. Constant
 * names mix leading upper and lower case, which changes name() but not the JSON form.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class DocumentStatusActions(private val value: String) {
    @SerializedName("approved")
    Approved("approved"),
    @SerializedName("approvedAndProcessed")
    approvedAndProcessed("approvedAndProcessed"),
    @SerializedName("invoiceDelivered")
    invoiceDelivered("invoiceDelivered"),

    @SerializedName("upgradeToBillingNote")
    UpgradeToBillingNote("upgradeToBillingNote"),
    @SerializedName("upgradeToCashInvoice")
    UpgradeToCashInvoice("upgradeToCashInvoice"),
    @SerializedName("upgradeToBillingNotePartials")
    UpgradeToBillingNotePartials("upgradeToBillingNotePartials"),
    @SerializedName("upgradeToReceivableInvoice")
    UpgradeToReceivableInvoice("upgradeToReceivableInvoice"),

    @SerializedName("upgradeToInvoice")
    UpgradeToInvoice("upgradeToInvoice"),
    @SerializedName("upgradeToInvoicePartials")
    UpgradeToInvoicePartials("upgradeToInvoicePartials"),

    @SerializedName("upgradeToReceipt")
    UpgradeToReceipt("upgradeToReceipt"),
    @SerializedName("upgradeToBatchReceipt")
    UpgradeToBatchReceipt("upgradeToBatchReceipt"),

    @SerializedName("upgradeToPurchaseOrder")
    UpgradeToPurchaseOrder("upgradeToPurchaseOrder"),

    @SerializedName("upgradeToPurchase")
    UpgradeToPurchase("upgradeToPurchase"),

    @SerializedName("upgradeToCreditNote")
    UpgradeToCreditNote("upgradeToCreditNote"),
    @SerializedName("upgradeToDebitNote")
    UpgradeToDebitNote("upgradeToDebitNote"),

    @SerializedName("upgradeToExpense")
    UpgradeToExpense("upgradeToExpense"),

    @SerializedName("receiptPayment")
    ReceiptPayment("receiptPayment"),

    @SerializedName("alreadyReceipt")
    AlreadyReceipt("alreadyReceipt"),

    /**
     * The JSON string "void" maps to the constant voidd, so code refers to voidd while the wire
     * string stays "void".
     */
    @SerializedName("void")
    voidd("void"),

    @SerializedName("rejected")
    rejected("rejected"),

    /**
     * Reset is read from and written to JSON as "reset", yet getValue returns "awaiting", so the
     * two forms are not interchangeable for this constant.
     */
    @SerializedName("reset")
    Reset("awaiting"),

    @SerializedName("upgradeToBatchBillingNote")
    UpgradeToBatchBillingNote("upgradeToBatchBillingNote"),
    @SerializedName("upgradeToReceiptPartials")
    UpgradeToReceiptPartials("upgradeToReceiptPartials"),
    @SerializedName("upgradeToCashInvoicePartials")
    UpgradeToCashInvoicePartials("upgradeToCashInvoicePartials"),
    @SerializedName("received")
    Received("received"),
    @SerializedName("processed")
    Processed("processed");

    /**
     * Returns the constructor string. For example, UpgradeToInvoice gives "upgradeToInvoice" and
     * Reset gives "awaiting".
     */
    fun getValue(): String {
        return value
    }
}
