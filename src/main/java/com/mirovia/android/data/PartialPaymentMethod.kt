/*
 * Partial payment modes that Gson maps through the @SerializedName text, which repeats each
 * private id.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class PartialPaymentMethod(private val id: Int) {
    @SerializedName("0")
    Default(0),

    @SerializedName("1")
    None(1),

    @SerializedName("3")
    Quantity(3),

    @SerializedName("5")
    Price(5),

    @SerializedName("7")
    Percentage(7),

    @SerializedName("11")
    RECPartial(11);


    companion object
}
