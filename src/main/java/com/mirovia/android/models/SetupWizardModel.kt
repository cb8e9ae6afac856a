/*
 * Collects setup answers such as sales type, company details, VAT status and a file name, and maps
 * them to JSON keys through Gson annotations.
 */
package com.mirovia.android.models

import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.SaleType
import com.google.gson.annotations.SerializedName

data class SetupWizardModel(
    @SerializedName("salesType") var salesType: SaleType? = SaleType.none,
    @SerializedName("companyNameLocal") var companyNameLocal: String? = "",
    @SerializedName("companyType") var companyType: CompanyType? = null,
    @SerializedName("isVat") var isVat: Boolean? = false,
    @SerializedName("addressLocal") var addressLocal: String? = "",
    @SerializedName("addressForeign") val addressForeign: String? = "",
    @SerializedName("taxId") var taxId: String? = "",
    @SerializedName("companyPhone") var companyPhone: String? = "",
    @SerializedName("fileName") var fileName: String? = ""
)
