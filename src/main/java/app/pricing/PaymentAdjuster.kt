/*
 * Declares how a total is applied to a payment model, either alone or together with a document.
 * The document form takes a Float total and may return null.
 */
package app.pricing

import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPaymentModel

interface PaymentAdjuster {

    fun applyPayment(total: Double, paymentModel: IPaymentModel): IPaymentModel

    fun applyPaymentWithDocument(
        total: Float,
        it: Double,
        item: IPaymentModel?,
        document: IDocumentModel
    ): IPaymentModel?
}
