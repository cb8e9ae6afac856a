package app.document

import app.pricing.PaymentAdjuster
import com.mirovia.android.data.DetailMode
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.repository.base.service.FailureCallback

/**
 * A document handler for documents that take payments: builds the payment, fills in where the
 * money went and sends it.
 */
interface PaymentDocumentHandler<T : IDocumentModel> {
    fun applyPettyCash(pettyCashModel: PettyCashModel, model: IPaymentModel): IPaymentModel

    fun applyOtherBank(otherBankModel: OtherBankModel, model: IPaymentModel): IPaymentModel

    fun applyOfficialBank(bank: OfficialBankModel, model: IPaymentModel): IPaymentModel

    fun applyMyBank(myBank: MyBankModel, model: IPaymentModel): IPaymentModel

    /**
     * Clears every payment-method field of the payment.
     */
    fun resetPayment(model: IPaymentModel)

    fun buildPayment(model: T, calculator: PaymentAdjuster): IPaymentModel

    fun canChangeDetailMode(mode: DetailMode, model: T): Boolean

    fun isPaid(model: T): Boolean

    /**
     * The model as the detail screen shows it in this mode.
     */
    fun normalizeForMode(mode: DetailMode, model: T): T

    /**
     * Sends the payment for the document.
     */
    fun loadPayment(documentId: Long, model: IPaymentModel, callback: FailureCallback<T>)
}
