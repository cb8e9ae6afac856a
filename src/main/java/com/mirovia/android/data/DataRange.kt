/*
 * Range choices that Gson reads and writes by their @SerializedName strings, for example
 * FiscalYear as "15". The private value holds the same number.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class DataRange(private val value: Int) {
    @SerializedName("1")
    CurrentMonth(1),
    @SerializedName("3")
    PreviousMonth(3),
    @SerializedName("5")
    Manual(5),
    @SerializedName("7")
    CurrentYear(7),
    @SerializedName("9")
    PreviousYear(9),
    @SerializedName("15")
    FiscalYear(15),
    @SerializedName("17")
    Months(17),
    @SerializedName("19")
    Days(19)
}
