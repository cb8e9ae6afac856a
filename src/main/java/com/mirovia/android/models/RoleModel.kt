package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

/**
 * The user's role in the current company, as the profile (MeModel) carries it.
 */
data class RoleModel(@SerializedName("roleName") val roleName: String? = null)
