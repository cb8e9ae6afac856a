/*
 * Gson model of a user profile in which each field falls back to its default when its JSON key is
 * absent, and createdOn is parsed through CalendarTypeAdapter instead of Gson's own Calendar
 * handling.
 */
package com.mirovia.android.models

import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Every parameter has a default, so a no-argument constructor exists and a missing createdOn holds
 * the moment the object was built.
 */
data class UserModel(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("email") val email: String = "",
    @SerializedName("firstName") val firstName: String = "",
    @SerializedName("lastName") val lastName: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @JsonAdapter(CalendarTypeAdapter::class)
    @SerializedName("createdOn") val createdOn: Calendar = Calendar.getInstance(),
    @SerializedName("companyList") val companyList: List<CompanyModel>? = null,
    @SerializedName(value = "signatureUrl") val signatureUrl: String? = null,
    @SerializedName("accountingFirmName") val accountingFirmName: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("fullName") val fullName: String = "",
    @SerializedName("signerName") val signerName: String = ""
)
