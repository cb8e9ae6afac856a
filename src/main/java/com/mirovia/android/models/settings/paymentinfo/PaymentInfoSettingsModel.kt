package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Top-level settings; both sections are required and neither can be null.
 */
data class PaymentInfoSettingsModel(
  @c_2("payment")
  val payment: PaymentModel,
  @c_2("additionalInformation")
  val additionalInformation: AdditionalInformationModel
)
