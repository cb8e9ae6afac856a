/*
 * Derives a MeModel's company id, role, VAT flag and media URLs. Each company URL is mediaFolder +
 * company id + "/images/" + file name, or null when the file name is null or empty.
 */
package com.mirovia.android.models.extension

import com.mirovia.android.data.CompanyRoleEnum
import com.mirovia.android.models.MeModel

fun MeModel.getCompanyId(): Long {
    // With no company, the id is 0.
    return company?.id?.toLong() ?: 0L
}

fun MeModel.getCompanyLogoUrl(): String? {
    return if (company?.logoImage.isNullOrEmpty()) null else mediaFolder + company?.id + "/images/" + company?.logoImage
}

fun MeModel.getCompanyRole(): CompanyRoleEnum? {
    return company?.let { c ->
        user.companyList?.find {
            it.id == c.id
        }
    }?.companyRoleId
}

fun MeModel.isCompanyRestricted(): Boolean {
    // A missing company or a null isVat counts as restricted.
    return company?.isVat ?: true
}

fun MeModel.getCompanyStampUrl(): String? {
    return if (company?.preferences?.stampImage.isNullOrEmpty()) null else mediaFolder + company?.id + "/images/" + company?.preferences?.stampImage
}

fun MeModel.getUserImageUrl(): String? {
    return if (user.image.isNullOrEmpty() || user.image.isNullOrEmpty()) null else mediaFolder + "User/" + user.id + "/images/" + user.image
}
