/*
 * Gson model of the share-link reply, holding the returned link string.
 */
package com.mirovia.android.models.document.sharelink

import com.google.gson.annotations.SerializedName

data class ShareLinkResponse(
    @SerializedName("link")
    var link: String = "",
)
