/*
 * Handles tax invoices on top of BasePaymentDocument, overriding only what differs for this type.
 * Each request body the base class builds for print, share or the bank slip gets a documentType
 * property holding the invoice type id before it is sent. The injected DocumentFilter decides
 * whether slips are offered, and InvoiceService.createSocialSlip posts the slip request. Status
 * names map to a label string and a colour, and a status not listed there shows as new.
 */
package app.document

import android.content.Context
import app.document.draft.InvoiceDraftProvider
import app.document.draft.ItemModelProvider
import app.document.service.InvoiceService
import app.handler.ProfileProvider
import app.handler.SessionManager
import com.google.gson.JsonObject
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.document.InvoiceStatus
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.ResultCallback
import document.filter.DocumentFilter

/**
 * Tax invoices: payments through BasePaymentDocument, their status labels, the type tag on print
 * and share requests, and the online slip that InvoiceService posts. A copied invoice starts again
 * as awaiting.
 */
class InvoiceDocumentHandler(
    private val context: Context,
    currentProfile: ProfileProvider,
    private val invoiceService: InvoiceService,
    currentObject: InvoiceDraftProvider,
    productItemObject: ItemModelProvider,
    documentPreference: DocumentTypeNames,
    remoteConfigService: RemoteConfigService,
    private val onlineSlipLogic: DocumentFilter
) : BasePaymentDocument<InvoiceModel>(
    context,
    currentProfile,
    invoiceService,
    currentObject,
    productItemObject,
    documentPreference,
    remoteConfigService
),
    OnlineSlipDocumentHandler<InvoiceModel> {

    override fun getDocumentType(): DocumentType {
        return DocumentType.Invoice
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * Only the paid status counts, so awaiting, delivered, received and void invoices all read as
     * unpaid.
     */
    override fun isPaid(model: InvoiceModel): Boolean {
        return model.getStatusId() == InvoiceStatus.paid.id
    }

    /**
     * A tax invoice keeps its credit terms, so every detail mode shows the model as it is.
     */
    override fun normalizeForMode(mode: DetailMode, model: InvoiceModel): InvoiceModel {
        return model
    }

    override fun buildPdfParams(model: InvoiceModel, language: SessionManager.Language): JsonObject {
        // The base class fills the common print fields first, and the type tag is then added to
        // that same object.
        val params = super.buildPdfParams(model, language)
        params.addProperty("documentType", DocumentType.Invoice.getId())
        return params
    }

    override fun buildShareParams(id: Int, language: SessionManager.Language): JsonObject {
        // Same order as buildPdfParams: the base share fields first, then the invoice type tag.
        val params = super.buildShareParams(id, language)
        params.addProperty("documentType", DocumentType.Invoice.getId())
        return params
    }

    override fun copyForNewDocument(model: InvoiceModel): InvoiceModel {
        // The base copy is made first, then both the status id and its text are reset, so the
        // copy's label matches its id; the text is the enum constant's name.
        val result = super.copyForNewDocument(model)
        result.setStatusId(InvoiceStatus.awaiting.id)
        result.setStatusText(InvoiceStatus.awaiting.name)
        return result
    }

    override fun loadOnlineSlip(
        model: InvoiceModel,
        locationId: Int,
        language: SessionManager.Language,
        callback: ResultCallback<OnlineSlipModel>
    ) {
        // The slip body is built for the chosen bank account and then tagged with the invoice type
        // before it is posted.
        val params = buildBankParams(model, language, locationId)
        params.addProperty("documentType", DocumentType.Invoice.getId())
        invoiceService.createSocialSlip(model, params, callback)
    }

    override fun isSupported(type: DocumentType?): Boolean {
        // The answer comes wholly from the filter, and a null type is passed on to it as it is.
        return onlineSlipLogic.accepts(type)
    }

    override fun getStatusModel(statusString: String): DocumentStatusModel {
        // The enum constant for "void" is named "voidd".
        return when (InvoiceStatus.valueOf(statusString.replace("void", "voidd", false))) {
            InvoiceStatus.awaiting -> DocumentStatusModel(context.getString(R.string.awaiting_invoice), -0x666667)
            InvoiceStatus.invoiceDelivered -> DocumentStatusModel(context.getString(R.string.invoice_delivered), -0x450bf)
            InvoiceStatus.paid -> DocumentStatusModel(context.getString(R.string.paid), -0xd458e9)
            InvoiceStatus.voidd -> DocumentStatusModel(context.getString(R.string.void2), -0x40e1d2)
            InvoiceStatus.invoiceReceived -> DocumentStatusModel(context.getString(R.string.received_status), -0xe18a46)
            else -> DocumentStatusModel(context.getString(R.string.new_status), -0xffffff)
        }
    }
}
