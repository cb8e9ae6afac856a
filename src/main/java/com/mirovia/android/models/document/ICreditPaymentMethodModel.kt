package com.mirovia.android.models.document

interface ICreditPaymentMethodModel {
    /**
     * The id parameter is nullable, so null is an accepted argument.
     */
    fun setCreditId(value: Long?)

    var creditDueDate: Long
}
