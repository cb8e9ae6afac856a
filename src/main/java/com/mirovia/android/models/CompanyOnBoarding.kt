/*
 * Holds a company's onboarding answers as one Gson-mapped object. It combines enums from the data
 * package with free-text, tax, branch, invoice and logo fields. The answers cover company type,
 * VAT status, business type and category, age, role and headcount. Each field has a default, so
 * Kotlin gives the class a no-argument constructor and an empty form starts from these values.
 */
package com.mirovia.android.models

import com.mirovia.android.data.BusinessCategory
import com.mirovia.android.data.BusinessType
import com.mirovia.android.data.CompanyAge
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.EmployeeNumber
import com.google.gson.annotations.SerializedName

/**
 * Defaults describe a VAT-registered private company with tax that sells services, at a
 * head-office branch. The branch label comes in a local and an English form. Category, age, role
 * and headcount stay null until chosen. The val fields can only change through copy().
 */
data class CompanyOnBoarding(
        @SerializedName("companyType") var companyType: CompanyType = CompanyType.PrivateWithTax,
        @SerializedName("isVat") var isVat: Boolean = true,
        @SerializedName("businessType") var businessType: BusinessType = BusinessType.SellingServices,
        @SerializedName("addressForeign") var addressForeign: String = "",
        @SerializedName("addressLocal") var addressLocal: String = "",
        @SerializedName("branch") var branch: String = "สำนักงานใหญ่",
        @SerializedName("branchForeign") var branchForeign: String = "Head Office",
        @SerializedName("branchCode") var branchCode: String = "",
        @SerializedName("businessCategory") val businessCategory: BusinessCategory? = null,
        @SerializedName("businessCategoryOtherText") val businessCategoryOtherText: String = "",
        @SerializedName("companyAge") val companyAge: CompanyAge? = null,
        @SerializedName("companyAgeOtherText") val companyAgeOtherText: String = "",
        @SerializedName("companyRole") val companyRole: CompanyRole? = null,
        @SerializedName("employeeNumber") val employeeNumber: EmployeeNumber? = null,
        @SerializedName("invoiceTitleEN") var invoiceTitleEN: String = "",
        @SerializedName("invoiceTitleTH") var invoiceTitleTH: String = "",
        @SerializedName("logoImage") var logoImage: String = "",
        @SerializedName("nameForeign") var nameForeign: String = "",
        @SerializedName("nameLocal") var nameLocal: String = "",
        @SerializedName("companyTaxId") var companyTaxId: String = "",
        @SerializedName("phone2") var phone2: String = "",
        @SerializedName("printOneInvoice") val printOneInvoice: Boolean = true,
        @SerializedName("usePartialReceipt") val usePartialReceipt: Boolean = false
)
