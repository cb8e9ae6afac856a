/*
 * Attachment kinds that Gson reads and writes by their @SerializedName strings, so Pdf travels as
 * "9". The private id repeats the same number.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class AttachmentType(private val id: Int) {
    @SerializedName("1")
    Image(id = 1),
    @SerializedName("3")
    Video(id = 3),
    @SerializedName("5")
    Other(id = 5),
    @SerializedName("7")
    Excel(id = 7),
    @SerializedName("9")
    Pdf(id = 9),
    @SerializedName("11")
    PowerPoint(id = 11),
    @SerializedName("13")
    Doc(id = 13),
    @SerializedName("99")
    Unknown(id = 99),
}
