/*
 * OCR status codes, mapped by Gson through the @SerializedName text.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class OCRStatus(val id: Int) {
    @SerializedName("0")
    None(0),

    @SerializedName("1")
    Pending(1),

    @SerializedName("3")
    Failed(3),

    @SerializedName("5")
    Success(5);

    companion object {
        /**
         * Any unknown id, for example 2, falls back to Pending.
         */
        fun fromId(id: Int): OCRStatus {
            return values().find { it.id == id } ?: Pending
        }
    }
}
