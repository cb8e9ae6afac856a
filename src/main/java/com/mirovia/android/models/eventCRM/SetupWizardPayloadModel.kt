package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.CompanyType
import ma.c_2

/**
 * Same nullable, no-default shape as the onboarding payload, but without step, usingPurpose or
 * business fields.
 */
data class SetupWizardPayloadModel(
    @c_2("email") val email: String?,
    @c_2("firstName") val firstName: String?,
    @c_2("lastName") val lastName: String?,
    @c_2("mobile") val mobile: String?,
    @c_2("nameLocal") val nameLocal: String?,
    @c_2("plan") val plan: String?,
    @c_2("companyType") val companyType: CompanyType?,
    @c_2("isVat") val isVat: Boolean?,
    @c_2("businessPhone") val businessPhone: String?
) : ISetupWizardPayloadModel, IPayloadModel
