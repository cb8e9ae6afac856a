/*
 * Gives each document kind a handler qualifier string. The @get:JvmName("value") annotation
 * renames the property getter so that it does not clash with getValue().
 */
package com.mirovia.android.data

enum class HandlerQualifier(@get:JvmName("value") val value: String) {
    Quotation("qtHandler"),
    BillingNote("blHandler"),
    Invoice("invHandler"),
    Receipt("recHandler"),
    CashInvoice("caHandler"),
    PurchaseOrder("poHandler"),
    Purchase("riHandler"),
    Expense("expHandler"),
    WithholdingTax("wthHandler"),
    AutoKey("autoKeyHandler");

    fun getValue(): String = value
}
