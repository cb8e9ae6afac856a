/*
 * Event payload with a nullable channel id and name, typed as both IAuthPayloadModel and
 * IPayloadModel.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

data class AuthPayloadModel(
    @SerializedName("channelId")
    val channelId: Int?,
    @SerializedName("channelName")
    val channelName: String?,
) : IAuthPayloadModel, IPayloadModel
