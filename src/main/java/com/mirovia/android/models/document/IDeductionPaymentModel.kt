/*
 * Exposes deduction type and amount as properties, each backed by one of the two getter methods
 * that implementers must supply.
 */
package com.mirovia.android.models.document

import com.mirovia.android.data.DeductionType

interface IDeductionPaymentModel {
    fun getDeductionType(): DeductionType
    fun getDeductionAmount(): Double

    val paymentDeductionType: DeductionType
        get() = getDeductionType()
    val paymentDeductionAmount: Double
        get() = getDeductionAmount()
}
