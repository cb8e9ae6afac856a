package com.mirovia.android.models.document

import java.util.Calendar

interface IChequePaymentMethodModel {

    var chequeAmount: Double
    var chequeBankName: String
    var chequeDate: Calendar
    /**
     * chequeDueDate is a Long while chequeDate is a Calendar.
     */
    var chequeDueDate: Long
    var chequeStatus: Int

    fun setChequeId(value: Long?)
}
