/*
 * Lists notification topics; each constant's Gson name equals its identifier, so JSON strings map
 * to constants one to one.
 */
package com.mirovia.android.models.notification

import com.google.gson.annotations.SerializedName

enum class Topic{
    @SerializedName("newAndUpdate")     newAndUpdate,
    @SerializedName("maintenance")      maintenance,
    @SerializedName("eventSeminar")     eventSeminar,
    @SerializedName("monthlyReport")    monthlyReport,
    @SerializedName("weeklyReport")     weeklyReport,
    @SerializedName("eventReminder")    eventReminder
}
