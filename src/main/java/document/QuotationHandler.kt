/*
 * Adapts the shared document handler to quotations. The base class builds the print, share, copy
 * and bank params, and this class stamps the quotation type id on them or resets the status. The
 * three upgrade actions are turned into a new document locally, and every other action falls
 * through to the base class. Online slips go through QuotationService, while whether a type
 * supports them is left to the injected DocumentFilter. Status strings are mapped to a label and a
 * colour.
 */
package document

import android.content.Context
import app.document.AbstractDocumentHandler
import app.document.DocumentTypeNames
import app.document.OnlineSlipDocumentHandler
import app.document.draft.ItemModelProvider
import app.document.draft.QuotationDraftProvider
import app.document.service.QuotationService
import app.handler.ProfileProvider
import app.common.DateUtils
import app.document.DocumentActionListener
import app.handler.SessionManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mirovia.android.R
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.document.QuotationStatus
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.models.document.CashInvoiceModel
import com.mirovia.android.models.document.DocumentReference
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.ResultCallback
import document.filter.DocumentFilter
import java.util.Calendar

/**
 * Quotations: their status labels, the type tag on print and share requests, and the online slip
 * that QuotationService posts. A copied quotation starts again as awaiting; a quotation converts
 * into a tax invoice, a billing note or a cash invoice.
 */
class QuotationHandler(
    private val context: Context,
    currentProfile: ProfileProvider,
    private val quotationService: QuotationService,
    currentObject: QuotationDraftProvider,
    productItemObject: ItemModelProvider,
    documentPreference: DocumentTypeNames,
    remoteConfigService: RemoteConfigService,
    private val onlineSlipLogic: DocumentFilter
) : AbstractDocumentHandler<QuotationModel>(
    context,
    currentProfile,
    quotationService,
    currentObject,
    productItemObject,
    documentPreference,
    remoteConfigService
),
    OnlineSlipDocumentHandler<QuotationModel> {

    override fun getDocumentType(): DocumentType {
        return DocumentType.Quotation
    }

    override fun getContext(): Context {
        return context
    }

    override fun buildPdfParams(model: QuotationModel, language: SessionManager.Language): JsonObject {
        val params = super.buildPdfParams(model, language)
        // This is added after super, so it replaces any documentType the base params already
        // carry, because addProperty overwrites an existing key.
        params.addProperty("documentType", DocumentType.Quotation.getId())
        return params
    }

    override fun buildShareParams(id: Int, language: SessionManager.Language): JsonObject {
        val params = super.buildShareParams(id, language)
        params.addProperty("documentType", DocumentType.Quotation.getId())
        return params
    }

    override fun copyForNewDocument(model: QuotationModel): QuotationModel {
        val result = super.copyForNewDocument(model)
        // Whatever status the base copy carries, a copied quotation restarts as awaiting. Both the
        // id and the text are set so that they agree.
        result.setStatusId(QuotationStatus.awaiting.id)
        result.setStatusText(QuotationStatus.awaiting.name)
        return result
    }

    /**
     * The upgrade actions hand on a new document of the target type, built from every field the
     * types share (items, contact, totals): awaiting, dated today with the quotation's credit days,
     * referring back to the quotation, with the company's remark for the target type when it has
     * one. Nothing is saved here; the other actions go to the server as status changes.
     */
    override fun performStatusAction(action: DocumentStatusActions, model: QuotationModel, listener: DocumentActionListener) {
        // This is null when there is no profile or no global setting. The remark is then null, and
        // the converted document keeps whatever remarks the JSON copy gave it.
        val remarks = getProfile().me?.companyGlobalSetting?.documentRemark
        // Only the three upgrade actions reach the conversion below; any other action returns
        // early through super.
        val (target, modelClass, remark) = when (action) {
            DocumentStatusActions.UpgradeToInvoice -> Triple(DocumentType.Invoice, InvoiceModel::class.java, remarks?.taxInvoice)
            DocumentStatusActions.UpgradeToBillingNote -> Triple(DocumentType.BillingNote, BillingNoteModel::class.java, remarks?.billingNote)
            DocumentStatusActions.UpgradeToCashInvoice -> Triple(DocumentType.CashInvoice, CashInvoiceModel::class.java, remarks?.cashInvoice)
            else -> return super.performStatusAction(action, model, listener)
        }
        // A round trip through a JSON tree copies each field whose serialized name the target
        // class shares. fromJson ignores names that only the quotation has.
        val json = Gson().toJsonTree(model).asJsonObject
        // Replaces any references the quotation carried with a single reference back to this
        // quotation, made of its id, its type and its serial.
        json.add("documentReferences", Gson().toJsonTree(listOf(DocumentReference(model.id, DocumentType.Quotation, model.documentSerial))))
        // The cast requires each of the three target classes to be an IDocumentModel.
        val converted = Gson().fromJson(json, modelClass) as IDocumentModel
        converted.statusId = QuotationStatus.awaiting.id
        converted.statusText = QuotationStatus.awaiting.name
        converted.documentNumber = model.documentSerial
        converted.documentDate = Calendar.getInstance()
        converted.dueDate = DateUtils.truncateMillis(converted.documentDate).apply { add(Calendar.DAY_OF_MONTH, converted.printCount) }
        // An empty remark from the settings counts as none, so the copied remarks are kept.
        if (!remark.isNullOrEmpty()) converted.remarks = remark
        listener.onDocumentConverted(target, converted)
    }

    override fun loadOnlineSlip(
        model: QuotationModel,
        locationId: Int,
        language: SessionManager.Language,
        callback: ResultCallback<OnlineSlipModel>
    ) {
        // The type id is added after the bank params are built, so it overrides any documentType
        // they hold.
        val params = buildBankParams(model, language, locationId)
        params.addProperty("documentType", DocumentType.Quotation.getId())
        quotationService.requestSocialSlip(model, params, callback)
    }

    override fun isSupported(type: DocumentType?): Boolean {
        // Support rests wholly on the injected filter, and a null type is passed to it unchanged.
        return onlineSlipLogic.accepts(type)
    }

    /**
     * For example, "void" becomes "voidd" and matches QuotationStatus.voidd. A string that names
     * no constant makes valueOf throw IllegalArgumentException before the when is reached, so else
     * only covers constants not listed here. Void and rejected share one colour.
     */
    override fun getStatusModel(statusString: String): DocumentStatusModel {
        // The enum constant for "void" is named "voidd".
        return when (QuotationStatus.valueOf(statusString.replace("void", "voidd", false))) {
            QuotationStatus.awaiting -> DocumentStatusModel(context.getString(R.string.awaiting), -0x666667)
            QuotationStatus.approved -> DocumentStatusModel(context.getString(R.string.approved), -0x450bf)
            QuotationStatus.approvedAndProcessed -> DocumentStatusModel(context.getString(R.string.issued), -0xe18a46)
            QuotationStatus.voidd -> DocumentStatusModel(context.getString(R.string.void2), -0x40e1d2)
            QuotationStatus.rejected -> DocumentStatusModel(context.getString(R.string.rejected), -0x40e1d2)
            else -> DocumentStatusModel(context.getString(R.string.new_status), -0xffffff)
        }
    }
}
