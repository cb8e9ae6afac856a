/*
 * Company roles whose public id equals each @SerializedName, so Gson maps "13" to
 * SeniorAccountant. The ids and names differ from CompanyRole, so JSON for one enum does not read
 * as the other.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class CompanyRoleEnum(val id: Int) {
    @SerializedName("0")
    None(id = 0),
    @SerializedName("3")
    Owner(id = 3),
    @SerializedName("4")
    Accountant(id = 4),
    @SerializedName("5")
    SalesManager(id = 5),
    @SerializedName("6")
    SeniorSales(id = 6),
    @SerializedName("7")
    SalesAdmin(id = 7),
    @SerializedName("12")
    SalesAndPurchasingOfficer(id = 12),
    @SerializedName("13")
    SeniorAccountant(id = 13),
    @SerializedName("14")
    AccountingFirm(id = 14),
    @SerializedName("15")
    HRManager(id = 15);
}
