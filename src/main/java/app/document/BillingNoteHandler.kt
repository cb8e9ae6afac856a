/*
 * Supplies billing-note behaviour on top of AbstractDocumentHandler and the online-slip interface:
 * when a document is locked, the JSON parameters for PDF, share and slip requests, status labels
 * and colours, copying, and conversion into an invoice. Most methods call the superclass first,
 * then add the billing-note rule, such as tagging params with the BillingNote type id or adding
 * cumulative and deposit checks. Online slips go through loadOnlineSlip, which builds bank-style
 * params and gives the repository a BillingNoteCallback wrapping the caller's callback. The
 * UpgradeToInvoice action builds an InvoiceModel from the billing note and hands it to the
 * DocumentActionListener instead of calling the superclass.
 */
package app.document

import android.content.Context
import com.mirovia.android.R
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.document.BillingNoteStatus
import com.mirovia.android.data.document.InvoiceStatus
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.models.document.DocumentReference
import com.mirovia.android.models.document.DocumentReferencedByMeModel
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import app.common.DateUtils
import app.document.draft.BillingNoteProvider
import app.document.draft.ItemModelProvider
import document.filter.DocumentFilter
import app.handler.ProfileProvider
import app.handler.SessionManager
import com.google.gson.Gson
import json.JsonParams
import json.put
import app.document.service.BillingNoteRepository
import java.util.Calendar

/**
 * The constructor passes every argument except onlineSlipLogic to the superclass; onlineSlipLogic
 * is kept only to answer isSupported.
 */
class BillingNoteHandler(
    private val context: Context,
    currentProfile: ProfileProvider,
    service: BillingNoteRepository,
    currentObject: BillingNoteProvider,
    productItemObject: ItemModelProvider,
    documentPreference: DocumentTypeNames,
    remoteConfigService: RemoteConfigService,
    private val onlineSlipLogic: DocumentFilter
) : AbstractDocumentHandler<BillingNoteModel>(
    context,
    currentProfile,
    service,
    currentObject,
    productItemObject,
    documentPreference,
    remoteConfigService
),
    OnlineSlipDocumentHandler<BillingNoteModel> {
    /**
     * Hands the caller's callback to createSocialSlip, forwarding the result and error
     * unchanged.
     */
    class BillingNoteCallback(private val callback: ResultCallback<OnlineSlipModel>) :
        ResultCallback<OnlineSlipModel> {
        override fun onResult(result: OnlineSlipModel?, error: FlowException?) {
            this.callback.onResult(result, error)
        }
    }

    override fun hasDeduction(document: BillingNoteModel): Boolean {
        // A billing note is locked when it is cumulative, carries any positive deposit amount, or
        // is the first or last deposit document.
        return super.hasDeduction(document) || document.isCumulative() || document.getDepositAmount() > 0 || document.getDepositDocumentType() == DepositDocumentType.First || document.getDepositDocumentType() == DepositDocumentType.Last
    }

    /**
     * Cumulative billing notes stay locked in every mode, even where the superclass would allow
     * editing.
     */
    override fun isFormLocked(mode: DetailMode, document: BillingNoteModel): Boolean {
        return super.isFormLocked(
            mode,
            document
        ) || document.isCumulative()
    }

    override fun getContext(): Context {
        return context
    }

    override fun getDocumentType(): DocumentType {
        return DocumentType.BillingNote
    }

    /**
     * isShared is forwarded unchanged to buildBankParams; loadOnlineSlip supplies its paperType
     * argument in this position.
     */
    protected fun buildPrintParams(
        document: BillingNoteModel,
        printType: SessionManager.Language,
        isShared: Int
    ): JsonParams {
        // Starts from the bank parameters rather than buildPdfParams, then tags the request with the
        // billing note type id.
        val params = super.buildBankParams(document, printType, isShared)
        params.put("documentType", DocumentType.BillingNote.getId())
        return params
    }

    /**
     * Adds the same BillingNote type tag as buildPrintParams, but on top of the superclass PDF
     * params.
     */
    override fun buildPdfParams(
        document: BillingNoteModel,
        printType: SessionManager.Language
    ): JsonParams {
        val params = super.buildPdfParams(document, printType)
        params.put("documentType", DocumentType.BillingNote.getId())
        return params
    }

    override fun performStatusAction(
        status: DocumentStatusActions,
        document: BillingNoteModel,
        callback: DocumentActionListener
    ) {
        when (status) {
            DocumentStatusActions.UpgradeToInvoice -> {
                // The billing note is serialised with Gson and parsed back as an InvoiceModel, so
                // fields whose JSON names match carry over and the rest take InvoiceModel
                // defaults.
                val json = Gson().toJson(document)
                val invoice = Gson().fromJson(json, InvoiceModel::class.java)

                // The new invoice starts in the delivered state, whatever status the billing note
                // had.
                val invoiceDelivered = InvoiceStatus.invoiceDelivered
                invoice.setStatusId(invoiceDelivered.id)
                invoice.setStatusString(invoiceDelivered.name)

                // The invoice serial copied from the billing note becomes its reference text.
                invoice.setReference(invoice.getDocumentSerial())

                // The issue date is the moment of conversion, not the billing note's issue date.
                val date = Calendar.getInstance()
                invoice.setIssueDate(date)

                // The due date is the issue date after DateUtils.truncateMillis plus the copied
                // credit days; with 30 credit days it lands 30 calendar days after issue, and
                // Calendar.add rolls across month and year ends.
                var dueDate = DateUtils.truncateMillis(invoice.getIssueDate())
                dueDate.add(
                    Calendar.DAY_OF_MONTH,
                    invoice.getCreditDays()
                )
                invoice.setDueDate(dueDate)

                // The company's tax-invoice remark replaces the copied remarks only when it is
                // non-empty; otherwise the billing note's remarks stay.
                if (!getProfile().me?.companyGlobalSetting?.documentRemark?.taxInvoice.isNullOrEmpty()) {
                    invoice.setRemarks(getProfile().me?.companyGlobalSetting?.documentRemark?.taxInvoice)
                }
                // Any copied references are replaced by one entry whose id and serial came from
                // the billing note and whose type is BillingNote, so the invoice points back to
                // its source.
                invoice.setDocumentReferences(mutableListOf(
                    DocumentReference(
                        invoice.getDocumentId(),
                        getDocumentType(),
                        invoice.getDocumentSerial()
                    )
                ))

                val referencedBillingNote =
                    DocumentReferencedByMeModel(
                        DocumentType.BillingNote,
                        document.isCompileRule
                    )
                // The BillingNote entry starts a new list when there is none or the list is empty,
                // and is appended otherwise; the check above guarantees the list is non-null on
                // the append path.
                if (invoice.getReferencedByMe().isNullOrEmpty()) {
                    invoice.setReferencedByMe(mutableListOf(referencedBillingNote))
                } else {
                    invoice.getReferencedByMe()!!.add(
                        referencedBillingNote
                    )
                }

                // Nothing is saved in this method; the listener receives the unsaved invoice under
                // the Invoice type.
                callback.onDocumentConverted(DocumentType.Invoice, invoice)
            }
            else -> super.performStatusAction(status, document, callback)
        }
    }

    /**
     * The copy always restarts as awaiting, whatever status the source had.
     */
    override fun copyForNewDocument(document: BillingNoteModel): BillingNoteModel {
        val newDocument = super.copyForNewDocument(document)
        val status = BillingNoteStatus.awaiting
        newDocument.setStatusId(status.id)
        newDocument.setStatusText(status.name)

        if (newDocument.isVat) {
            val isVatOrganization =
                getProfile().me?.company?.isVat
            // VAT is cleared only when the profile says explicitly that the company is not
            // VAT-registered. With company isVat false, a VAT copy becomes isVat false and rate 0;
            // with a null profile value it keeps its VAT settings.
            if (isVatOrganization != null && !isVatOrganization) {
                newDocument.isVat = false
                newDocument.vatRate = 0
            }
        }

        return newDocument
    }

    override fun loadOnlineSlip(
        document: BillingNoteModel,
        paperType: Int,
        printType: SessionManager.Language,
        callback: ResultCallback<OnlineSlipModel>
    ) {
        // When the service is not a BillingNoteRepository, nothing is requested and the callback
        // is never called.
        if (service is BillingNoteRepository) {
            (service as BillingNoteRepository).createSocialSlip(
                document,
                buildPrintParams(
                    document,
                    printType,
                    paperType
                ),
                BillingNoteCallback(callback)
            )
        }
    }

    /**
     * The action models returned by the superclass are relabelled in place with billing-note
     * wording, and that same list is returned.
     */
    override fun getStatusActions(document: BillingNoteModel): List<DocumentStatusActionModel> {
        val statusActions: List<DocumentStatusActionModel> =
            super.getStatusActions(document)
        for (action in statusActions) {
            if (action.statusAction == DocumentStatusActions.Approved) {
                action.text = context.getString(R.string.approved_billing)
            } else if (action.statusAction == DocumentStatusActions.approvedAndProcessed) {
                action.text = context.getString(R.string.issued_billing)
            }
        }

        return statusActions
    }

    /**
     * Slip support is decided entirely by the injected DocumentFilter, not by this handler's own
     * type.
     */
    override fun isSupported(type: DocumentType?): Boolean {
        return onlineSlipLogic.accepts(type)
    }

    /**
     * กำหนด Status color และ Text
     * */
    override fun getStatusModel(enumStatus: String): DocumentStatusModel {
        // The status string is mapped with valueOf after "void" is replaced by "voidd", so "void"
        // selects the voidd constant. Any other name that is not an enum constant makes valueOf
        // throw.
        return when (BillingNoteStatus.valueOf(enumStatus.replace("void", "voidd", false))) {
            BillingNoteStatus.awaiting -> {
                DocumentStatusModel(
                    context.getString(R.string.awaiting_billing),
                    -0x666667
                )
            }
            BillingNoteStatus.approved -> {
                DocumentStatusModel(
                    context.getString(R.string.approved_billing),
                    -0x450bf
                )
            }
            BillingNoteStatus.approvedAndProcessed -> {
                DocumentStatusModel(context.getString(R.string.issued_billing), -0xe18a46)
            }
            BillingNoteStatus.voidd -> {
                DocumentStatusModel(context.getString(R.string.void2), -0x40e1d2)
            }
            BillingNoteStatus.delete -> {
                DocumentStatusModel(context.getString(R.string.rejected), -0x40e1d2)
            }
            BillingNoteStatus.received -> {
                DocumentStatusModel(context.getString(R.string.receipt_created), -0xe18a46)
            }
            else -> {
                // Enum constants without their own branch fall back to the new-status label.
                DocumentStatusModel(
                    context.getString(R.string.new_status),
                    -0xffffff
                )
            }
        }
    }

    /**
     * Share requests carry the BillingNote type id just like PDF and slip requests.
     */
    override fun buildShareParams(
        shareType: Int,
        printType: SessionManager.Language
    ): JsonParams {
        val params: JsonParams = super.buildShareParams(shareType, printType)
        params.put("documentType", DocumentType.BillingNote.getId())
        return params
    }
}
