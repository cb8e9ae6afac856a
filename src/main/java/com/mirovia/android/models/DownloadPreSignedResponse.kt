/*
 * Holds a media URL, file name and attachment type that Gson reads from the SerializedName keys;
 * keys absent from the JSON keep their defaults.
 */
package com.mirovia.android.models

import com.mirovia.android.data.AttachmentType
import com.google.gson.annotations.SerializedName

data class DownloadPreSignedResponse(@SerializedName("mediaUrl")var mediaUrl: String? = null,
                                @SerializedName("fileName") var fileName: String? = null,
                                @SerializedName("attachmentType") var attachmentType: AttachmentType = AttachmentType.Unknown)
