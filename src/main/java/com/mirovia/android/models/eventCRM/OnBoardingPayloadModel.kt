package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.BusinessCategory
import com.mirovia.android.data.BusinessType
import com.mirovia.android.data.CompanyAge
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.newSolsaNix.UsingPurpose
import ma.c_2

/**
 * Every field is nullable with no default, so each must be passed explicitly, even as null. Since
 * usingPurpose is an Array, the generated equals and hashCode compare it by reference, not by
 * content.
 */
data class OnBoardingPayloadModel(
    @c_2("step") val step: Int?,
    @c_2("email") val email: String?,
    @c_2("firstName") val firstName: String?,
    @c_2("lastName") val lastName: String?,
    @c_2("mobile") val mobile: String?,
    @c_2("nameLocal") val nameLocal: String?,
    @c_2("plan") val plan: String?,
    @c_2("isVat") val isVat: Boolean?,
    @c_2("usingPurpose") val usingPurpose: Array<UsingPurpose>?,
    @c_2("companyType") val companyType: CompanyType?,
    @c_2("companyRole") val companyRole: CompanyRole?,
    @c_2("businessType") val businessType: BusinessType?,
    @c_2("businessCategory") val businessCategory: BusinessCategory?,
    @c_2("companyAge") val companyAge: CompanyAge?,
    @c_2("businessPhone") val businessPhone: String?,
) : IOnBoardingPayloadModel, IPayloadModel
