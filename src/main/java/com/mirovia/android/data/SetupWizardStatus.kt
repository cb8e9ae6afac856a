/*
 * Setup wizard states that Gson maps through the @SerializedName text, which matches each private
 * id, including 2 for successBySettings.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class SetupWizardStatus(private val id: Int) {
    @SerializedName("0")
    none(0),

    @SerializedName("1")
    success(1),

    @SerializedName("2")
    successBySettings(2),

    @SerializedName("3")
    neverShowAgain(3),

    @SerializedName("5")
    pending(5)
}
