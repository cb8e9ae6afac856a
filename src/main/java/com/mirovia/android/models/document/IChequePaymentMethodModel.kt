package com.mirovia.android.models.document

import java.util.Calendar

interface IChequePaymentMethodModel {
    var chequeAmount: Double
    var chequeBankAccountId: Int
    var chequeNumber: String
    var chequeDate: Calendar
    /**
     * chequeDueDate is a Long while chequeDate is a Calendar.
     */
    var chequeDueDate: Long
    fun setChequeId(value: Long?)

    /**
     * The cheque bank account id, under the name the payment screens use.
     */
    var chequeStatus: Int
        get() = chequeBankAccountId
        set(value) {
            chequeBankAccountId = value
        }

    /**
     * The cheque number, under the name the payment screens use.
     */
    var chequeBankName: String
        get() = chequeNumber
        set(value) {
            chequeNumber = value
        }
}
