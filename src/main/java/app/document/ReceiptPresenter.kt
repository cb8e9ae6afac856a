/*
 * Presents receipts: it gives the receipt document type, adds the receipt type id to PDF, share
 * and online-slip request parameters, and decides how a receipt behaves on the detail screen.
 * hasDeduction and isFormLocked OR their own checks onto the base payment-document result, so they
 * can add to the base answer but never remove it. Online slips go through loadOnlineSlip, which
 * builds parameters with buildOnlineSlipParams and hands the repository a ReceiptCallbackWrapper
 * around the caller's callback.
 */
package app.document

import android.content.Context
import com.mirovia.android.R
import app.document.draft.ItemModelProvider
import app.document.draft.ReceiptDraftProvider
import app.document.service.ReceiptRepository
import app.handler.ProfileProvider
import app.handler.SessionManager
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.PartialPaymentMethod
import com.mirovia.android.data.document.ReceiptStatus
import document.filter.DocumentFilter
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.ResultCallback
import params.RequestParams
import params.putFlag
import params.putValue

class ReceiptPresenter(
    private val context: Context,
    currentProfile: ProfileProvider,
    service: ReceiptRepository,
    currentObject: ReceiptDraftProvider,
    productItemObject: ItemModelProvider,
    documentPreference: DocumentTypeNames,
    remoteConfigService: RemoteConfigService,
    private val onlineSlipLogic: DocumentFilter
) : BasePaymentDocument<ReceiptModel>(context, currentProfile, service, currentObject, productItemObject, documentPreference, remoteConfigService), OnlineSlipDocumentHandler<ReceiptModel> {

    override fun getDocumentType(): DocumentType {
        return DocumentType.Receipt
    }

    /**
     * Starts from the base class's bank parameters for this model, language and location, then
     * adds the receipt type id; loadOnlineSlip is its caller.
     */
    protected fun buildOnlineSlipParams(model: ReceiptModel, language: SessionManager.Language, locationId: Int): RequestParams {
        return super.buildBankParams(model, language, locationId).also {
            it.putValue("documentType", DocumentType.Receipt.getId())
        }
    }

    /**
     * On top of the base PDF parameters, asks for both the original and the copy pages and turns
     * off both tax-invoice variants.
     */
    override fun buildPdfParams(model: ReceiptModel, language: SessionManager.Language): RequestParams {
        return super.buildPdfParams(model, language).also {
            it.putValue("documentType", DocumentType.Receipt.getId())
            it.putFlag("Invoice", true) // ต้นฉบับ
            it.putFlag("InvoiceCopy", true) //สำเนา
            it.putFlag("taxInvoice", false)
            it.putFlag("taxInvoiceCopy", false)
        }
    }



    override fun getContext(): Context {
        return context
    }

    /**
     * The mode is not read: CashNoDateDisplay is kept, every other credit type becomes Cash, and
     * credit days are zeroed in both cases. The same instance is changed and returned.
     */
    override fun normalizeForMode(mode: DetailMode, model: ReceiptModel): ReceiptModel {
        when {
            model.creditType == CreditType.CashNoDateDisplay -> {
                model.creditType = CreditType.CashNoDateDisplay
                model.creditDays = 0
            }
            else -> {
                model.creditType = CreditType.Cash
                model.creditDays = 0
            }
        }

        return model
    }

    override fun copyForNewDocument(model: ReceiptModel): ReceiptModel {
        return super.copyForNewDocument(model).also {
            // A new copy always starts as awaiting. The status text is set to the enum
            // constant's name.
            val status = ReceiptStatus.awaiting
            it.statusId = status.id
            it.statusText = status.name

            // This block only ever removes VAT. If the profile's user or company is missing, the
            // copy keeps its VAT flag and rate.
            if (it.isVat) {
                // A company that is not VAT registered cannot issue a VAT receipt
                val profile = getProfile()
                val company = profile.me?.company
                if (company != null && !company.isVat) {
                    it.isVat = false
                    it.vatRate = 0
                }
            }
        }
    }

    override fun isPaid(model: ReceiptModel): Boolean {
        return model.statusId == ReceiptStatus.paid.id
    }

    /**
     * True when the base check is true, when deductionType or paymentDeductionType is set to
     * anything but None (a null paymentDeductionType counts as None), or when depositDocumentType
     * is First or Last. For example, a receipt with no deduction types but a First deposit
     * document returns true.
     */
    override fun hasDeduction(model: ReceiptModel): Boolean {
        var receiptDeduction = (model.paymentDeductionType ?: DeductionType.None) != DeductionType.None
        val deduction = model.deductionType
        val hasType = deduction != null && deduction != DeductionType.None
        return super.hasDeduction(model) || hasType || receiptDeduction || model.depositDocumentType == DepositDocumentType.First || model.depositDocumentType == DepositDocumentType.Last
    }

    /**
     * The stored name "void" is rewritten to the enum constant voidd before valueOf, which throws
     * for a name with no matching constant. The else branch covers only enum constants not listed
     * here.
     */
    override fun getStatusModel(statusString: String): DocumentStatusModel {
        return when (ReceiptStatus.valueOf(statusString.replace("void", "voidd"))) {
            ReceiptStatus.awaiting -> DocumentStatusModel(context.getString(R.string.awaiting_invoice), -6710887)
            ReceiptStatus.approved -> DocumentStatusModel(context.getString(R.string.payment_due), -282815)
            ReceiptStatus.paid -> DocumentStatusModel(context.getString(R.string.paid), -13916393)
            ReceiptStatus.voidd -> DocumentStatusModel(context.getString(R.string.void2), -4252114)
            else -> DocumentStatusModel(context.getString(R.string.new_status), -16777215)
        }
    }


    /**
     * Submits only when the service is a ReceiptRepository. With any other service nothing is sent
     * and the callback is never called.
     */
    override fun loadOnlineSlip(model: ReceiptModel, locationId: Int, language: SessionManager.Language, callback: ResultCallback<OnlineSlipModel>) {
        val service = getService()
        if (service is ReceiptRepository) {
            service.submitSocialSlip(
                model,
                buildOnlineSlipParams(model, language, locationId),
                ReceiptCallbackWrapper(callback)
            )
        }
    }

    override fun isSupported(type: DocumentType?): Boolean {
        return onlineSlipLogic.accepts(type)
    }

    /**
     * Receipts are never editable through this presenter.
     */
    override fun canEdit(model: ReceiptModel): Boolean {
        return false
    }

    /**
     * Adds a lock when the receipt references an invoice, when an invoice references it, when a
     * payment deduction other than None is set, or when the partial method is RECPartial. A null
     * reference list counts as empty.
     */
    override fun isFormLocked(mode: DetailMode, model: ReceiptModel): Boolean {
        val appliedReceipt = model.documentReferences?.any { it.referenceDocumentType == DocumentType.Invoice } ?: false
        val isRecPartial = model.partialPaymentMethod == PartialPaymentMethod.RECPartial
        return super.isFormLocked(mode, model) || appliedReceipt
            || (model.referencedByMeModel
            ?: listOf()).any { it.referenceDocumentType == DocumentType.Invoice } || (model.paymentDeductionType ?: DeductionType.None) != DeductionType.None || isRecPartial
    }

    override fun buildShareParams(locationId: Int, language: SessionManager.Language): RequestParams {
        return super.buildShareParams(locationId, language).also {
            it.putValue("documentType", DocumentType.Receipt.getId())
        }
    }

}
