/*
 * Extends DocumentTotalCalculator with HALF_UP rounding of its item subtotal and several document
 * totals, using decimal2Scale or decimal8Scale from the parent class. resetDocument picks it for
 * locked documents that are not yet paid or approved.
 */
package app.pricing

import com.mirovia.android.models.document.ICumulativeModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import java.math.RoundingMode

class RoundedDocumentCalculator(model : IDocumentModel) : DocumentTotalCalculator(model) {
    override fun getItemSubtotal(productItemsModel: IDocumentItemModel): Double {
        val subtotal = super.getItemSubtotal(productItemsModel)
        // Kotlin's Double.toBigDecimal goes through the Double's string form, so rounding applies
        // to the printed decimal rather than the exact binary value.
        val decimal = subtotal.toBigDecimal()
        // Cumulative models round to decimal2Scale, non-cumulative ones stay unrounded, and models
        // that are not ICumulativeModel round to decimal8Scale.
        val stdSubTotal = if (documentModel is ICumulativeModel) {
            if ((documentModel as ICumulativeModel).isCumulative) {
                decimal.setScale(decimal2Scale, RoundingMode.HALF_UP)
            } else {
                decimal
            }
        } else {
            decimal.setScale(decimal8Scale, RoundingMode.HALF_UP)
        }
        return  stdSubTotal.toDouble()
    }

    override val totalAfterDiscount: Double get() {
        return super.totalAfterDiscount.toBigDecimal().setScale(decimal2Scale, RoundingMode.HALF_UP).toDouble()
    }

    override val discountPercent: Double get() {
        return super.discountPercent.toBigDecimal().setScale(decimal2Scale, RoundingMode.HALF_UP).toDouble()
    }

    override val discountAmount: Double get() {
        return super.discountAmount.toBigDecimal().setScale(decimal2Scale, RoundingMode.HALF_UP).toDouble()
    }

    override val netTotal: Double get() {
        val net = super.netTotal
        // With a partial payment the net total is returned unrounded.
        return if(!hasPartialPayment()) net.toBigDecimal().setScale(decimal2Scale, RoundingMode.HALF_UP).toDouble() else net
    }
}
