/*
 * Request body carrying a name and description, serialized with Gson.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

data class AddToAutoKeyBody (
    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String
)
