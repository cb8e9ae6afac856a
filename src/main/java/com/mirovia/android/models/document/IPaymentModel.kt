/*
 * Declares a payment's read-only document id, its mutable amount, remarks and method, and a date
 * setter.
 */
package com.mirovia.android.models.document

import com.mirovia.android.data.PaymentMethod

import java.util.Calendar

interface IPaymentModel {
    val documentId : Long
    var amountCollected : Double
    var remarks : String
    var paymentMethod : PaymentMethod
    fun setDateNow(calendar: Calendar)
}
