/*
 * Wraps a payload with the company, user, event and platform ids and the app build identifiers,
 * ready for Gson to serialize.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

data class UserAnalyticModel(
    @SerializedName("companyId") val companyId: Int?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("eventId") val eventId: Int?,
    @SerializedName("platform") val platform: Int?,
    @SerializedName("payload") val payload: IPayloadModel?,
    @SerializedName("buildVersion") val buildVersion: Int =
        1300100, // version code of 1.30.1
    @SerializedName("appVersion") val appVersion: String =
        "1.30.1",
) : IUserAnalyticModel, IPayloadModel
