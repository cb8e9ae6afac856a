/*
 * English and Thai versions of one text, which Gson reads from the keys en and th, and which are
 * Parcelable.
 */
package com.mirovia.android.models.notification

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocalizedText(
        @SerializedName("en")
        val en: String,
        @SerializedName("th")
        val th: String
): Parcelable
