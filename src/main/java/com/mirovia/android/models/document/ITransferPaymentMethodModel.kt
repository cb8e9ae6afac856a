package com.mirovia.android.models.document

interface ITransferPaymentMethodModel {
    var bankAccountId : Long
    var charge : Double
    /**
     * Takes an Int, unlike the Long bankAccountId; the two are separate fields.
     */
    fun setTransferBankAccountId(id : Int)
}
