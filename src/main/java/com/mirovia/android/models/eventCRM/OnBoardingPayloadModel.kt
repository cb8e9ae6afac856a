/*
 * Holds the answers collected during onboarding as an immutable record that Gson serializes under
 * the listed JSON keys. As an IPayloadModel it can be passed as the payload of a
 * UserAnalyticModel.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.BusinessCategory
import com.mirovia.android.data.BusinessType
import com.mirovia.android.data.CompanyAge
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.newSolsaNix.UsingPurpose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has no default, so each caller passes all fifteen values and uses
 * null for answers it does not have yet. The step value tells which onboarding step the snapshot
 * belongs to.
 */
data class OnBoardingPayloadModel(
    @SerializedName("step") val step: Int?,
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("nameLocal") val nameLocal: String?,
    @SerializedName("plan") val plan: String?,
    @SerializedName("isVat") val isVat: Boolean?,
    @SerializedName("usingPurpose") val usingPurpose: Array<UsingPurpose>?,
    @SerializedName("companyType") val companyType: CompanyType?,
    @SerializedName("companyRole") val companyRole: CompanyRole?,
    @SerializedName("businessType") val businessType: BusinessType?,
    @SerializedName("businessCategory") val businessCategory: BusinessCategory?,
    @SerializedName("companyAge") val companyAge: CompanyAge?,
    @SerializedName("businessPhone") val businessPhone: String?,
) : IOnBoardingPayloadModel, IPayloadModel
