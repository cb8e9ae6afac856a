/*
 * Title, subtitle and data string of a message in one language, and Parcelable. Each field
 * defaults to an empty string.
 */
package com.mirovia.android.models.notification

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageLanguageModel (
        @SerializedName("title")
        val title: String = "",
        @SerializedName("subtitle")
        val subtitle: String = "",
        @SerializedName("data")
        val data: String = ""
): Parcelable
