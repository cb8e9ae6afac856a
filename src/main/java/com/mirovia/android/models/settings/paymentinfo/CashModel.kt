package com.mirovia.android.models.settings.paymentinfo

import ma.c_2

/**
 * Cash toggle inside PaymentModel; a non-nullable Boolean, so there is no unset state.
 */
data class CashModel(
    @c_2("isChecked")
    val isChecked: Boolean
)
