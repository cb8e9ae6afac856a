/*
 * Fixed string keys ending in "Service", one per document kind plus unit, category and auto key
 * entries, read through value.
 */
package com.mirovia.android.data

enum class ServiceQualifier(val value: String) {
    Quotation("qtService"),
    BillingNote("blService"),
    Invoice("invService"),
    Receipt("recService"),
    CashInvoice("caService"),
    PurchaseOrder("poService"),
    Purchase("riService"),
    Expense("expService"),
    WithholdingTax("wthService"),

    Unit("unitService"),
    Category("categoryService"),
    AutoKey("autoKeyService")
}
