/*
 * Gson fills these user, role, company, subscription, package list, global settings, permissions,
 * media folder and chat tag fields from one JSON object, matching each by its SerializedName key.
 */
package com.mirovia.android.models

import com.mirovia.android.dao.daos.FreshchatTagDao
import com.mirovia.android.dao.daos.GlobalSettingsDao
import com.mirovia.android.dao.daos.PermissionDao
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * the object through it, and keys missing from the JSON keep these defaults.
 */
data class MeModel(@SerializedName("user") val user: UserModel = UserModel(),
                   @SerializedName("role") val role: RoleModel = RoleModel(),
                   @SerializedName("company") val company: CompanyModel? = null,
                   @SerializedName("companySubscription") val companySubscription: CompanySubscriptionModel? = null,
                   @SerializedName("packageList") val companyPackageList: CompanyPackageListModel? = null,
                   @SerializedName("companyGlobalSetting") val companyGlobalSetting: GlobalSettingsDao = GlobalSettingsDao(),
                   @SerializedName("permissions") val permissions: PermissionDao = PermissionDao(),
                   @SerializedName("mediaFolder") val mediaFolder: String = "",
                   @SerializedName("freshChatTag") val freshChatTag: FreshchatTagDao = FreshchatTagDao())
