package com.mirovia.android.models

import com.mirovia.android.data.MiroViaModules
import com.google.gson.annotations.SerializedName

/**
 * model for config packages
 */
data class ConfigurationModel(@SerializedName("name")private val name: String = "",
                             @SerializedName("price") val price: Double = 0.0,
                             @SerializedName("days")private val days: Int = 0,
                             @SerializedName("isPremiumPackage") val isPremiumPackage: Boolean = false,
                             @SerializedName("modules")val modules: List<MiroViaModules>? = null)
