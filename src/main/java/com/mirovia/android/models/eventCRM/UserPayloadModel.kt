/*
 * Holds the basic user and company fields that every user-related analytics payload shares.
 * createFromProfile fills them from the current profile. JalroTixPayloadModel and
 * UserDocumentPayloadModel extend this class and copy these five fields one at a time.
 */
package com.mirovia.android.models.eventCRM

import app.handler.ProfileProvider
import com.mirovia.android.data.CompanyRoleEnum
import com.mirovia.android.data.CompanyType
import com.mirovia.android.models.extension.getCompanyRole
import com.google.gson.annotations.SerializedName

/**
 * The defaults (empty strings, zero ids, isVat true) remain when a field is never assigned.
 */
open class UserPayloadModel : IPayloadModel {

    @SerializedName("email")
    var email: String = ""

    @SerializedName("companyRole")
    var companyRole: Int = 0

    @SerializedName("plan")
    var plan: String = ""

    @SerializedName("companyType")
    var companyType: Int = 0

    @SerializedName("isVat")
    var isVat: Boolean = true

    companion object {

        /**
         * Every lookup passes through the nullable me, so a missing profile still returns a
         * complete object with fallback values and never throws.
         */
        fun createFromProfile(currentProfile: ProfileProvider): UserPayloadModel {
            return UserPayloadModel()
                .apply {
                    this.email = currentProfile.me?.user?.email ?: ""
                    // When there is no role, the id of CompanyRoleEnum.None is used.
                    this.companyRole = (currentProfile.me?.getCompanyRole() ?: CompanyRoleEnum.None).id
                    this.plan = currentProfile.me?.companyPackageList?.packageName ?: ""
                    // When there is no company type, the id of CompanyType.PrivateWithTax is used.
                    this.companyType = currentProfile.me?.company?.type?.let {
                        it.id
                    } ?: CompanyType.PrivateWithTax.id
                    // A company with no VAT flag is treated as VAT-registered.
                    this.isVat = currentProfile.me?.company?.isVat ?: true
                }
        }
    }
}
