/*
 * Gson request body holding the required name and description for a new AutoKey.
 */
package com.mirovia.android.models.autokey

import com.google.gson.annotations.SerializedName

data class CreateAutoKeyRequestBody(
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String
)
