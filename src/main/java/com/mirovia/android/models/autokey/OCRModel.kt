/*
 * Gson model that reads the nullable tags result into tag.
 */
package com.mirovia.android.models.autokey

import com.google.gson.annotations.SerializedName

data class OCRModel(
    @SerializedName("tags")
    val tag: TagModel?
)
