/*
 * Gson-mapped "isChecked" flag for the "cash" entry of PaymentModel.
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class CashModel(
    @SerializedName("isChecked")
    val isChecked: Boolean
)
