package com.mirovia.android.models.document

/**
 * Due date stored as a Long, like chequeDueDate and creditDueDate.
 */
interface IOtherCashPaymentMethodModel {
    var otherCashDueDate: Long
}
