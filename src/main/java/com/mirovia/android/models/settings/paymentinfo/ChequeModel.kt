package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Cheque toggle inside PaymentModel; same single-flag shape as CashModel and TransferModel.
 */
data class ChequeModel(
    @c_2("isChecked")
    val isChecked: Boolean
)
