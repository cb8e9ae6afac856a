/*
 * Channel roles whose JSON form is the @SerializedName text; the id property holds the same
 * number.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class OtherChannels(val id: Int) {
    @SerializedName(value = "0")
    None(0),

    @SerializedName(value = "1")
    Receive(1),

    @SerializedName(value = "3")
    ReceivePay(3),

    @SerializedName(value = "5")
    Pay(5)
}
