/*
 * Gson model of an uploaded file's stored paths, which can be turned into a ProductImage.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

data class UploadedFileInfo(
    @SerializedName("filePath") val filePath: String = "",
    @SerializedName("fileName") val fileName: String = "",
    @SerializedName("thumbPath") val thumbPath: String = "",
    @SerializedName("previewPath") val previewPath: String? = ""
) {
    /**
     * Maps filePath to url, thumbPath to thumbURL and previewPath to previewURL, and puts the
     * given id into companyId.
     */
    fun toProductImage(id: Int): ProductImage {
        return ProductImage(
            companyId = id,
            fileName = this.fileName,
            url = this.filePath,
            previewURL = this.previewPath,
            thumbURL = this.thumbPath
        )
    }
}
