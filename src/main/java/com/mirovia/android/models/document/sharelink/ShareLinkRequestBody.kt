/*
 * Gson request body asking the server for a share link to one document, carrying culture, document
 * id and type, and the URL prefix.
 */
package com.mirovia.android.models.document.sharelink

import com.mirovia.android.data.DocumentType
import com.google.gson.annotations.SerializedName

data class ShareLinkRequestBody(
    @SerializedName("culture")
    val culture: String,

    @SerializedName("documentId")
    val documentId: Int,

    @SerializedName("documentType")
    val documentType: DocumentType,

    @SerializedName("urlPrefix")
    val urlPrefix: String,
)
