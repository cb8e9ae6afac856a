/*
 * Holds one slip image string, mapped from the JSON "image" key.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

data class OnlineSlipModel(
    @SerializedName("image") val image: String? = ""
)
