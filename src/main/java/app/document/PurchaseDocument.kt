/*
 * Handles purchase documents, adding purchase rules on top of the shared payment handler. Batch
 * tax filing state drives much of it. A purchase with a created batch filing cannot be edited and
 * its form is locked. When such a purchase, or one waiting for refund, is approved, void and reset
 * actions go to the listener's batch-tax callback instead of the parent. Status strings map to
 * localized labels and colours, some action labels are renamed, copies restart as awaiting, and
 * PDF and share parameters are tagged with the purchase document type id.
 */
package app.document

import android.content.Context

import com.mirovia.android.R
import com.mirovia.android.data.BatchTaxFilingAlertMsgType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.document.PurchaseStatus
import com.mirovia.android.data.document.SupplierInvoiceStatus
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.repository.RemoteConfigService

import app.document.draft.ItemModelProvider
import app.document.draft.PurchaseDraftProvider
import app.document.service.PaymentDocumentService
import app.handler.ProfileProvider
import app.handler.SessionManager

import com.google.gson.JsonObject

/**
 * Also acts as a BatchTaxFilingAlertProvider, whose alert type is read from the model returned by
 * createNew().
 */
class PurchaseDocument(context: Context, currentProfile: ProfileProvider, service: PaymentDocumentService<PurchaseModel>,
                            currentObject: PurchaseDraftProvider, productItemObject: ItemModelProvider,
                            documentPreference: DocumentTypeNames, remoteConfigService: RemoteConfigService) :
        BasePaymentDocument<PurchaseModel>(context, currentProfile, service, currentObject, productItemObject, documentPreference, remoteConfigService), BatchTaxFilingAlertProvider {

    /**
     * Kept from the constructor so getContext can return it for the string lookups in status
     * labels and action text.
     */
    private val documentContext: Context = context

    override fun getDocumentType(): DocumentType {
        return DocumentType.Purchase
    }

    override fun getContext(): Context {
        return documentContext
    }

    /**
     * Supplier invoice status ids are compared: waiting for refund maps to the
     * delete-purchasing-tax alert, a created batch filing to the void-recorded-tax alert, and any
     * other status to None.
     */
    override fun getBatchTaxAlertType(): BatchTaxFilingAlertMsgType {
        val supplierInvoiceStatus = createNew().getSupplierInvoiceStatus()
        return when (supplierInvoiceStatus) {
            SupplierInvoiceStatus.waitingForRefund.id -> BatchTaxFilingAlertMsgType.DeletePurchasingTax
            SupplierInvoiceStatus.createdBatchFiling.id -> BatchTaxFilingAlertMsgType.VoidRecordedTax
            else -> BatchTaxFilingAlertMsgType.None
        }
    }

    /**
     * Adds the purchase type id under documentType to whatever the parent built; buildShareParams
     * adds the same key for sharing.
     */
    override fun buildPdfParams(model: PurchaseModel, language: SessionManager.Language): JsonObject {
        val result = super.buildPdfParams(model, language)
        result.addProperty("documentType", DocumentType.Purchase.getId())
        return result
    }

    override fun performStatusAction(action: DocumentStatusActions, model: PurchaseModel, listener: DocumentActionListener) {
        // Interception needs both conditions: the supplier invoice is waiting for refund or a
        // batch filing exists, and the purchase is approved. For example, voidd on an approved,
        // filed purchase goes to onBatchTaxFilingUpdated, while the same purchase still awaiting
        // goes to the parent. Every other case falls through to the payment handler, which itself
        // handles ReceiptPayment.
        if (model.getSupplierInvoiceStatus() == SupplierInvoiceStatus.waitingForRefund.id || model.isBatchTaxFilingCreated()) {
            if (model.statusId == PurchaseStatus.approved.id) {
                when (action) {
                    DocumentStatusActions.voidd, DocumentStatusActions.Reset -> {
                        listener.onBatchTaxFilingUpdated(model)
                    }
                    else -> {
                        super.performStatusAction(action, model, listener)
                    }
                }
            } else {
                super.performStatusAction(action, model, listener)
            }
        } else {
            super.performStatusAction(action, model, listener)
        }
    }

    override fun copyForNewDocument(model: PurchaseModel): PurchaseModel {
        val result = super.copyForNewDocument(model)
        // A copy always restarts as awaiting, whatever status the source had. The status name also
        // goes into the status text.
        val status = PurchaseStatus.awaiting
        result.statusId = status.id
        result.statusText = status.name
        return result
    }

    /**
     * The action objects in the parent's list are changed in place and the same list is returned;
     * voidd is shown as rejected and ReceiptPayment as paid.
     */
    override fun getStatusActions(model: PurchaseModel): List<DocumentStatusActionModel> {
        val actions = super.getStatusActions(model)
        for (action in actions) {
            if (action.statusAction == DocumentStatusActions.voidd) {
                action.text = getContext().getString(R.string.rejected)
            }
            if (action.statusAction == DocumentStatusActions.ReceiptPayment) {
                action.text = getContext().getString(R.string.action_status_paid)
            }
        }
        return actions
    }

    /**
     * A created batch filing blocks editing whatever the parent says; otherwise the parent
     * decides.
     */
    override fun canEdit(model: PurchaseModel): Boolean {
        return if (model.isBatchTaxFilingCreated()) false else super.canEdit(model)
    }

    /**
     * Purchases skip per-mode normalization, and canChangeDetailMode below always returns true,
     * overriding the payment handler's credit-type check.
     */
    override fun normalizeForMode(mode: DetailMode, model: PurchaseModel): PurchaseModel {
        return model
    }

    override fun canChangeDetailMode(mode: DetailMode, model: PurchaseModel): Boolean {
        return true
    }

    /**
     * Only the paid status counts, so an approved purchase with partial payments is not paid here.
     */
    override fun isPaid(model: PurchaseModel): Boolean {
        return model.statusId == PurchaseStatus.paid.id
    }

    override fun getStatusModel(statusString: String): DocumentStatusModel {
        // The enum constant for "void" is named "voidd"
        val status = PurchaseStatus.valueOf(statusString.replace("void", "voidd"))
        // The valueOf above throws IllegalArgumentException for a string with no matching
        // constant, so only known status names reach this when.
        return when (status) {
            PurchaseStatus.awaiting -> {
                DocumentStatusModel(getContext().getString(R.string.awaiting), 0xFF999999.toInt())
            }
            PurchaseStatus.approved -> {
                DocumentStatusModel(getContext().getString(R.string.approved), 0xFFFBAF41.toInt())
            }
            PurchaseStatus.paid -> {
                DocumentStatusModel(getContext().getString(R.string.paid_purchase_order), 0xFF2BA717.toInt())
            }
            PurchaseStatus.voidd -> {
                DocumentStatusModel(getContext().getString(R.string.rejected), 0xFFBF1E2E.toInt())
            }
            else -> {
                DocumentStatusModel(getContext().getString(R.string.new_status), 0xFF000001.toInt())
            }
        }
    }

    /**
     * Locked if the parent locks it or a batch filing exists.
     */
    override fun isFormLocked(mode: DetailMode, model: PurchaseModel): Boolean {
        return super.isFormLocked(mode, model) || model.isBatchTaxFilingCreated()
    }

    /**
     * Reads the batch filing flag of the model returned by createNew(), since no model is passed
     * in.
     */
    override fun isVoided(): Boolean {
        return createNew().isBatchTaxFilingCreated()
    }

    /**
     * Tags the share request with the purchase type id, matching buildPdfParams.
     */
    override fun buildShareParams(id: Int, language: SessionManager.Language): JsonObject {
        val params = super.buildShareParams(id, language)
        params.addProperty("documentType", DocumentType.Purchase.getId())
        return params
    }
}
