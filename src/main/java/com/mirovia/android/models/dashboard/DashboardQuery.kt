/*
 * Dashboard request body that Gson writes from private fields; by default Gson leaves a null month
 * or year out of the JSON.
 */
package com.mirovia.android.models.dashboard

import com.mirovia.android.data.DataRange
import com.google.gson.annotations.SerializedName

class DashboardQuery (
    @SerializedName("range") private val range: DataRange,
    @SerializedName("month") private val month: Int?,
    @SerializedName("year") private val year: Int?
)
