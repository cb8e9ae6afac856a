/*
 * Gson model for a company's current package subscription and its validity period.
 */
package com.mirovia.android.models

import com.mirovia.android.data.PackageId
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * No field has a default. Both dates are read and written through CalendarTypeAdapter rather than
 * Gson's built-in Calendar handling.
 */
data class CompanySubscriptionModel (

    @SerializedName("packageId") var packageId: PackageId,
    @SerializedName("transactionDate") @JsonAdapter(CalendarTypeAdapter::class) var transactionDate: Calendar,
    @SerializedName("expirationDate") @JsonAdapter(CalendarTypeAdapter::class) var expirationDate: Calendar
)
