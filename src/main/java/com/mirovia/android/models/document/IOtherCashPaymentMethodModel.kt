package com.mirovia.android.models.document

/**
 * Other cash channel id, stored as a Long like chequeDueDate and creditDueDate.
 */
interface IOtherCashPaymentMethodModel {
    var otherId: Long

    /**
     * The other cash channel id, under the name the payment screens use.
     */
    var otherCashDueDate: Long
        get() = otherId
        set(value) {
            otherId = value
        }
}
