/*
 * Supplies cash-invoice behaviour on top of BasePaymentDocument: paid detection, edit and lock
 * rules, PDF, share and slip parameters, status labels and colours, and copying. Once a document
 * has a batch tax filing, three methods behave differently: canEdit refuses, isFormLocked locks,
 * and performStatusAction sends a void to the listener's onBatchTaxFilingUpdated instead of the
 * superclass. Online slips follow the same path as the billing note: bank-style params, plus a
 * CashInvoiceCallback around the caller's callback, passed to the repository's createSocialSlip.
 */
package app.document

import android.content.Context
import com.mirovia.android.R
import com.mirovia.android.data.BatchTaxFilingAlertMsgType
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.document.CashInvoiceStatus
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.CashInvoiceModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import app.document.draft.CashInvoiceProvider
import app.document.draft.ItemModelProvider
import document.filter.DocumentFilter
import app.handler.ProfileProvider
import app.handler.SessionManager
import json.JsonParams
import json.put
import app.document.service.CashInvoiceRepository

class CashInvoiceHandler(
    private val context: Context,
    currentProfile: ProfileProvider,
    service: CashInvoiceRepository,
    currentObject: CashInvoiceProvider,
    productItemObject: ItemModelProvider,
    documentPreference: DocumentTypeNames,
    remoteConfigService: RemoteConfigService,
    private val onlineSlipLogic: DocumentFilter
) : BasePaymentDocument<CashInvoiceModel>(
    context,
    currentProfile,
    service,
    currentObject,
    productItemObject,
    documentPreference,
    remoteConfigService
),
    BatchTaxFilingAlertProvider,
    OnlineSlipDocumentHandler<CashInvoiceModel> {
    /**
     * Hands the caller's callback to createSocialSlip, passing the result and error straight
     * through.
     */
    class CashInvoiceCallback(private val callback: ResultCallback<OnlineSlipModel>) :
        ResultCallback<OnlineSlipModel> {
        override fun onResult(result: OnlineSlipModel?, error: FlowException?) {
            this.callback.onResult(result, error)
        }
    }

    /**
     * A document counts as paid only when its status id equals the paid status; every other
     * status, approved included, is unpaid.
     */
    override fun isPaid(document: CashInvoiceModel): Boolean {
        return document.getStatusId() == CashInvoiceStatus.paid.id
    }

    /**
     * A created batch tax filing blocks editing before the superclass rules are consulted.
     */
    override fun canEdit(document: CashInvoiceModel): Boolean {
        return if (document.isBatchTaxFilingCreated()) {
            false
        } else super.canEdit(document)
    }

    /**
     * Unlike billing notes, only the first and last deposit types are added here; deposit amount
     * and cumulative flags are not checked.
     */
    override fun hasDeduction(document: CashInvoiceModel): Boolean {
        return super.hasDeduction(document) || document.getDepositDocumentType() == DepositDocumentType.First || document.getDepositDocumentType() == DepositDocumentType.Last
    }

    /**
     * A batch-filed cash invoice is locked in every mode.
     */
    override fun isFormLocked(mode: DetailMode, document: CashInvoiceModel): Boolean {
        return super.isFormLocked(
            mode,
            document
        ) || document.isBatchTaxFilingCreated()
    }

    override fun getContext(): Context {
        return context
    }

    override fun getDocumentType(): DocumentType {
        return DocumentType.CashInvoice
    }

    /**
     * isShared goes unchanged to buildBankParams; loadOnlineSlip passes paperType here.
     */
    protected fun buildPrintParams(
        document: CashInvoiceModel,
        printType: SessionManager.Language,
        isShared: Int
    ): JsonParams {
        val params = super.buildBankParams(document, printType, isShared)
        params.put("documentType", DocumentType.CashInvoice.getId())
        return params
    }

    /**
     * getDocumentType() always returns CashInvoice, so this tag matches the one in
     * buildPrintParams.
     */
    override fun buildPdfParams(
        document: CashInvoiceModel,
        printType: SessionManager.Language
    ): JsonParams {
        val params = super.buildPdfParams(document, printType)
        params.put("documentType", getDocumentType().getId())
        return params
    }

    override fun performStatusAction(
        status: DocumentStatusActions,
        document: CashInvoiceModel,
        callback: DocumentActionListener
    ) {
        // Voiding a batch-filed document never reaches the superclass; the listener is told
        // instead and the method returns. Every other action, and voids of unfiled documents, go
        // through the superclass.
        if (document.isBatchTaxFilingCreated() && status == DocumentStatusActions.voidd) {
            callback.onBatchTaxFilingUpdated(document)
            return
        }
        super.performStatusAction(status, document, callback)
    }

    /**
     * The mode argument is ignored. A CashNoDateDisplay credit type is kept, and any other type is
     * forced to Cash; the item count is set to zero in both cases.
     */
    override fun normalizeForMode(
        mode: DetailMode,
        document: CashInvoiceModel
    ): CashInvoiceModel {
        if (document.getCreditType() == CreditType.CashNoDateDisplay) {
            document.setCreditType(CreditType.CashNoDateDisplay)
            document.setItemCount(0)
        } else {
            document.setCreditType(CreditType.Cash)
            document.setItemCount(0)
        }
        return document
    }

    /**
     * Copies restart as awaiting, whatever the source status was.
     */
    override fun copyForNewDocument(document: CashInvoiceModel): CashInvoiceModel {
        val newDocument = super.copyForNewDocument(document)
        val status = CashInvoiceStatus.awaiting
        newDocument.setStatusId(status.id)
        newDocument.setStatusText(status.name)

        if (newDocument.isVat) {
            val isVatOrganization =
                getProfile().me?.company?.isVat
            // VAT is removed only when the company is explicitly non-VAT; a null flag leaves the
            // copy's VAT settings unchanged.
            if (isVatOrganization != null && !isVatOrganization) {
                newDocument.isVat = false
                newDocument.setVatRate(0)
            }
        }

        return newDocument
    }

    override fun loadOnlineSlip(
        document: CashInvoiceModel,
        paperType: Int,
        printType: SessionManager.Language,
        callback: ResultCallback<OnlineSlipModel>
    ) {
        // If the service is not a CashInvoiceRepository, no request is made and the callback is
        // never invoked.
        if (service is CashInvoiceRepository) {
            (service as CashInvoiceRepository).createSocialSlip(
                document,
                buildPrintParams(document, printType, paperType),
                CashInvoiceCallback(callback)
            )
        }
    }

    public override fun isVoided(): Boolean {
        return createNew().isBatchTaxFilingCreated()
    }

    /**
     * Whether online slips apply is left entirely to the injected DocumentFilter.
     */
    override fun isSupported(type: DocumentType?): Boolean {
        return onlineSlipLogic.accepts(type)
    }

    /**
     * กำหนด Status color และ Text
     * */
    override fun getStatusModel(enumStatus: String): DocumentStatusModel {
        // "void" is rewritten to "voidd" so it matches the enum constant; any other name that is
        // not a constant makes valueOf throw.
        return when (CashInvoiceStatus.valueOf(enumStatus.replace("void", "voidd", false))) {
            CashInvoiceStatus.awaiting -> {
                DocumentStatusModel(
                    context.getString(R.string.awaiting_invoice),
                    -0x666667
                )
            }
            CashInvoiceStatus.approved -> {
                DocumentStatusModel(context.getString(R.string.payment_due), -0x450bf)
            }
            // Paid, the state isPaid checks for, gets its own label and colour.
            CashInvoiceStatus.paid -> {
                DocumentStatusModel(context.getString(R.string.paid), -0xd458e9)
            }
            CashInvoiceStatus.voidd -> {
                DocumentStatusModel(context.getString(R.string.void2), -0x40e1d2)
            }
            else -> {
                // Constants without a branch of their own share the new-status label.
                DocumentStatusModel(
                    context.getString(R.string.new_status),
                    -0xffffff
                )
            }
        }
    }

    /**
     * This alert type pairs with the void interception in performStatusAction.
     */
    override fun getBatchTaxAlertType(): BatchTaxFilingAlertMsgType {
        return BatchTaxFilingAlertMsgType.VoidRecordedTax
    }

    /**
     * Share params get the same document-type tag as the PDF and print params.
     */
    override fun buildShareParams(
        shareType: Int,
        printType: SessionManager.Language
    ): JsonParams {
        val params: JsonParams = super.buildShareParams(shareType, printType)
        params.put("documentType", getDocumentType().getId())
        return params
    }
}
