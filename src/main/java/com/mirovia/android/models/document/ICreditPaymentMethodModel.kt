package com.mirovia.android.models.document

interface ICreditPaymentMethodModel {
    /**
     * The id parameter is nullable, so null is an accepted argument.
     */
    fun setCreditId(value: Long?)
    var creditCardBankAccountId: Long

    /**
     * The credit card bank account id, under the name the payment screens use.
     */
    var creditDueDate: Long
        get() = creditCardBankAccountId
        set(value) {
            creditCardBankAccountId = value
        }
}
