/*
 * Gson-mapped "isChecked" flag for the "cheque" entry of PaymentModel.
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class ChequeModel(
    @SerializedName("isChecked")
    val isChecked: Boolean
)
