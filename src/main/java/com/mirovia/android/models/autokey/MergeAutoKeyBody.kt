/*
 * Gson request body that sends a list of strings under the file key.
 */
package com.mirovia.android.models.autokey

import com.google.gson.annotations.SerializedName

data class MergeAutoKeyBody(
    @SerializedName("file")
    var file: List<String>
)
