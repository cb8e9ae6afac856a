/*
 * Adds to DocumentService a call that records a payment on a document and returns the updated
 * document through the callback.
 */
package app.document.service

import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.repository.base.service.ResultCallback

interface PaymentDocumentService<T : IDocumentModel> : DocumentService<T> {


    fun addPayment(documentId: Long, payment: IPaymentModel, callback: ResultCallback<T>)


}
