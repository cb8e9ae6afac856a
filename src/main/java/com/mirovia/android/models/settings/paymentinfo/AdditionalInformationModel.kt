/*
 * Gson-mapped wrapper placing a RemarkModel under the JSON "remark" key.
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class AdditionalInformationModel(
  @SerializedName("remark")
  val remark: RemarkModel
)
