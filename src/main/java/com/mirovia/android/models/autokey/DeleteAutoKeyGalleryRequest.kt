/*
 * Gson request body that sends the galleryIds list under the JSON key id.
 */
package com.mirovia.android.models.autokey

import com.google.gson.annotations.SerializedName

data class DeleteAutoKeyGalleryRequest(
    @SerializedName("id")
    var galleryIds: List<Int?>
)
