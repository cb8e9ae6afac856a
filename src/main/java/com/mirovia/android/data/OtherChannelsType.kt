/*
 * Kinds of other sales channels, mapped by Gson through the @SerializedName text, which matches
 * each constant's id.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class OtherChannelsType(val id: Int) {
    @SerializedName(value = "0")
    None(0),
    @SerializedName(value = "1")
    POS(1),
    @SerializedName(value = "3")
    PaymentGateWay(3),
    @SerializedName(value = "5")
    EDC(5),
    @SerializedName(value = "7")
    ECommerce(7)
}
