/*
 * Two view types that Gson reads and writes as "1" and "3".
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class ExpenseCategoryViewTypes(private val id: Int) {
    @SerializedName("1")
    Accounting(1),
    @SerializedName("3")
    Business(3);

}
