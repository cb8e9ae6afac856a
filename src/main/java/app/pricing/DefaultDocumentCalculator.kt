/*
 * Fills a document's item totals and document-level amounts from a calculator chosen by branch and
 * status. adjustDocument only refreshes the subtotal and subtotal amount. resetDocument runs
 * applyTotals, which writes item totals, then document amounts, then deposit and total according
 * to approval, cancellation and draft flags. The item methods build a calculator over an empty
 * QuotationModel, so their result depends only on the item and the selector. applyTotals mutates
 * and returns the same model instance it receives.
 */
package app.pricing

import com.mirovia.android.data.PartialPaymentMethod
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPartialPaymentModel
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.models.document.items.IDocumentItemModel

class DefaultDocumentCalculator: DocumentAdjuster {
    override fun adjustDocument(model: IDocumentModel): IDocumentModel {
        // Branch 2 uses DiscountCalculator; every other branch uses DocumentTotalCalculator.
        val calculator = if (model.branchId == 2) DiscountCalculator(model) else DocumentTotalCalculator(model)
        model.subtotal = calculator.roundedTotal
        model.setSubtotalAmount(calculator.getDocumentDiscountRate(model))
        return model
    }

    override fun resetDocument(model: IDocumentModel): IDocumentModel {
        if (model.branchId == 2) {
            val calculator = DiscountCalculator(model)
            val newModel = applyTotals(model, calculator)
            // applyTotals returns the same instance, so a nonzero rounding adjustment makes the
            // same calculator run a second pass over the already-updated model.
            return if (calculator.roundingAdjustment() != 0.0) {
                applyTotals(newModel, calculator)
            } else newModel
        }
        // Only locked documents that are neither paid nor approved get rounded totals.
        val calculator = if (model.isLocked && !model.isPaid && !model.isApproved) RoundedDocumentCalculator(model) else DocumentTotalCalculator(model)
        return applyTotals(model, calculator)
    }

    override fun getItemAmount(i: Int, model: IDocumentItemModel): Double {
        // An i of 2 selects the same calculator that branch 2 gets in adjustDocument.
        val calculator = if (i == 2) DiscountCalculator(QuotationModel()) else DocumentTotalCalculator(QuotationModel())
        return calculator.getItemDiscount(model)
    }

    override fun getItemRate(i: Int, model: IDocumentItemModel): Double {
        val calculator = if (i == 2) DiscountCalculator(QuotationModel()) else DocumentTotalCalculator(QuotationModel())
        return calculator.getItemSubtotal(model)
    }

    fun applyTotals(model: IDocumentModel, calculator: DocumentTotals): IDocumentModel {
        val calculator2 = calculator
        for (item: IDocumentItemModel in model.items) {
            if (model.isPaid) {
                // Paid documents store each item net of its discount; the others keep the plain
                // subtotal.
                item.total = (calculator2.getItemSubtotal(item) - calculator2.getItemDiscount(item))
            } else {
                item.total = calculator2.getItemSubtotal(item)
            }
        }
        model.setTotalDiscount(calculator2.discountPercent)
        model.roundingAmount = calculator2.discountedTotal
        model.setDiscountAmount(if (model.isTaxIncluded) calculator2.grandTotal else model.subtotal)
        model.discount = if (model.isTaxIncluded) calculator2.totalAfterDiscount else model.paidAmount
        // This total can be overwritten below by the status branches.
        model.total = calculator2.vatableAmount
        model.setTotalAmount(calculator2.netTotal)
        model.setBalance(calculator2.netTotal)
        model.subtotal = calculator2.roundedTotal
        if(!model.isPaid && !model.isApproved)
            model.setNetAmount(calculator2.discountAmount)
        else
            model.customValue = calculator2.discountAmount
        // Approval takes precedence over every other flag, and the final branch is reached only by
        // drafts that are neither approved nor cancelled.
        if (model.isApproved) {
            model.setDeposit(calculator2.exemptAmount)
            model.total = calculator2.vatableAmount
        } else if (!model.isApproved && model.isCancelled) {
            model.setDeposit(0.0)
            // Reads the balance written by setBalance earlier in this method.
            model.total = model.balance
        } else if (!model.isApproved && !model.isCancelled && !model.isDraft) {
            model.total = 0.0
            if (model is IPartialPaymentModel) {
                // A partial-payment method counts only when it is set and not None; otherwise
                // changeAmount is used.
                if (model.partialPaymentMethod?.takeIf { it != PartialPaymentMethod.None } != null) {
                    model.setDeposit(calculator2.partialPaymentAmount)
                } else {
                    model.setDeposit(model.changeAmount)
                }
            } else {
                model.setDeposit(model.changeAmount)
            }
        } else if (!model.isApproved && !model.isCancelled) {
            model.setDeposit(0.0)
            if (model is IPartialPaymentModel) {
                if (model.partialPaymentMethod?.takeIf { it != PartialPaymentMethod.None } != null) {
                    model.total = calculator2.partialPaymentAmount
                } else {
                    model.total = model.changeAmount
                }
            } else {
                model.total = model.changeAmount
            }
        }
        // Runs last so the discount rate sees every field written above.
        model.setSubtotalAmount(calculator2.getDocumentDiscountRate(model))
        return model
    }
}
