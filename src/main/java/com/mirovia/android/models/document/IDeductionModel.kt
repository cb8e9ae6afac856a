package com.mirovia.android.models.document

import com.mirovia.android.data.DeductionType

/**
 * deductionValue may be null.
 */
interface IDeductionModel {
    val deductionType: DeductionType
    val deductionValue: Double?
}
