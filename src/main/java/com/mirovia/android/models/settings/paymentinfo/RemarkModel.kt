package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Remark toggle held by AdditionalInformationModel; non-nullable, so it is always true or false.
 */
data class RemarkModel(
  @c_2("isChecked")
  val isChecked: Boolean
)
