/*
 * Gson request body that sends a single MIME type under the mimeType key.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

data class UploadPreSignedRequest(
    @SerializedName("mimeType")
    var mimeType: String
)
