/*
 * Reference kinds that Gson maps by @SerializedName, for example Batch as "5". The private id
 * repeats that number.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class DocumentReferenceTypes(private val id: Int) {
    @SerializedName("1")
    ImportDocument(id = 1),
    @SerializedName("3")
    PartialPayments(id = 3),
    @SerializedName("5")
    Batch(id = 5);
}
