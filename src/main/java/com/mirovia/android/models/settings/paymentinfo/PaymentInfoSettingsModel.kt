/*
 * Root Gson model mapping the "payment" key to PaymentModel and "additionalInformation" to
 * AdditionalInformationModel.
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class PaymentInfoSettingsModel(
  @SerializedName("payment")
  val payment: PaymentModel,
  @SerializedName("additionalInformation")
  val additionalInformation: AdditionalInformationModel
)
