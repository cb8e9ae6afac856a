/*
 * Computes withholding figures for the items of a tax model. applyWithholding writes each item's
 * amount before and after VAT, its withheld amount and its total, and each other public method
 * calls it first and then sums one item field. getWithholdingRate and getWithholdingNet subtract
 * two of these sums, and getWithholdingBase calls getWithholdingTotal once per item, so one call
 * runs applyWithholding many times over the same model. Since applyWithholding writes back into
 * the items, each run starts from the taxAmount, taxAmountNoVat and withheld values that the run
 * before it left.
 */
package app.pricing

import app.handler.BaseTotalCalculator
import com.mirovia.android.data.VatType
import com.mirovia.android.models.document.IWithholdingTaxModel
import java.math.BigDecimal
import java.math.MathContext

class WithholdingTaxCalculator2 : BaseTotalCalculator(), WithholdingTaxCalculator {
    override fun getWithholdingBase(model: IWithholdingTaxModel): Double {
        val apply = applyWithholding(model)
        var out: BigDecimal = BigDecimal(0.0.toString())

        for (i in apply.items) {
            val total = BigDecimal(getWithholdingTotal(apply).toString())
            // A negative rate takes the stored withheld amount instead of computing one, and a
            // withheld amount of zero or less counts as zero.
            var w: BigDecimal = if (i.taxRate < 0) {
                if (i.withheld > 0) {
                    BigDecimal(i.withheld.toString())
                } else {
                    BigDecimal(0.0.toString())
                }
            } else {
                // DECIMAL128 avoids a non-terminating decimal expansion
                total.multiply(
                    BigDecimal(i.taxRate.toString())
                ).divide(
                    BigDecimal.valueOf(100),
                    MathContext.DECIMAL128
                )
            }

            // The running sum is rounded to decimalScale after each addition, not only at the end.
            out = out.add(w)
                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
        }

        return out.toDouble()
    }

    /**
     * Each item's taxAmount is rounded to decimalScale before it is added, so the result is a
     * sum of rounded values.
     */
    override fun getWithholdingAmount(model: IWithholdingTaxModel): Double {
        val apply = applyWithholding(model)
        var result: BigDecimal = BigDecimal(0.0.toString())

        for (i in apply.items) {
            val wtA: BigDecimal = BigDecimal(i.taxAmount.toString())
                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

            result = result.add(wtA)
        }

        return result.toDouble()
    }

    override fun applyWithholding(model: IWithholdingTaxModel): IWithholdingTaxModel {
        model.items.forEach { item ->
            val skipWithholding: Boolean = item.taxRate == -1.0
            var taxRate: BigDecimal = BigDecimal(item.taxRate.toString())
            val minRate: BigDecimal = BigDecimal.ZERO
            if (taxRate < minRate) {
                taxRate = BigDecimal.ZERO
            }
            val isVatInclusive = item.isVatInclusive
            val vatType = item.vatType
            var taxAmount = BigDecimal(item.value.toString())

            // A non-zero manual amount takes precedence over the stored one, but the value chosen
            // here survives only when skipWithholding is set, and then it feeds item.total alone.
            var withheld: BigDecimal = if (item.withheldManual == 0.0) {
                // item is auto
                BigDecimal(item.withheld.toString())
            } else {
                BigDecimal(item.withheldManual.toString())
            }

            // Only branch 2 rounds these inputs to decimalScale before the VAT split. The same
            // branch rounds again after the split.
            if (model.branchId == 2) {
                taxAmount = taxAmount.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                taxRate = taxRate.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                withheld = withheld.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
            }

            // Either the inclusive flag or VatType.InclusiveVat selects this path, where
            // withholding is taken on the amount with VAT removed.
            if (isVatInclusive || vatType == VatType.InclusiveVat) {
                // extractVat reads the item's value, which the next line also stores in
                // item.taxAmount.
                item.taxAmountNoVat = excludeVat(taxAmount.toDouble())
                item.taxAmount = taxAmount.toDouble()
                if (!skipWithholding) {
                    withheld = BigDecimal(percentageOf(item.taxAmountNoVat, taxRate.toFloat()).toString())
                }
            } else
                if (vatType == VatType.ExclusiveVat) {
                    // For exclusive VAT the entered value is the pre-VAT amount; if
                    // calculateExclusiveVat returns 7 for a value of 100, taxAmount is 107 and
                    // withholding is taken on 100.
                    item.taxAmountNoVat = taxAmount.toDouble()
                    val amount = calculateExclusiveVat(taxAmount.toDouble())
                    item.taxAmount = taxAmount.add(
                        BigDecimal(amount.toString())
                    ).toDouble()

                    if (!skipWithholding) {
                        withheld = BigDecimal(
                            percentageOf(taxAmount.toDouble(), taxRate.toFloat()).toString()
                        )
                    }
                } else {
                    item.taxAmountNoVat = taxAmount.toDouble()
                    item.taxAmount = taxAmount.toDouble()

                    if (!skipWithholding) {
                        withheld = BigDecimal(percentageOf(item.taxAmountNoVat, taxRate.toFloat()).toString())
                    }
                }


            if (model.branchId == 2) {
                item.taxAmountNoVat = BigDecimal(item.taxAmountNoVat.toString())
                    .setScale(decimalScale, BigDecimal.ROUND_HALF_UP).toDouble()
                withheld = withheld.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
            }

            if (!skipWithholding) {
                item.withheld = withheld.toDouble()
            }

            // total subtracts from the local entered amount (rounded for branch 2), not from
            // item.taxAmount, so the VAT added on the exclusive path is not part of total.
            item.total = taxAmount
                .subtract(withheld)
                .toDouble()
        }

        return model
    }

    override fun getWithholdingRate(model: IWithholdingTaxModel): Double {
        val wtA: Double = getWithholdingAmount(model)
        val wtB: Double = getWithholdingBase(model)

        // Returns the summed item taxAmount values minus getWithholdingBase; each of the two calls
        // reruns applyWithholding.
        return BigDecimal(wtA.toString()).subtract(
            BigDecimal(wtB.toString())
        ).toDouble()
    }

    override fun getWithholdingTotal(model: IWithholdingTaxModel): Double {
        val apply = applyWithholding(model)
        var out = BigDecimal.ZERO

        for (i in apply.items) {
            val total = BigDecimal(i.taxAmount.toString())

            // Inclusive-VAT items take their pre-VAT amount again from taxAmount through
            // excludeVat, and other items read taxAmountNoVat; each term is rounded to
            // decimalScale before it is added.
            val taxAmount: BigDecimal = if (i.vatType == VatType.InclusiveVat) {
                BigDecimal(
                    excludeVat(total.toDouble()).toString()
                )
            } else {
                BigDecimal(i.taxAmountNoVat.toString())
            }

            out = out.add(
                taxAmount.setScale(
                    decimalScale,
                    BigDecimal.ROUND_HALF_UP
                )
            )
        }

        return out.toDouble()
    }

    override fun getWithholdingNet(model: IWithholdingTaxModel): Double {
        val wtA: Double = getWithholdingAmount(model)
        val wtT: Double = getWithholdingTotal(model)

        // Example: taxAmount values that sum to 1070 and pre-VAT totals of 1000 give 70.
        return BigDecimal(wtA.toString())
            .subtract(BigDecimal(wtT.toString())).toDouble()
    }

}
