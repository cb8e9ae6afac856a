/*
 * Five account categories numbered 1 to 5. Gson reads and writes each by its @SerializedName
 * string, for example Equity as "3".
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class ChartOfAccountCategory(private val id: Int) {
    @SerializedName("1")
    Assets(id = 1),
    @SerializedName("2")
    Liabilities(id = 2),
    @SerializedName("3")
    Equity(id = 3),
    @SerializedName("4")
    Revenue(id = 4),
    @SerializedName("5")
    Expenses(id = 5),
}
