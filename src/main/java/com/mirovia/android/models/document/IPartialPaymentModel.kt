package com.mirovia.android.models.document

import com.mirovia.android.data.PartialPaymentMethod

/**
 * Partial payment totals and method, alongside the referenced partial breakdowns.
 */
interface IPartialPaymentModel: IPartialReference {
    val partialPaymentTotal: Double
    val partialPaymentMethod: PartialPaymentMethod
    val partialPaymentAmount: Double
}
