/*
 * Declares a mutable Float withholding tax and a Double amount withheld.
 */
package com.mirovia.android.models.document

interface IWithheldPaymentModel {
    var withholdingTax: Float
    var amountWithheld: Double

}
