/*
 * VAT treatments (inclusive, exclusive, zero or none), mapped by Gson through the @SerializedName
 * text matching each private id.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class VatType(private val id: Int) {
    @SerializedName("1")
    InclusiveVat(1),

    @SerializedName("3")
    ExclusiveVat(3),

    @SerializedName("5")
    ZeroVat(5),

    @SerializedName("7")
    NoVat(7)
}
