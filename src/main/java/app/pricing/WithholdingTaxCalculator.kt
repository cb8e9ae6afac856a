/*
 * Declares operations on a withholding-tax model. One returns an applied model, and five read a
 * Double from it: the rate, base, total, net and amount.
 */
package app.pricing

import com.mirovia.android.models.document.IWithholdingTaxModel

interface WithholdingTaxCalculator {
    fun applyWithholding(withholdingTax: IWithholdingTaxModel): IWithholdingTaxModel


    fun getWithholdingRate(withholdingTax: IWithholdingTaxModel): Double

    fun getWithholdingBase(withholdingTax: IWithholdingTaxModel): Double

    fun getWithholdingTotal(withholdingTax: IWithholdingTaxModel): Double

    fun getWithholdingNet(withholdingTax: IWithholdingTaxModel): Double

    fun getWithholdingAmount(withholdingTax: IWithholdingTaxModel): Double
}
