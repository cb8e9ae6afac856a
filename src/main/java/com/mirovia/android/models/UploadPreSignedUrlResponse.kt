/*
 * Gson response with url, Key and ContentType, where any key absent from the JSON leaves its
 * nullable field null.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

data class UploadPreSignedUrlResponse(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("Key")
    var key: String? = null,
    @SerializedName("ContentType")
    var contentType: String? = null,
)
