/*
 * Computes a document's money figures from documentModel and its items: per-line subtotals,
 * discounts and VAT; vatable and exempt sums; partial payment shares; and the grand, net and
 * rounded totals. The arithmetic runs in BigDecimal, and each result is returned as a Double.
 * Every property is a getter that recomputes from the model on each read, with nothing cached. The
 * line helpers getItemSubtotal and getItemDiscount feed totalVatAmount, vatableAmount,
 * exemptAmount and discountedTotal. Those feed partialPaymentAmount, which in turn feeds
 * totalAfterDiscount, grandTotal, netTotal and roundedTotal. The flags isApproved, isPaid,
 * isCancelled, isDraft, isTaxIncluded and the partial payment method decide which formula each
 * getter applies.
 */
package app.pricing

import app.handler.BaseTotalCalculator
import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.data.PartialPaymentMethod
import com.mirovia.android.models.document.IDeductionModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPartialPaymentModel
import com.mirovia.android.models.document.IPartialReference
import com.mirovia.android.models.document.items.IDocumentItemModel
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Holds no state of its own beyond the model reference. Changing the model or its items between
 * two reads changes every later total, and getters that call each other may each walk the items
 * again.
 */
open class DocumentTotalCalculator(protected val documentModel: IDocumentModel) : BaseTotalCalculator(),
    DocumentTotals {

    /**
     * Read through from the model on each access, so edits to the item list show up in the next
     * computed total.
     */
    protected val items: List<IDocumentItemModel> get() = documentModel.items

    /**
     * Takes the line's net amount, getItemSubtotal minus getItemDiscount, and hands it to
     * calculateInclusiveVat on a cancelled document or to calculateExclusiveVat otherwise. Lines
     * that fail the VAT test give 0.0.
     */
    open fun getItemVatAmount(item: IDocumentItemModel): Double {
        // Only lines with a positive vatRate that are not selected carry VAT. vatRate!! throws on
        // null here, and a negative vatRate counts in neither vatableAmount nor exemptAmount.
        val hasVat = item.vatRate!! > 0 && !item.getIsSelected()
        return if (hasVat) {
            // Subtraction happens in BigDecimal before converting back, e.g. subtotal 100.0 and
            // discount 10.0 give 90.0 to the VAT helper.
            val amount = getItemSubtotal(item).toBigDecimal()
                .subtract(getItemDiscount(item).toBigDecimal())
            if (documentModel.isCancelled) {
                calculateInclusiveVat(amount.toDouble())
            } else {
                calculateExclusiveVat(amount.toDouble())
            }
        } else {
            0.toDouble()
        }
    }

    /**
     * Sums getItemVatAmount over every item. Each Double passes through toString, so the
     * BigDecimal holds its short decimal form rather than the full binary expansion. An empty item
     * list gives 0.0.
     */
    val totalVatAmount: Double
        get() {
            var total = BigDecimal(0.toDouble().toString())
            for (item in items) {
                total = total.add(getItemVatAmount(item).toString().toBigDecimal())
            }
            return total.toDouble()
        }

    /**
     * True only when the model implements IPartialPaymentModel and has a partialPaymentMethod that
     * is neither null nor None. Every partial payment branch below is gated on this.
     */
    protected fun hasPartialPayment(): Boolean {
        return documentModel is IPartialPaymentModel
            && documentModel.partialPaymentMethod != null
            && documentModel.partialPaymentMethod != PartialPaymentMethod.None
    }

    /**
     * Computes what is left after earlier partial references and the current partial payment. It
     * is 0.0 when the model is not an IPartialPaymentModel or the method is neither Percentage nor
     * Price. It can go negative, and callers compare it exactly with 0.0 or test it with < 0.0, so
     * a tiny residue lands in a different branch.
     */
    protected open val partialPaymentRemaining: Double
        get() {
            var totalPercentance = BigDecimal(0.toDouble().toString())

            if (documentModel is IPartialPaymentModel) {


                //Sum what the previous partial payments already covered
                documentModel.partialReferences?.forEach {
                    // The method is read once per reference, so every reference is summed in the
                    // document's current unit: its percent for Percentage, its amount for Price.
                    when (documentModel.partialPaymentMethod) {
                        PartialPaymentMethod.Percentage -> {
                            totalPercentance =
                                totalPercentance.add(it.partialPaymentPercent.toString().toBigDecimal())
                        }
                        PartialPaymentMethod.Price -> {
                            totalPercentance = totalPercentance.add(
                                it.partialPaymentAmount.toString().toBigDecimal()
                            )
                        }
                        else -> {}
                    }
                }

                when (documentModel.partialPaymentMethod) {
                    PartialPaymentMethod.Percentage -> {
                        // In Percentage mode the current partialPaymentAmount is a percent. For
                        // example, references of 30 and 20 with a current 50 give 100 − 50 − 50 =
                        // 0, which callers treat as the final installment.
                        totalPercentance =
                            100.toDouble().toBigDecimal().subtract(totalPercentance).subtract(
                                documentModel.partialPaymentAmount.toString().toBigDecimal()
                            )
                    }
                    PartialPaymentMethod.Price -> {
                        // In Price mode the figure is discountedTotal rounded to DECIMAL2 scale
                        // HALF_UP, minus the references' amounts, minus partialPaymentTotal. For
                        // example, 500 − (200 + 100) − 250 = −50, which sends callers into their
                        // negative branch.
                        totalPercentance =
                            discountedTotal.toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                .subtract(totalPercentance).subtract(
                                    documentModel.partialPaymentTotal.toString().toBigDecimal()
                                )
                    }
                    else -> {
                    }
                }

            }

            return totalPercentance.toDouble()
        }


    /**
     * Returns the line's discount as an amount, not a rate. For Percent it is subtotal ×
     * discountPerItem / 100 at DECIMAL128 precision, with a null discountPerItem taken as 0; e.g.
     * subtotal 200 and 10 give 20. For Value, discountPerItem is used as given.
     */
    override fun getItemDiscount(item: IDocumentItemModel): Double {
        var discount = getItemSubtotal(item).toBigDecimal()
        when (item.inlineDiscountType) {
            InlineDiscountTypes.Percent -> {
                discount = discount.multiply(
                    item.discountPerItem?.toString()?.toBigDecimal() ?: 0.0.toBigDecimal()
                ).divide(100.toBigDecimal(), MathContext.DECIMAL128)
            }
            InlineDiscountTypes.Value -> {
                // Without a value the subtotal itself is kept
                item.discountPerItem?.let {
                    discount = it.toString().toBigDecimal()
                }
            }
            else -> {
                // A null inlineDiscountType or any other type gives no discount.
                discount = 0.0.toBigDecimal()
            }
        }
        return discount.toDouble()
    }

    /**
     * The parameter shadows the documentModel property, so every read here comes from the model
     * passed in, which need not be the one this calculator was built with.
     */
    override fun getDocumentDiscountRate(documentModel: IDocumentModel): Double {
        val rate = 0.0
        var paidAmount = rate.toBigDecimal()
        var depositRate = paidAmount
        var amount: BigDecimal

        depositRate = documentModel.depositAmount.toString().toBigDecimal()

        paidAmount = documentModel.paidAmount.toString().toBigDecimal()

        // The base is chosen in the order approved, cancelled, draft, else. Approved takes
        // vatAbleAmount plus exemptAmount, cancelled or draft take vatAbleAmount only, and any
        // other state takes exemptAmount only. exemptAmount!! throws on null in the first and last
        // cases.
        amount = if (documentModel.isApproved) {
            documentModel.vatAbleAmount.toString().toBigDecimal()
                .add(documentModel.exemptAmount!!.toString().toBigDecimal())
        } else if (documentModel.isCancelled) {
            documentModel.vatAbleAmount.toString().toBigDecimal()
        } else if (documentModel.isDraft) {
            documentModel.vatAbleAmount.toString().toBigDecimal()
        } else {
            documentModel.exemptAmount!!.toString().toBigDecimal()
        }


        // Example: approved, vatAbleAmount 100, exemptAmount 20, paidAmount 10 and isVatIncluded
        // with depositAmount 5 give 100 + 20 + 10 − 5 = 125 before any deduction.
        amount = amount.add(paidAmount)
        if (documentModel.isVatIncluded) {
            amount = amount.subtract(depositRate)
        }

        //Subtract the deduction, if any
        if (documentModel is IDeductionModel) {
            // The deduction is taken only when deductionValue is positive and deductionType is set
            // and not None; continuing the example, a deduction of 15 gives 110.
            if (documentModel.deductionValue != null && documentModel.deductionValue!! > 0
                && !(documentModel.deductionType == null || documentModel.deductionType == DeductionType.None)
            ) {
                amount =
                    amount.subtract(documentModel.deductionValue!!.toString().toBigDecimal())
            }
        }

        return amount.toDouble()
    }

    /**
     * quantity × amount, each passed through its decimal string before multiplying, e.g. 3 × 2.5 =
     * 7.5.
     */
    override fun getItemSubtotal(productItemsModel: IDocumentItemModel): Double {
        return productItemsModel.quantity.toString().toBigDecimal()
            .multiply(productItemsModel.amount.toString().toBigDecimal()).toDouble()
    }

    /**
     * Starts from partialPaymentAmount and then replaces it. The branch is picked first by
     * isCancelled, then by approved-and-paid, paid only, or neither. Inside each branch the
     * partial cases are tested in order: no partial payment; partial without isTaxIncluded, which
     * takes the model's paidAmount; remaining exactly 0, which takes a VAT figure minus the
     * references' vatValue; and, in the approved-and-paid branches, remaining below 0. A
     * proportional share is the fallback.
     */
    override val totalAfterDiscount: Double
        get() {
            // This starting value is what a branch keeps when its IPartialReference check fails.
            var discount: BigDecimal = this.partialPaymentAmount.toString().toBigDecimal()

            if (documentModel.isCancelled) {
                if (documentModel.isApproved && documentModel.isPaid) {
                    discount = if (!hasPartialPayment()) {
                        this.totalVatAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                        documentModel.paidAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                        // Subtracts the vatValue that earlier references already carried, each
                        // rounded to DECIMAL2 scale HALF_UP, from the document's totalVatAmount,
                        // leaving what this last installment carries.
                        if (documentModel is IPartialReference) {
                            var exemptTotal = 0.toBigDecimal()

                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(
                                        it.vatValue.toString()
                                            .toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                    )
                            }

                            this.totalVatAmount.toBigDecimal().subtract(exemptTotal)
                        } else {
                            discount
                        }
                    } else if (hasPartialPayment() && partialPaymentRemaining < 0.toDouble()) {
                        // When the payments overshoot the total, the cancelled branch takes
                        // calculateInclusiveVat of vatableAmount.
                        calculateInclusiveVat(this.vatableAmount).toString()
                            .toBigDecimal()
                    } else {
                        // The share is partialPaymentAmount / discountedTotal × totalVatAmount,
                        // e.g. 50 / 200 × 40 = 10. A discountedTotal of exactly 0.0 gives 0
                        // instead of dividing.
                        val parialTotal = this.discountedTotal
                        if (parialTotal != 0.0) {
                            this.partialPaymentAmount.toString()
                                .toBigDecimal().divide(
                                    parialTotal.toString().toBigDecimal(),
                                    MathContext.DECIMAL128
                                ).multiply(this.totalVatAmount.toString().toBigDecimal())
                        } else {
                            0.toBigDecimal()
                        }
                    }
                } else if (documentModel.isPaid) {
                    discount = if (!hasPartialPayment()) {
                        calculateInclusiveVat(this.discountedTotal).toString()
                            .toBigDecimal()
                    } else if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                        documentModel.paidAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                        if (documentModel is IPartialReference) {
                            var exemptTotal = 0.toBigDecimal()
                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(
                                        it.vatValue.toString()
                                            .toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                    )
                            }
                            val exemptAmount =
                                calculateInclusiveVat(this.discountedTotal).toString()
                                    .toBigDecimal()

                            exemptAmount.subtract(exemptTotal)
                        } else {
                            discount
                        }
                    } else {
                        // Here the fallback applies calculateInclusiveVat to the starting value,
                        // partialPaymentAmount.
                        calculateInclusiveVat(discount.toDouble()).toString()
                            .toBigDecimal()
                    }
                    if (!documentModel.isDraft) {
                        discount = 0.toBigDecimal()
                    }
                } else {
                    discount = if (!hasPartialPayment()) {
                        calculateInclusiveVat(this.discountedTotal).toString()
                            .toBigDecimal()
                    } else if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                        documentModel.paidAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                        if (documentModel is IPartialReference) {
                            var exemptTotal = 0.toBigDecimal()

                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(
                                        it.vatValue.toString()
                                            .toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                    )
                            }

                            val exemptAmount = calculateInclusiveVat(this.discountedTotal).toString()
                                .toBigDecimal()

                            exemptAmount.subtract(
                                exemptTotal
                            )
                        } else {
                            discount
                        }
                    } else {
                        calculateInclusiveVat(discount.toDouble()).toString()
                            .toBigDecimal()
                    }
                }
            } else {
                // Non-cancelled documents follow the cancelled branches, but they use
                // calculateExclusiveVat wherever those use calculateInclusiveVat.
                if (documentModel.isApproved && documentModel.isPaid) {
                    discount = if (!hasPartialPayment()) {
                        totalVatAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                        documentModel.paidAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                        // exemptTotal is declared before the type check here. The result is
                        // totalVatAmount minus the references' rounded vatValue.
                        var exemptTotal = BigDecimal.ZERO
                        if (documentModel is IPartialReference) {
                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(
                                        it.vatValue.toString()
                                            .toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                    )
                            }
                            totalVatAmount.toString().toBigDecimal().subtract(exemptTotal)
                        } else {
                            discount
                        }
                    } else if (hasPartialPayment() && (partialPaymentRemaining < 0.toDouble())) {
                        // When the payments overshoot, this branch takes calculateExclusiveVat of
                        // vatableAmount.
                        calculateExclusiveVat(vatableAmount).toString()
                            .toBigDecimal()
                    } else {
                        val parialTotal = this.discountedTotal.toBigDecimal()
                        if (parialTotal.toDouble() != 0.toDouble()) {
                            // discount still holds partialPaymentAmount here, so this is the same
                            // proportional share as the cancelled branch; the zero test compares
                            // the Double exactly.
                            discount.divide(
                                parialTotal, MathContext.DECIMAL128
                            ).multiply(totalVatAmount.toString().toBigDecimal())
                        } else {
                            0.toBigDecimal()
                        }
                    }

                } else if (documentModel.isPaid) {
                    discount = if (!hasPartialPayment()) {
                        calculateExclusiveVat(this.discountedTotal).toString()
                            .toBigDecimal()
                    } else if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                        documentModel.paidAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                        if (documentModel is IPartialReference) {
                            var exemptTotal = 0.toBigDecimal()

                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(
                                        it.vatValue.toString()
                                            .toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                    )
                            }
                            calculateExclusiveVat(this.discountedTotal).toString()
                                .toBigDecimal().subtract(
                                    exemptTotal
                                )
                        } else {
                            discount
                        }
                    } else {
                        calculateExclusiveVat(discount.toDouble()).toString()
                            .toBigDecimal()
                    }
                    // Only a draft keeps the computed value; every other paid-but-unapproved
                    // document gets 0.
                    if (!documentModel.isDraft) {
                        discount = 0.toBigDecimal()
                    }
                } else {
                    discount = if (!hasPartialPayment()) {
                        calculateExclusiveVat(this.discountedTotal).toString()
                            .toBigDecimal()
                    } else if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                        documentModel.paidAmount.toString().toBigDecimal()
                    } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                        if (documentModel is IPartialReference) {
                            var exemptTotal = 0.toBigDecimal()

                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(
                                        it.vatValue.toString()
                                            .toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                    )
                            }
                            calculateExclusiveVat(this.discountedTotal).toString()
                                .toBigDecimal().subtract(
                                    exemptTotal
                                )
                        } else {
                            discount
                        }
                    } else {
                        calculateExclusiveVat(discount.toDouble()).toString()
                            .toBigDecimal()
                    }
                    // The unpaid non-cancelled branch also resets to 0 unless the document is a
                    // draft, whereas its cancelled counterpart does not.
                    if (!documentModel.isDraft) {
                        discount = 0.toBigDecimal()
                    }
                }
            }

            // The result is rounded to DECIMAL2 scale HALF_UP only when there is a partial
            // payment; otherwise the full BigDecimal precision goes into the Double.
            return if (hasPartialPayment()) {
                discount.setScale(DECIMAL2, RoundingMode.HALF_UP).toDouble()
            } else discount.toDouble()
        }


    /**
     * Starts from partialPaymentAmount, which is 0.0 unless the model is an IPartialPaymentModel
     * using Percentage or Price. When approved and paid but not cancelled, it adds
     * totalAfterDiscount to discountedTotal, or to the partial amount if there is one. When
     * approved, paid and cancelled without a partial payment, it is vatable plus exempt plus
     * totalAfterDiscount. An approved unpaid document keeps the starting value.
     */
    override val grandTotal: Double
        get() {

            var partialTotal = this.partialPaymentAmount.toString().toBigDecimal()

            if (documentModel.isApproved) {
                if (documentModel.isPaid && !documentModel.isCancelled) {
                    if (!hasPartialPayment()) {
                        partialTotal = this.discountedTotal.toString().toBigDecimal()
                    }
                    // Example: approved, paid, no partial payment, discountedTotal 270 and
                    // totalAfterDiscount 27 give 297.
                    partialTotal = partialTotal.add(
                        totalAfterDiscount.toString().toBigDecimal()
                    )
                } else if (documentModel.isPaid && documentModel.isCancelled) {
                    // With a partial payment, an approved, paid, cancelled document stays at
                    // partialPaymentAmount.
                    if (!hasPartialPayment()) {
                        partialTotal = this.vatableAmount.toString().toBigDecimal()
                            .add(this.exemptAmount.toString().toBigDecimal()).add(
                                totalAfterDiscount.toString().toBigDecimal()
                            )
                    }
                }
            } else {
                // When not approved, paid and unpaid are treated alike. Without a partial payment,
                // an uncancelled document adds totalAfterDiscount to discountedTotal and a
                // cancelled one takes discountedTotal alone. With a partial payment the starting
                // value stays.
                if (documentModel.isPaid && !documentModel.isCancelled) {
                    if (!hasPartialPayment()) {
                        partialTotal =
                            this.discountedTotal.toString().toBigDecimal().add(totalAfterDiscount.toString().toBigDecimal())
                    }
                } else if (documentModel.isPaid && documentModel.isCancelled) {
                    if (!hasPartialPayment()) {
                        partialTotal = this.discountedTotal.toString().toBigDecimal()
                    }
                } else if (!documentModel.isPaid && !documentModel.isCancelled) {
                    if (!hasPartialPayment()) {
                        partialTotal =
                            this.discountedTotal.toString().toBigDecimal().add(totalAfterDiscount.toString().toBigDecimal())
                    }
                } else if (!documentModel.isPaid && documentModel.isCancelled) {
                    if (!hasPartialPayment()) {
                        partialTotal = this.discountedTotal.toString().toBigDecimal()
                    }
                } else {
                    if (!hasPartialPayment()) partialTotal = 0.toBigDecimal()
                }
            }

            return partialTotal.toDouble()
        }

    /**
     * Sums getItemSubtotal over every item with no discounts applied, e.g. lines of 3 × 2.5 and 1
     * × 10 give 17.5. discountedTotal subtracts discountAmount from this sum.
     */
    override val discountPercent: Double
        get() {
            var total = BigDecimal(0.toDouble().toString())
            for (item in items) {
                total = total.add(
                    getItemSubtotal(item).toString().toBigDecimal()
                )
            }
            return total.toDouble()
        }

    /**
     * For approved or paid documents this is the sum of getItemDiscount over the items. Otherwise
     * a reviewed document takes applyRate of discountPercent with withholdingAmount, and any other
     * document takes the model's roundingAmount as it is.
     */
    override val discountAmount: Double
        get() {
            var total = BigDecimal(0.toDouble().toString())
            if (documentModel.isApproved || documentModel.isPaid) {
                for (item in items) {
                    total = total.add(
                        getItemDiscount(item).toString().toBigDecimal()
                    )
                }
            } else {
                if (documentModel.isReviewed) {
                    val withholdingAmount =
                        applyRate(this.discountPercent, documentModel.withholdingAmount.toFloat())
                    total = withholdingAmount.toString().toBigDecimal()
                } else {
                    total = documentModel.roundingAmount.toString().toBigDecimal()
                }
            }
            return total.toDouble()
        }

    /**
     * In Percentage mode, when the remainder is exactly 0, this installment takes discountedTotal
     * minus what the references already paid. Otherwise it takes partialPaymentAmount percent of
     * discountedTotal, rounded to DECIMAL2 HALF_UP. In Price mode it is partialPaymentTotal. Any
     * other case gives 0.0.
     */
    override val partialPaymentAmount: Double
        get() {
            var total = BigDecimal(0.toDouble().toString())
            if (documentModel is IPartialPaymentModel) {
                when (documentModel.partialPaymentMethod) {
                    PartialPaymentMethod.Percentage -> {
                        if (partialPaymentRemaining == 0.toDouble()) {
                            var exemptTotal = BigDecimal(0.toDouble().toString())
                            //Loop for partial references amount and add it all
                            documentModel.partialReferences?.forEach {
                                exemptTotal =
                                    exemptTotal.add(it.partialPaymentAmount.toString().toBigDecimal())
                            }

                            // Example: discountedTotal 200 with references of 60 and 40 leaves 100
                            // for this installment.
                            total = this.discountedTotal.toString().toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                                .subtract(
                                    exemptTotal
                                )
                        } else {
                            // Example: discountedTotal 200 at 25 percent gives 200 × 25 / 100 =
                            // 50.
                            total = this.discountedTotal.toString().toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP).multiply(
                                    documentModel.partialPaymentAmount.toString().toBigDecimal()
                                ).divide(100.toDouble().toBigDecimal(), MathContext.DECIMAL128)
                                .setScale(DECIMAL2, RoundingMode.HALF_UP)
                        }
                    }
                    PartialPaymentMethod.Price -> {
                        total = documentModel.partialPaymentTotal.toString().toBigDecimal()
                    }
                    else -> {
                    }
                }
            }
            return total.toDouble()
        }

    /**
     * Sums the net amount of each line that passes the VAT test. The partial payment cases below
     * can then replace or scale that sum.
     */
    override val vatableAmount: Double
        get() {
            var total = BigDecimal(0.toDouble().toString())
            /**
             * Vat able amount is price of an item that doesn't have exemption
             */
            for (item in items) {
                // Same VAT test as getItemVatAmount, including the throw on a null vatRate.
                val hasVat = item.vatRate!! > 0 && !item.getIsSelected()
                if (hasVat) {
                    var amount = (getItemSubtotal(item)
                        .toString().toBigDecimal().subtract(
                            getItemDiscount(item)
                                .toString().toBigDecimal()
                        ))
                    if (documentModel.isCancelled) {
                        // Only cancelled documents pass each line's net amount through excludeVat;
                        // every other state adds the net amount unchanged.
                        amount = excludeVat(amount.toDouble()).toString().toBigDecimal()
                    }
                    total = total.add(amount)
                }
            }
            /**
             * When the partial remaining is 0, the vatable amounts of all
             * previous partial payments are subtracted
             */
            if (hasPartialPayment() && !documentModel.isTaxIncluded) {
                // Without isTaxIncluded, the item sum is dropped and the model's stored
                // vatAbleAmount is used, rounded to DECIMAL2 scale HALF_UP.
                total = documentModel.vatAbleAmount.toString().toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
            } else if (hasPartialPayment() && partialPaymentRemaining == 0.toDouble()) {
                var exemptTotal = BigDecimal(0.toDouble().toString())
                //Loop for partial references amount and add it all
                documentModel.let {
                    // Only IPartialReference models contribute references here; otherwise
                    // exemptTotal stays 0 and the item sum is only rounded.
                    if (it is IPartialReference) {
                        it.partialReferences?.forEach {
                            exemptTotal = exemptTotal.add(
                                it.vatAbleAmount.toString().toBigDecimal()
                                    .setScale(DECIMAL2, RoundingMode.HALF_UP)
                            )
                        }
                    }
                }

                total = total.setScale(DECIMAL2, RoundingMode.HALF_UP)
                    .subtract(exemptTotal)
                    .setScale(DECIMAL2, RoundingMode.HALF_UP)
            } else if (hasPartialPayment()) {
                val discountTotal = discountedTotal.toBigDecimal().setScale(DECIMAL2, RoundingMode.HALF_UP)
                if (discountTotal.toDouble() != 0.toDouble()) {
                    // The share of this payment in discountedTotal scales the rounded item sum,
                    // e.g. 50 / 200 × 120 = 30. A zero discountedTotal gives 0 instead of
                    // dividing.
                    val partialTotal = partialPaymentAmount.toString().toBigDecimal().divide(
                        discountTotal, MathContext.DECIMAL128
                    )
                    total = partialTotal.multiply(
                        total.setScale(DECIMAL2, RoundingMode.HALF_UP)
                    ).setScale(DECIMAL2, RoundingMode.HALF_UP)
                } else {
                    total = BigDecimal(0.toDouble().toString())
                }
            }
            return total.toDouble()
        }

    /**
     * Picks a value by state and converts it with applyRate using the model's exchangeRateValue.
     * Approved takes vatableAmount plus exemptAmount. Cancelled but not approved takes netTotal.
     * Otherwise it takes partialPaymentAmount when there is a partial payment, or discountedTotal
     * when there is not.
     */
    override val roundedTotal: Double
        get() {
            val exchangeRate = documentModel.exchangeRateValue
            var value = 0.toDouble().toBigDecimal()
            if (documentModel.isApproved) {
                value = vatableAmount.toBigDecimal().add(
                    exemptAmount.toBigDecimal()
                )
            } else {
                if (documentModel.isCancelled) {
                    value = netTotal.toBigDecimal()
                } else {
                    value =
                        if (hasPartialPayment()) partialPaymentAmount.toString().toBigDecimal() else discountedTotal.toBigDecimal()
                }
            }
            return applyRate(value.toDouble(), exchangeRate)
        }

    /**
     * With a partial payment this is partialPaymentAmount minus totalAfterDiscount; otherwise it
     * is grandTotal minus totalAfterDiscount. Where grandTotal added totalAfterDiscount, this
     * gives back discountedTotal, e.g. (270 + 27) − 27 = 270.
     */
    override val netTotal: Double
        get() {
            return if (hasPartialPayment()) (partialPaymentAmount.toString()
                .toBigDecimal().subtract(
                    totalAfterDiscount.toString().toBigDecimal())).toDouble() else (grandTotal.toString()
                .toBigDecimal().subtract(
                    totalAfterDiscount.toString().toBigDecimal())).toDouble()
        }

    /**
     * Item subtotals minus discountAmount, e.g. 300 − 30 = 270.
     */
    override val discountedTotal: Double
        get() {
            val discount = discountPercent.toString().toBigDecimal()
                .subtract(this.discountAmount.toString().toBigDecimal())
            return discount.toDouble()
        }

    override val exemptAmount: Double
        get() {
            var total = BigDecimal(0.toDouble().toString())
            /**
             *  Exempt amount is price of an item that have exemption
             */
            items.forEach {
                // A null or 0 vatRate, or a selected line, is exempt; lines with a positive vatRate
                // go to vatableAmount.
                val isExempt = (it.vatRate ?: 0) == 0 || it.getIsSelected()
                if (isExempt) {
                    // Example: a subtotal of 50 with a discount of 5 adds 45 to the exempt sum.
                    val amount = getItemSubtotal(it).toString().toBigDecimal()
                        .subtract(getItemDiscount(it).toString().toBigDecimal())
                    total = total.add(amount)
                }
            }

            //If has partialpayment, count it
            if (hasPartialPayment()) {
                /**
                 * Without tax included the document's own exempt amount is used.
                 * Otherwise, when the partial remaining is 0, the exempt amounts of the
                 * previous partial payments are subtracted; else the partial payment's
                 * share of the discounted total is taken.
                 */
                if (!documentModel.isTaxIncluded) {
                    // exemptAmount!! throws here if the model's exemptAmount is null.
                    total = documentModel.exemptAmount!!.toString().toBigDecimal()
                        .setScale(DECIMAL2, RoundingMode.HALF_UP)
                } else {
                    if (partialPaymentRemaining == 0.toDouble()) {
                        // This check is on IPartialPaymentModel, whereas vatableAmount checks
                        // IPartialReference. The running sum, despite its name vatableTotal,
                        // collects the references' exemptAmount values. A model without the
                        // interface keeps the unrounded item sum.
                        if (documentModel is IPartialPaymentModel) {
                            var vatableTotal = BigDecimal(0.toDouble().toString())

                            documentModel.partialReferences?.forEach {
                                vatableTotal = vatableTotal.add(
                                    it.exemptAmount.toString().toBigDecimal()
                                        .setScale(DECIMAL2, RoundingMode.HALF_UP)
                                )
                            }
                            total =
                                total.setScale(DECIMAL2, RoundingMode.HALF_UP).subtract(vatableTotal)
                                    .setScale(DECIMAL2, RoundingMode.HALF_UP)
                        }
                    } else {
                        val partialTotal = discountedTotal.toBigDecimal()
                        val partialPayment = partialPaymentAmount.toString().toBigDecimal()

                        if (partialTotal.toDouble() != 0.toDouble()) {
                            // The share scales the rounded exempt sum, e.g. 50 / 200 × 80 = 20. A
                            // discountedTotal of exactly 0.0 gives 0 instead of dividing.
                            total = (partialPayment.divide(
                                partialTotal,
                                MathContext.DECIMAL128
                            )).multiply(total.setScale(DECIMAL2, RoundingMode.HALF_UP))
                        } else {
                            total = BigDecimal(0.toDouble().toString())
                        }
                    }
                }
            }

            return total.toDouble()
        }
}
