package com.mirovia.android.models.document

import com.mirovia.android.data.DeductionType

/**
 * Unlike IDeductionModel, the amount here is a non-null Double.
 */
interface IDeductionPaymentModel {
    val paymentDeductionType: DeductionType
    val paymentDeductionAmount: Double
}
