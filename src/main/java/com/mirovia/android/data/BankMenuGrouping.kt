/*
 * Menu groups whose public id matches each @SerializedName. PaymentOut, for example, is 5 in code
 * and "5" in Gson JSON.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class BankMenuGrouping(val id: Int) {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    BankAccount(1),
    @SerializedName("3")
    PaymentIn(3),
    @SerializedName("5")
    PaymentOut(5),
    @SerializedName("9")
    Other(9),
}
