/*
 * Payment methods, mapped by Gson through the @SerializedName text that repeats each private
 * value.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class PaymentMethod(private val value: Int) {
    @SerializedName("0")
    None(0),

    @SerializedName("1")
    Cash(1),

    @SerializedName("3")
    Cheque(3),

    @SerializedName("5")
    Transfer(5),

    /**
     * Its code, 51, sits outside the odd run from 1 to 13 used by the others.
     */
    @SerializedName("51")
    TransferByKConnect(51),

    @SerializedName("7")
    CreditCard(7),

    @SerializedName("9")
    PushPay(9),

    @SerializedName("11")
    PettyCash(11),

    @SerializedName("13")
    Other(13)
}
