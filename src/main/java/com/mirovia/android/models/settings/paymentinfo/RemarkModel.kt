/*
 * Gson-mapped "isChecked" flag read from the JSON "remark" key of AdditionalInformationModel.
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class RemarkModel(
  @SerializedName("isChecked")
  val isChecked: Boolean
)
