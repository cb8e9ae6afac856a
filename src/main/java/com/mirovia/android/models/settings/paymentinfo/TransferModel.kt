/*
 * Gson-mapped "isChecked" flag for the "transfer" entry of PaymentModel.
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class TransferModel(
    @SerializedName("isChecked")
    val isChecked: Boolean
)
