/*
 * Deduction kinds with Gson names running from "0" for None to "7" for Roundings, plus an empty
 * companion object.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class DeductionType(private val value: Int) {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    CashDiscount(1),
    @SerializedName("3")
    Commission(3),
    @SerializedName("5")
    ManagementFee(5),
    @SerializedName("7")
    Roundings(7);

    companion object
}
