/*
 * Gson model for one entry in the list of packages a company can subscribe to.
 */
package com.mirovia.android.models

import com.mirovia.android.data.PackageId
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, Basic and an empty ConfigurationModel included, so a missing key
 * keeps its default.
 */
data class CompanyPackageListModel(
        @SerializedName("id") val id: PackageId = PackageId.Basic,
        @SerializedName("packageName") val packageName: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("configuration") val configuration: ConfigurationModel = ConfigurationModel(),
        @SerializedName("displayNameTH") val displayNameTH: String = "",
        @SerializedName("displayNameEN") val displayNameEN: String = ""
)
