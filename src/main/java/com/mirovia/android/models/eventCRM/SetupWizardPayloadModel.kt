/*
 * Holds the account and company details entered in the setup wizard, serialized by Gson under the
 * listed keys.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.CompanyType
import com.google.gson.annotations.SerializedName

/**
 * All nine values are nullable and have no defaults, so a caller must pass each one, even when it
 * is null.
 */
data class SetupWizardPayloadModel(
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("nameLocal") val nameLocal: String?,
    @SerializedName("plan") val plan: String?,
    @SerializedName("companyType") val companyType: CompanyType?,
    @SerializedName("isVat") val isVat: Boolean?,
    @SerializedName("businessPhone") val businessPhone: String?
) : ISetupWizardPayloadModel, IPayloadModel
