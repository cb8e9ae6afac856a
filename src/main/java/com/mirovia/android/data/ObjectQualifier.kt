/*
 * Pairs each document kind with a fixed string key ending in "Object", which callers read through
 * value.
 */
package com.mirovia.android.data

enum class ObjectQualifier(val value: String) {
    Quotation("qtObject"),
    BillingNote("blObject"),
    Invoice("invObject"),
    Receipt("recObject"),
    CashInvoice("caObject"),
    PurchaseOrder("poObject"),
    Purchase("riObject"),
    Expense("expObject"),
    ExpenseCategory("expCategoryListObject"),
    WithholdingTax("wthObject")
}
