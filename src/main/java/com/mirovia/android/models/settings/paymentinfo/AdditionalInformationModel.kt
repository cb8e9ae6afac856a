package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Wraps only the remark toggle; the field is non-nullable, so it is always supplied.
 */
data class AdditionalInformationModel(
  @c_2("remark")
  val remark: RemarkModel
)
