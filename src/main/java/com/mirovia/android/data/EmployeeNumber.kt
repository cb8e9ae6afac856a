/*
 * Lists employee-count bands that Gson reads and writes as the strings "1", "3", "5", "7" and "9".
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class EmployeeNumber(private val id: Int) {
    @SerializedName("1")
    Solo(1),

    @SerializedName("3")
    UnderFive(3),

    @SerializedName("5")
    UnderTen(5),

    @SerializedName("7")
    UnderTwenty(7),

    @SerializedName("9")
    MoreThirty(9);

}
