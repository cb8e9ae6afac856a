/*
 * Adapts payment records for documents that are payable and carry partial payments. The apply
 * methods copy fields from a chosen petty cash, other-bank, official bank or own bank selection
 * into whichever payment-method interfaces the payment model implements, and resetPayment clears
 * those fields again. buildPayment starts a fresh PaymentModel from a document, sets deduction,
 * withholding and date values, then lets a PaymentAdjuster fill in the amounts. loadPayment checks
 * getPaymentErrorMessage before passing the payment to the service's addPayment. The status and
 * confirmation overrides add payment rules on top of the parent handler.
 */
package app.document

import android.content.Context

import app.document.draft.Provider
import app.document.service.DocumentService
import app.document.service.PaymentDocumentService
import app.handler.ProfileProvider
import app.pricing.PaymentAdjuster
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.document.IChequePaymentMethodModel
import com.mirovia.android.models.document.ICreditPaymentMethodModel
import com.mirovia.android.models.document.ICumulativeModel
import com.mirovia.android.models.document.IDeductionModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IOtherCashPaymentMethodModel
import com.mirovia.android.models.document.IPartialPaymentModel
import com.mirovia.android.models.document.IPayableModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.IPettyCashPaymentMethodModel
import com.mirovia.android.models.document.ITransferPaymentMethodModel
import com.mirovia.android.models.document.PaymentModel
import com.mirovia.android.models.document.items.IBaseItemModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FailureCallback

import java.util.Calendar

/**
 * Shared by document handlers whose model is at once a document, payable and able to carry partial
 * payments; the where clause is what lets buildPayment and requiresConfirmation read subtotal,
 * VAT, status and partial-payment totals straight from T.
 */
abstract class BasePaymentDocument<T>(context: Context, currentProfile: ProfileProvider, service: DocumentService<T>, currentObject: Provider<T>,
                                           productItemObject: Provider<IBaseItemModel>, documentPreference: DocumentTypeNames, remoteConfigService: RemoteConfigService) :
        AbstractDocumentHandler<T>(context, currentProfile, service, currentObject, productItemObject, documentPreference, remoteConfigService), PaymentDocumentHandler<T>
        where T : IDocumentModel, T : IPayableModel, T : IPartialPaymentModel {

    /**
     * Each apply method tests the model against every payment-method interface it handles, so a
     * model implementing several of them runs each matching block, and a model implementing none
     * comes back unchanged. The same instance is returned, changed in place.
     */
    override fun applyPettyCash(pettyCashModel: PettyCashModel, model: IPaymentModel): IPaymentModel {
        if (model is IPettyCashPaymentMethodModel) {
            model.pettyCashId = pettyCashModel.id.toLong()
        }
        return model
    }

    override fun applyOtherBank(otherBankModel: OtherBankModel, model: IPaymentModel): IPaymentModel {
        if (model is IOtherCashPaymentMethodModel) {
            model.otherCashDueDate = otherBankModel.id.toLong()
        }
        return model
    }

    override fun applyOfficialBank(bank: OfficialBankModel, model: IPaymentModel): IPaymentModel {
        if (model is ITransferPaymentMethodModel) {
        }
        if (model is IChequePaymentMethodModel) {
            model.chequeStatus = bank.id
        }
        if (model is ICreditPaymentMethodModel) {
            model.setCreditId(bank.id.toLong())
            model.creditDueDate = bank.id.toLong()
        }
        return model
    }

    override fun applyMyBank(myBank: MyBankModel, model: IPaymentModel): IPaymentModel {
        if (model is ITransferPaymentMethodModel) {
            model.setTransferBankAccountId(myBank.bankId)
            model.chequeDueDate = myBank.bankAccountId.toLong()
        }

        if (model is IChequePaymentMethodModel) {
            model.setChequeId(myBank.id)
            model.chequeStatus = myBank.bankId
            model.chequeDueDate = myBank.bankAccountId.toLong()
        }
        if (model is ICreditPaymentMethodModel) {
        }

        return model
    }

    /**
     * Safe casts let a model of any payment type be passed: only fields of the interfaces it
     * implements are cleared, and the rest stay as they are. The cheque date is reset to the
     * current time rather than to zero, and the bank name to an empty string.
     */
    override fun resetPayment(model: IPaymentModel) {
        (model as? ITransferPaymentMethodModel)?.chequeAmount = 0.0
        (model as? ITransferPaymentMethodModel)?.chequeDueDate = 0
        (model as? ITransferPaymentMethodModel)?.setTransferBankAccountId(0)

        (model as? IChequePaymentMethodModel)?.chequeAmount = 0.0
        (model as? IChequePaymentMethodModel)?.chequeDueDate = 0
        (model as? IChequePaymentMethodModel)?.chequeStatus = 0
        (model as? IChequePaymentMethodModel)?.setChequeId(0)
        (model as? IChequePaymentMethodModel)?.chequeDate = Calendar.getInstance()
        (model as? IChequePaymentMethodModel)?.chequeBankName = ""

        (model as? ICreditPaymentMethodModel)?.creditDueDate = 0
        (model as? ICreditPaymentMethodModel)?.setCreditId(0)

        (model as? IPettyCashPaymentMethodModel)?.pettyCashId = 0
    }

    /**
     * A new PaymentModel is built on every call rather than reusing one. Only the document id,
     * deduction, withholding rate and date are set here; the adjuster computes the rest.
     */
    override fun buildPayment(model: T, calculator: PaymentAdjuster): IPaymentModel {
        val param = PaymentModel()
        param.documentId = model.id.toLong()

        // The deduction amount is forced to 0.0 whenever the type is None or the model has no
        // deductions, so a leftover value on the document never reaches a payment without a
        // deduction type. A null type falls back to None and a null value to 0.0.
        if (model is IDeductionModel) {
            param.setDeductionType(model.getDeductionType() ?: DeductionType.None)
            if (param.getDeductionType() != DeductionType.None) {
                param.setDeductionAmount(model.getDeductionValue() ?: 0.0)
            } else {
                param.setDeductionAmount(0.0)
            }
        } else {
            param.setDeductionType(DeductionType.None)
            param.setDeductionAmount(0.0)
        }

        // The rate is kept only when VAT is included, the document is not cumulative (a model that
        // is not an ICumulativeModel counts as not cumulative), and it is not both approved and
        // paid. For example, an approved but unpaid VAT-included document keeps it, while an
        // approved and paid one gets 0.
        val whtRate = if (model.isVatIncluded && (model !is ICumulativeModel || !model.isCumulative()) && (!model.isApproved || !model.isPaid)) {
            model.exchangeRateValue
        } else {
            0f
        }

        param.withholdingTax = whtRate
        param.setDateNow(model.documentDate)

        // The adjuster receives the withholding rate, the document subtotal, the partly built
        // payment and the document. Its result is cast to PaymentModel, which throws
        // ClassCastException if it returns another IPaymentModel type.
        return calculator.applyPaymentWithDocument(param.withholdingTax, model.subtotal, param, model) as PaymentModel
    }

    /**
     * Detail mode may change only when the normalized model's credit type is neither Cash nor
     * CashNoDateDisplay. normalizeForMode runs once for each comparison, so both checks read a
     * freshly normalized model.
     */
    override fun canChangeDetailMode(mode: DetailMode, model: T): Boolean {
        return normalizeForMode(mode, model).creditType != CreditType.Cash && normalizeForMode(mode, model).creditType != CreditType.CashNoDateDisplay
    }

    override fun requiresConfirmation(model: T): Boolean {
        // Any positive partial-payment total forces confirmation, even when the parent handler
        // would not ask for it.
        val hasPartialPayment = model.getPartialPaymentTotal() > 0.0
        return super.requiresConfirmation(model) || hasPartialPayment
    }

    /**
     * ReceiptPayment is handled here only by reporting the model as saved to the listener; this
     * method makes no service call for it. Every other action goes to the parent.
     */
    override fun performStatusAction(action: DocumentStatusActions, model: T, listener: DocumentActionListener) {
        when (action) {
            DocumentStatusActions.ReceiptPayment -> {
                listener.onDocumentSaved(model)
            }
            else -> {
                super.performStatusAction(action, model, listener)
            }
        }
    }

    fun getPaymentErrorMessage(model: IPaymentModel): String {
        return ""
    }

    /**
     * A non-empty message is reported through the callback and returns before the service is
     * touched. The service is then cast to PaymentDocumentService, so a handler built with another
     * DocumentService type fails there with ClassCastException.
     */
    override fun loadPayment(documentId: Long, model: IPaymentModel, callback: FailureCallback<T>) {
        val errorMessage = getPaymentErrorMessage(model)
        if (errorMessage.isNotEmpty()) {
            callback.onFailure(errorMessage)
            return
        }
        (getService() as PaymentDocumentService<T>).addPayment(documentId, model, callback)
    }
}
