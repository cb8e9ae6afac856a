/*
 * Describes a company's identity, address, tax, VAT and branch details as parsed by Gson. Every
 * field has a default, so a missing key leaves it null, zero, false or PrivateWithTax. Several
 * fields also accept an alternate key, so one class reads two JSON shapes.
 */
package com.mirovia.android.models.settings

import com.mirovia.android.data.CompanyType
import com.google.gson.annotations.SerializedName

data class BusinessInfoModel(
    @SerializedName(value = "id", alternate = ["company_Id"])
    val id: Int = 0,
    @SerializedName(value = "nameLocal", alternate = ["company_NameLocal"])
    val nameLocal: String? = null,
    @SerializedName(value = "nameForeign", alternate = ["company_NameForeign"])
    val nameForeign: String? = null,
    @SerializedName(value = "addressLocal")
    val addressLocal: String? = null,
    @SerializedName(value = "addressForeign")
    val addressForeign: String? = null,
    @SerializedName(value = "companyTaxId")
    val taxId: String? = null,
    @SerializedName(value = "phone1")
    val phone1: String? = null,
    @SerializedName(value = "companyType")
    val type: CompanyType = CompanyType.PrivateWithTax,
    @SerializedName(value = "isVat")
    val isVat: Boolean = false,
    @SerializedName(value = "branchCode")
    val branchCode: String? = null,
    @SerializedName(value = "branch", alternate = ["company_BranchLocal"])
    val branch: String? = null,
    @SerializedName(value = "branchForeign", alternate = ["company_BranchForeign"])
    val branchForeign: String? = null
)
