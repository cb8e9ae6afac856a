/*
 * Lists modules that Gson reads and writes by the strings "1" to "25", and each of those strings
 * equals the constant's id.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

/**
 * Gson matches incoming JSON on the SerializedName strings. For example, "15" becomes KPlusSME and
 * "25" becomes GeneralLedger.
 */
enum class MiroViaModules(private var id: Int) {

    @SerializedName("1")
    Invoicing(1),

    @SerializedName("3")
    Expense(3),

    @SerializedName("5")
    UserPermissions(5),

    @SerializedName("7")
    Inventory(7),

    @SerializedName("9")
    CreditNoteAndDebitNote(9),

    @SerializedName("11")
    MultiCurrency(11),

    @SerializedName("13")
    MultiDocuments(13),

    @SerializedName("15")
    KPlusSME(15),

    @SerializedName("17")
    Payroll(17),

    @SerializedName("19")
    ETax(19),

    @SerializedName("21")
    PurchaseOrder(21),

    @SerializedName("23")
    Reconcile(23),

    @SerializedName("25")
    GeneralLedger(25);

}
