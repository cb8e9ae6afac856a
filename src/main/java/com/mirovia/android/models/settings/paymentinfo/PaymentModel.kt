/*
 * Groups three Gson-mapped flag models, one each for the JSON keys "cash", "transfer" and
 * "cheque".
 */
package com.mirovia.android.models.settings.paymentinfo

import com.google.gson.annotations.SerializedName

data class PaymentModel(
  @SerializedName("cash")
  val cash: CashModel,
  @SerializedName("transfer")
  val transfer: TransferModel,
  @SerializedName("cheque")
  val cheque: ChequeModel
)
