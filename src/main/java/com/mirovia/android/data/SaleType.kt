/*
 * Sale types that Gson maps through the @SerializedName text, matching each private id.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class SaleType(private val id: Int) {
    @SerializedName("0")
    none(0),

    @SerializedName("1")
    cash(1),

    @SerializedName("3")
    credit(3),

    @SerializedName("5")
    both(5)
}
