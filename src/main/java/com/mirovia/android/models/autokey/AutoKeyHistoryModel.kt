/*
 * Gson model that reads the filename key into a nullable fileName.
 */
package com.mirovia.android.models.autokey

import com.google.gson.annotations.SerializedName

data class AutoKeyHistoryModel(
    @SerializedName("filename")
    var fileName: String?
)
