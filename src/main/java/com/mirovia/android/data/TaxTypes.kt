/*
 * Tax given as a percent or a fixed value, and Gson uses the @SerializedName text.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class TaxTypes(private val id: Int) {
    @SerializedName("1")
    Percent(1),

    @SerializedName("3")
    Value(3)
}
