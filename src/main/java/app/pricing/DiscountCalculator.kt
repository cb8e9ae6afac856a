/*
 * Computes a document's totals, discounts, VAT-able and exempt amounts and partial-payment figures
 * on top of DocumentTotalCalculator, using BigDecimal with half-up rounding to decimalScale. The
 * per-item overrides round each item's subtotal, discount and VAT first, so discountAmount,
 * vatableAmount and exemptAmount add up values that are already rounded. partialPaymentMethod
 * picks one of two partial-payment modes. In Price mode the installment is a fixed amount; in
 * Percentage mode it is a share of discountedTotal. partialPaymentRemaining shows when the current
 * installment is the last one, so that it can take whatever is left over. Values leave each getter
 * as Double and are turned back into BigDecimal by the next getter that reads them.
 */
package app.pricing

import app.handler.Defaults
import com.mirovia.android.data.PartialPaymentMethod
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPartialPaymentModel
import com.mirovia.android.models.document.IPartialReference
import com.mirovia.android.models.document.items.IDocumentItemModel
import java.math.BigDecimal
import java.math.MathContext

class DiscountCalculator(documentModel: IDocumentModel) :
    DocumentTotalCalculator(documentModel) {

    override fun getItemVatAmount(item: IDocumentItemModel): Double {
        // Rounds the inherited VAT to decimalScale, half-up, so each item contributes a value with
        // at most decimalScale decimals.
        return super.getItemVatAmount(item).toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    override fun getItemDiscount(item: IDocumentItemModel): Double {
        // This override is rounded the same way, and discountAmount, vatableAmount and
        // exemptAmount call it, so all of them subtract the rounded discount.
        return super.getItemDiscount(item).toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    override fun getItemSubtotal(productItemsModel: IDocumentItemModel): Double {
        // Quantity and amount are each rounded to unitScale before they are multiplied, and only
        // the product is rounded to decimalScale. The result can therefore differ from rounding
        // the raw product once.
        return productItemsModel.quantity.toBigDecimal().setScale(unitScale, BigDecimal.ROUND_HALF_UP)
            .times(productItemsModel.amount.toBigDecimal().setScale(unitScale, BigDecimal.ROUND_HALF_UP))
            .setScale(decimalScale, BigDecimal.ROUND_HALF_UP).toDouble()

    }

    override val partialPaymentAmount: Double
        get() {
            var paymentTotal = 0.0.toBigDecimal()
            // Documents that are not IPartialPaymentModel, and methods other than Price or
            // Percentage, leave the result at zero.
            if (documentModel is IPartialPaymentModel) {
                val partialPaymentModel = documentModel as IPartialPaymentModel

                when (partialPaymentModel.partialPaymentMethod) {
                    PartialPaymentMethod.Price -> {
                        // In Price mode the stored partialPaymentTotal is the installment itself.
                        paymentTotal = partialPaymentModel.partialPaymentTotal.toBigDecimal()
                            .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                    }
                    PartialPaymentMethod.Percentage -> {
                        // Zero remaining percent marks the final installment, which takes
                        // discountedTotal minus what earlier references paid, so rounding
                        // leftovers land here. For example, with a total of 1000.00, earlier
                        // payments of 300.00 and 400.00 at 30% and 40%, and a current 30%, the
                        // remainder is 100-70-30 = 0 and the payment is 1000.00-700.00 = 300.00.
                        if (partialPaymentRemaining == 0.0) {

                            var prevAmount = 0.0.toBigDecimal()
                            partialPaymentModel.partialReferences?.forEach {
                                prevAmount =
                                    prevAmount.add(
                                        it.partialPaymentAmount.toBigDecimal()
                                            .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                                    )

                            }

                            paymentTotal = discountedTotal.toBigDecimal()
                                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP).subtract(prevAmount)


                        } else {


                            val discountTotal = discountedTotal.toBigDecimal()
                                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                            // Otherwise partialPaymentAmount is read as a percent of the rounded
                            // discounted total, so 20 of 1000.00 gives 1000.00×20/100 = 200.00.
                            // DECIMAL128 keeps the division from throwing on a non-terminating
                            // quotient before the final rounding.
                            paymentTotal =
                                (discountTotal
                                    .times((partialPaymentModel.partialPaymentAmount).toBigDecimal())).divide(
                                    100.toBigDecimal(),
                                    MathContext.DECIMAL128
                                ).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                        }
                    }
                    else -> {

                    }
                }
            }

            return paymentTotal.toDouble()
        }


    protected override val partialPaymentRemaining: Double
        get() {
            var partialRemaining = 0.0.toBigDecimal()


            if (documentModel is IPartialPaymentModel) {
                val partialPaymentModel = documentModel as IPartialPaymentModel
                // Sums what earlier references covered: amounts in Price mode, percents in
                // Percentage mode, rescaling after each add.
                partialPaymentModel.partialReferences?.forEach {

                    when (partialPaymentModel.partialPaymentMethod) {
                        PartialPaymentMethod.Price -> {
                            partialRemaining = partialRemaining.add(
                                it.partialPaymentAmount.toBigDecimal()
                            ).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                        }
                        PartialPaymentMethod.Percentage -> {
                            partialRemaining = partialRemaining.add(
                                it.partialPaymentPercent.toBigDecimal()
                            ).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                        }
                        else -> {

                        }
                    }

                }

                when (partialPaymentModel.partialPaymentMethod) {

                    PartialPaymentMethod.Percentage -> {
                        // Percentage mode yields the percent still open after earlier references
                        // and the current partialPaymentAmount; zero means the current installment
                        // is the last.
                        partialRemaining = 100.toBigDecimal()
                            .subtract(partialRemaining)
                            .subtract(partialPaymentModel.partialPaymentAmount.toBigDecimal())

                    }

                    PartialPaymentMethod.Price -> {
                        val discountedTotal =
                            discountedTotal.toBigDecimal()
                                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                        // Price mode yields the money still open: the rounded discountedTotal
                        // minus earlier amounts minus the current partialPaymentTotal.
                        partialRemaining = discountedTotal
                            .subtract(partialRemaining)
                            .subtract(partialPaymentModel.partialPaymentTotal.toBigDecimal())

                    }
                    else -> {

                    }
                }
            }
            return partialRemaining.toDouble()
        }


    /**
     * Returns a one-cent nudge that brings a rounded subtotal to a whole number, or 0.0 otherwise.
     * Cancelled documents never get one. An empty item list passes the item check, because
     * firstOrNull then returns null.
     */
    fun roundingAdjustment(): Double {

        // Only when every item is VAT-enabled with an amount equal to its price
        if (documentModel.isCancelled != true
            && documentModel.items.firstOrNull {
                it.isVatEnabled != true || it.amount.toBigDecimal().setScale(
                    unitScale, BigDecimal.ROUND_HALF_UP
                ) != it.price.toBigDecimal()
                    .setScale(unitScale, BigDecimal.ROUND_HALF_UP)
            } == null) {


            val subtotal = documentModel.subtotal

            val subtotalAmount = subtotal.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)


            val subtotalDecimal = subtotalAmount.toDouble()
            // The fractional part after rounding decides the nudge. For example, 107.99 leaves
            // 0.99 and gets +0.01, while 108.01 leaves 0.01 and gets -0.01. Any other fraction, or
            // a subtotal or paidAmount that is not positive, gets nothing.
            val subtotalRemaining = subtotalAmount.remainder(
                1.toBigDecimal(),
                MathContext.DECIMAL128
            ).setScale(decimalScale, BigDecimal.ROUND_HALF_UP).toDouble()

            val paidAmount = documentModel.paidAmount
            if (subtotalDecimal > 0 && paidAmount > 0 && subtotalRemaining == 0.99) {
                return 0.01
            } else if (subtotalDecimal > 0 && paidAmount > 0 && subtotalRemaining == 0.01) {
                return -0.01
            }

        }

        return 0.0

    }

    override val totalAfterDiscount: Double
        get() {

            // Approved, paid, uncancelled documents without a partial payment take
            // calculateExclusiveVat of vatableAmount; every other document uses the inherited
            // value.
            var subTotal =
                (if ((documentModel.isApproved == true && documentModel.isPaid == true) && documentModel.isCancelled != true && !hasPartialPayment()) {
                    calculateExclusiveVat(vatableAmount).toBigDecimal()
                } else {
                    super.totalAfterDiscount.toBigDecimal()
                })
                    .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
            // A zero total is never adjusted, so it stays 0.0 rather than becoming ±0.01.
            if (subTotal.compareTo(BigDecimal.ZERO) != 0) {
                val roundingAmount = roundingAdjustment().toBigDecimal()
                if (roundingAmount.compareTo(BigDecimal.ZERO) != 0) {
                    subTotal += roundingAmount
                }
            }
            return subTotal.toDouble()
        }

    override val discountAmount: Double
        get() {
            var sum = 0.0.toBigDecimal()
            // This branch needs both flags to be other than true; once either is true, the
            // discount is the sum of the rounded per-item discounts.
            if (documentModel.isApproved != true && documentModel.isPaid != true) {
                if (documentModel.isReviewed == true) {
                    // Reviewed documents take discountPercent of withholdingAmount. This divide
                    // has no MathContext, so it relies on dividing by 100 always giving a
                    // terminating quotient.
                    sum =
                        discountPercent.toBigDecimal().times(documentModel.withholdingAmount.toBigDecimal())
                            .divide(100.toBigDecimal()).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)


                } else {

                    sum = documentModel.roundingAmount.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                }
            } else {
                items.forEach {
                    sum += getItemDiscount(it).toBigDecimal()

                }


            }
            return sum.toDouble()
        }


    /**
     * Only items with vatRate above 0 that are not selected count. A null vatRate throws here.
     */
    override val vatableAmount: Double
        get() {
            var sum = 0.0.toBigDecimal()
            items.forEach {
                if (it.vatRate!! > 0 && it.getIsSelected() != true) {


                    var amount = getItemSubtotal(it).toBigDecimal()
                        .subtract(getItemDiscount(it).toBigDecimal())
                    // For cancelled documents, each item's net is reduced by
                    // net×Defaults.vatRate()/107 before it is added.
                    if (documentModel.isCancelled == true) {
                        amount -= amount.multiply(Defaults.vatRate().toBigDecimal())
                            .divide(107.toBigDecimal(), MathContext.DECIMAL128)
                            .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                    }
                    sum += amount
                }


            }
            // Branch order matters. Partially paid documents that are not tax-included take the
            // stored vatAbleAmount as is; only the others subtract earlier references or prorate.
            if (hasPartialPayment() && !documentModel.isTaxIncluded){
                sum = documentModel.vatAbleAmount.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

            } else if (hasPartialPayment() && partialPaymentRemaining == 0.0) {
                // On the last installment, the earlier references' vatAbleAmount values are
                // subtracted from the full item sum, so the installments add up to it.
                var prevAmount = 0.0.toBigDecimal()
                if (documentModel is IPartialReference) {
                    (documentModel as IPartialReference).partialReferences?.forEach {
                        prevAmount = prevAmount.add(
                            it.vatAbleAmount.toBigDecimal()
                                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                        )

                    }
                }

                val total = sum.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                sum = total.subtract(prevAmount)
                    .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)


            } else if (hasPartialPayment()) {
                val total = discountedTotal.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                val currentPrice = partialPaymentAmount.toBigDecimal()
                if (total.toDouble() != 0.0) {
                    // Any other installment scales the item sum by partialPaymentAmount over the
                    // rounded discounted total. For example, 250.00 of 1000.00 with a sum of
                    // 800.00 gives 200.00. A zero total yields 0 instead of dividing.
                    sum = (currentPrice.divide(total, MathContext.DECIMAL128).multiply(
                        sum.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                    )).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                } else {
                    sum = 0.0.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                }

            }

            return sum.toDouble()
        }

    override val roundedTotal: Double
        get() {
            return super.roundedTotal.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP).toDouble()
        }


    /**
     * Covers items with vatRate 0 or selected. An item with a negative vatRate counts in neither
     * this nor vatableAmount.
     */
    override val exemptAmount: Double
        get() {


            var sum = 0.0.toBigDecimal()

            items.forEach {
                if (it.vatRate!! == 0 || it.getIsSelected() == true) {
                    // The running sum is rescaled before each add, while the item's subtotal minus
                    // discount is added at its own precision.
                    sum = sum.setScale(decimalScale, BigDecimal.ROUND_HALF_UP).add(
                        getItemSubtotal(it).toBigDecimal()
                            .subtract(getItemDiscount(it).toBigDecimal())
                    )

                }

            }

            if (hasPartialPayment() && !documentModel.isTaxIncluded){

                // A null stored exemptAmount keeps the item sum computed above.
                if (documentModel.exemptAmount != null){
                    sum = documentModel.exemptAmount!!.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                }

            } else if (hasPartialPayment() && partialPaymentRemaining == 0.0) {
                var prevAmount = 0.0.toBigDecimal()
                // Earlier references are subtracted only when the document is also an
                // IPartialReference; otherwise the full item sum is returned.
                if (documentModel is IPartialReference) {
                    (documentModel as IPartialReference).partialReferences?.forEach {
                        prevAmount = prevAmount.add(
                            it.exemptAmount.toBigDecimal()
                                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                        )

                    }
                    val total = sum.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                    sum = total.subtract(prevAmount)
                        .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                }


            } else if (hasPartialPayment()) {
                // Prorated like vatableAmount, except that the divisor is discountedTotal as
                // returned, with no rounding first.
                val total = discountedTotal.toBigDecimal()
                val currentPrice = partialPaymentAmount.toBigDecimal()
                if (total.toDouble() != 0.0) {
                    sum = (currentPrice.divide(total, MathContext.DECIMAL128).multiply(
                        sum.setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                    )).setScale(decimalScale, BigDecimal.ROUND_HALF_UP)

                } else {
                    sum = 0.0.toBigDecimal().setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
                }

            }

            return sum.toDouble()
        }
}
