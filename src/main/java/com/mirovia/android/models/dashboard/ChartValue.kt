/*
 * One chart point read through Gson: a label with two numeric values.
 */
package com.mirovia.android.models.dashboard

import com.google.gson.annotations.SerializedName

data class ChartValue (
    @SerializedName("label") var label: String,
    @SerializedName("value1") var value1: Double,
    @SerializedName("value2") var value2: Double
)
