package com.mirovia.android.models.document

interface ITransferPaymentMethodModel {
    var bankAccountId : Long
    var charge : Double
    /**
     * Takes an Int, unlike the Long bankAccountId; the two are separate fields.
     */
    fun setTransferBankAccountId(id : Int)

    /**
     * The charge, under the name the payment screens use.
     */
    var chequeAmount: Double
        get() = charge
        set(value) {
            charge = value
        }

    /**
     * The bank account id, under the name the payment screens use.
     */
    var chequeDueDate: Long
        get() = bankAccountId
        set(value) {
            bankAccountId = value
        }
}
