package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Groups the three toggles; nothing here ties one flag to another.
 */
data class PaymentModel(
  @c_2("cash")
  val cash: CashModel,
  @c_2("transfer")
  val transfer: TransferModel,
  @c_2("cheque")
  val cheque: ChequeModel
)
