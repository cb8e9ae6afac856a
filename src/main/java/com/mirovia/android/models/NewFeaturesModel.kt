/*
 * Wraps the list of feature entries that Gson reads from the JSON key k.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

data class NewFeaturesModel(@SerializedName("k") var newFeatureValue: List<NewFeatureValueModel>? = null)
