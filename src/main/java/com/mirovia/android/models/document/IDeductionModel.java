/*
 * Pairs a deduction type with its numeric value; neither has a setter.
 */
package com.mirovia.android.models.document;

import com.mirovia.android.data.DeductionType;

/**
 * deductionValue may be null.
 */
public interface IDeductionModel {
    DeductionType getDeductionType();

    Double getDeductionValue();
}
