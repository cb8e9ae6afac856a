/*
 * Sets a payment model's collected amount to the payment minus its deduction and withheld amounts.
 * applyPaymentWithDocument may first recompute amountWithheld from a percentage of the document's
 * remaining price, write it into the model, and then pass the same model to applyPayment, so
 * applyPayment subtracts the value just written. The model must implement both the deduction and
 * the withheld interfaces, or a cast throws.
 */
package app.pricing

import app.handler.BaseTotalCalculator
import com.mirovia.android.data.DeductionType
import com.mirovia.android.models.document.IDeductionPaymentModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.IWithheldPaymentModel
import java.math.BigDecimal

class DeductionPaymentCalculator : BaseTotalCalculator(), PaymentAdjuster {
    override fun applyPayment(
        amount: Double,
        model: IPaymentModel
    ): IPaymentModel {
        // A model that is not an IDeductionPaymentModel throws ClassCastException here; after this
        // cast the deduction fields can be read.
        model as IDeductionPaymentModel

        // With DeductionType.None the stored deduction amount is ignored and zero is subtracted.
        val deductionPayment: BigDecimal =
            if (model.paymentDeductionType != DeductionType.None) {
                BigDecimal(model.paymentDeductionAmount.toString())
            } else {
                BigDecimal(0.0.toString())
            }

        val withheldPayment = BigDecimal((model as IWithheldPaymentModel).amountWithheld.toString())

        // Example: amount 1000, deduction 50 and withheld 30 give amountCollected 920.
        val amountCollected: Double =
            BigDecimal(amount.toString())
                .subtract(deductionPayment)
                .subtract(withheldPayment).toDouble()

        model.amountCollected = amountCollected

        return model
    }

    override fun applyPaymentWithDocument(
        percentage: Float,
        amount: Double,
        model: IPaymentModel?,
        documentModel: IDocumentModel
    ): IPaymentModel {
        model as IWithheldPaymentModel

        val S: BigDecimal = BigDecimal(model.amountWithheld.toString())
        val N: BigDecimal
        // Only a percentage of at least 1, or exactly 0.5 or 0.75, recomputes the withheld amount;
        // any other value, such as 0.3, keeps the existing amountWithheld.
        if (percentage >= 1f || percentage == 0.5f || percentage == 0.75f) {

            val deductedSalePrice: Double

            // Approval is checked first and uses discount; drafts use paidAmount whether cancelled
            // or not; any other state takes nothing off.
            if (documentModel.isApproved) {
                deductedSalePrice = documentModel.discount
            } else if (documentModel.isDraft && !documentModel.isCancelled) {
                deductedSalePrice = documentModel.paidAmount
            } else if (documentModel.isDraft && documentModel.isCancelled) {
                deductedSalePrice = documentModel.paidAmount
            } else {
                deductedSalePrice = 0.0
            }


            // Example: amount 1000 and paidAmount 200 give P 800, and the withheld amount becomes
            // percentageOf(800, percentage) rounded half up to decimalScale.
            val P: BigDecimal = BigDecimal(amount.toString()).subtract(
                BigDecimal(deductedSalePrice.toString())
            )
            val newWithheld: Double =
                percentageOf(P.toDouble(), percentage)
            N = BigDecimal(newWithheld.toString())
                .setScale(decimalScale, BigDecimal.ROUND_HALF_UP)
        } else {
            N = S
        }

        model.amountWithheld = N.toDouble()

        return applyPayment(amount, model)
    }
}
