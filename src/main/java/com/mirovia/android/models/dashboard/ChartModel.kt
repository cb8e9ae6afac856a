/*
 * Holds a dashboard chart payload that Gson reads by the annotated JSON names: a list of chart
 * points plus five Double totals.
 */
package com.mirovia.android.models.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Only charts is nullable, so callers must handle a response that has no chart list.
 */
data class ChartModel (
    @SerializedName("charts") var charts: List<ChartValue>?,
    @SerializedName("collectedPaid") var collectedPaid: Double,
    @SerializedName("totalIncome") var totalIncome: Double,
    @SerializedName("totalExpense") var totalExpense: Double,
    @SerializedName("vatExpense") var vatExpense: Double,
    @SerializedName("vatIncome") var vatIncome: Double
)
