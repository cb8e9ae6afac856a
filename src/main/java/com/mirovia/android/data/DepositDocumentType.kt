/*
 * Three deposit document positions, None, First and Last, which Gson serializes as "0", "1" and
 * "2".
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class DepositDocumentType(private val id: Int) {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    First(1),
    @SerializedName("2")
    Last(2),
}
