package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Transfer toggle inside PaymentModel; a non-nullable Boolean with no unset state.
 */
data class TransferModel(
    @c_2("isChecked")
    val isChecked: Boolean
)
