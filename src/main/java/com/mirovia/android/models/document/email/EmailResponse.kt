/*
 * Reply to an email request: a success flag plus two message strings bound by Gson.
 */
package com.mirovia.android.models.document.email

import com.google.gson.annotations.SerializedName

data class EmailResponse(
    @SerializedName("ok")
    var ok: Boolean,
    @SerializedName("successMsg")
    var successMsg: String,
    @SerializedName("message")
    var message: String
)
