/*
 * Handles purchase orders on the base document handler, without the payment behaviour that
 * purchases get. Its main job is turning an order into a purchase. UpgradeToPurchase copies the
 * order through Gson JSON into a PurchaseModel, resets its status, numbering, dates and remarks,
 * links it back to the order, and hands it to the listener as a purchase. Other members map status
 * strings to labels and colours, rename the void action, restart copies as awaiting, and tag PDF
 * and share parameters with the purchase order type id.
 */
package app.document

import android.content.Context

import com.mirovia.android.R
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.document.PurchaseOrderStatus
import com.mirovia.android.data.document.PurchaseStatus
import com.mirovia.android.models.document.DocumentReference
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.models.document.PurchaseOrderModel
import com.mirovia.android.repository.RemoteConfigService

import app.document.draft.ItemModelProvider
import app.document.draft.PurchaseOrderDraftProvider
import app.document.service.PaymentDocumentService
import app.handler.ProfileProvider
import app.handler.SessionManager
import app.common.truncateMillis

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.Calendar

class PurchaseOrderDocument(context: Context, currentProfile: ProfileProvider, service: PaymentDocumentService<PurchaseOrderModel>,
                            currentObject: PurchaseOrderDraftProvider, productItemObject: ItemModelProvider,
                            documentPreference: DocumentTypeNames,
                            remoteConfigService: RemoteConfigService)
    : AbstractDocumentHandler<PurchaseOrderModel>(context, currentProfile, service, currentObject, productItemObject, documentPreference, remoteConfigService) {

    /**
     * Kept from the constructor so getContext can return it for string lookups.
     */
    private val documentContext: Context = context

    override fun getDocumentType(): DocumentType {
        return DocumentType.PurchaseOrder
    }

    override fun getContext(): Context {
        return documentContext
    }

    override fun buildPdfParams(model: PurchaseOrderModel, language: SessionManager.Language): JsonObject {
        val result = super.buildPdfParams(model, language)
        result.addProperty("documentType", DocumentType.PurchaseOrder.getId())
        return result
    }

    override fun performStatusAction(action: DocumentStatusActions, model: PurchaseOrderModel, listener: DocumentActionListener) {
        when (action) {
            DocumentStatusActions.UpgradeToPurchase -> {
                // Writing the order to JSON and reading it back as a PurchaseModel copies every
                // field whose JSON name matches a purchase field. Fields the purchase lacks are
                // dropped, and the order model itself is left unchanged.
                val json = Gson().toJson(model)
                val purchase = Gson().fromJson(json, PurchaseModel::class.java)
                val status = PurchaseStatus.awaiting
                purchase.statusId = status.id
                purchase.statusText = status.name
                // The new purchase takes the copied serial as its document number.
                purchase.documentNumber = purchase.documentSerial
                // The purchase is dated at conversion time, not at the order's date.
                purchase.documentDate = Calendar.getInstance()
                purchase.dueDate = purchase.documentDate.truncateMillis().apply {
                    this.add(Calendar.DATE, purchase.printCount)
                }
                // The company's purchase remark is applied only when it is non-empty. Otherwise
                // the remarks keep whatever was copied from the order.
                if (profile.me?.companyGlobalSetting?.documentRemark?.purchase?.isNotEmpty() == true) {
                    purchase.setRemarks(profile.me?.companyGlobalSetting?.documentRemark?.purchase)
                }
                // The reference list is replaced rather than added to, so the purchase carries
                // only this one reference, built from the copied id and serial with the purchase
                // order document type.
                purchase.documentReferences = arrayListOf(DocumentReference(purchase.id, getDocumentType(), purchase.documentSerial))

                // Nothing is saved here; the listener receives the converted model tagged as a
                // Purchase.
                listener.onDocumentConverted(DocumentType.Purchase, purchase)
            }
            else -> {
                super.performStatusAction(action, model, listener)
            }
        }
    }

    override fun copyForNewDocument(model: PurchaseOrderModel): PurchaseOrderModel {
        val result = super.copyForNewDocument(model)
        // A copy always restarts as awaiting, with the status name also used as the status text.
        val status = PurchaseOrderStatus.awaiting
        result.statusId = status.id
        result.statusText = status.name
        return result
    }

    /**
     * Only voidd is relabelled, as rejected, and the objects are changed in place in the parent's
     * list.
     */
    override fun getStatusActions(model: PurchaseOrderModel): List<DocumentStatusActionModel> {
        val actions = super.getStatusActions(model)
        for (action in actions) {
            if (action.statusAction == DocumentStatusActions.voidd) {
                action.text = getContext().getString(R.string.rejected)
            }
        }
        return actions
    }

    override fun getStatusModel(statusString: String): DocumentStatusModel {
        // The enum constant for "void" is named "voidd"
        val status = PurchaseOrderStatus.valueOf(statusString.replace("void", "voidd"))
        // Unlike purchases, approvedAndProcessed has its own issued label. A string with no
        // matching constant makes the valueOf above throw before this when is reached.
        return when (status) {
            PurchaseOrderStatus.awaiting -> {
                DocumentStatusModel(getContext().getString(R.string.awaiting), 0xFF999999.toInt())
            }
            PurchaseOrderStatus.approved -> {
                DocumentStatusModel(getContext().getString(R.string.approved), 0xFFFBAF41.toInt())
            }
            PurchaseOrderStatus.paid -> {
                DocumentStatusModel(getContext().getString(R.string.paid_purchase_order), 0xFF2BA717.toInt())
            }
            PurchaseOrderStatus.voidd -> {
                DocumentStatusModel(getContext().getString(R.string.rejected), 0xFFBF1E2E.toInt())
            }
            PurchaseOrderStatus.approvedAndProcessed -> {
                DocumentStatusModel(getContext().getString(R.string.issued), 0xFF1E75BA.toInt())
            }
            else -> {
                DocumentStatusModel(getContext().getString(R.string.new_status), 0xFF000001.toInt())
            }
        }
    }

    /**
     * Tags the share request with the purchase order type id, matching buildPdfParams.
     */
    override fun buildShareParams(id: Int, language: SessionManager.Language): JsonObject {
        val params = super.buildShareParams(id, language)
        params.addProperty("documentType", DocumentType.PurchaseOrder.getId())
        return params
    }
}
