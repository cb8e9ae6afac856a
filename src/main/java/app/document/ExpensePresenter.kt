/*
 * Runs the expense document screen on top of the shared payment-document presenter, reading the
 * ExpenseModel held by the ExpenseProvider. Before a load or a save, it fills in a default contact
 * name. Then validateDocument either empties the items of an untouched draft, or copies the
 * matching category's account fields into the first item and onto the model. After that, a default
 * description is set. Status actions, form locking and editing are narrowed for expenses in batch
 * tax filing, and the PDF and share parameters are tagged with the expense document type.
 * Categories fetched into categoryList are what findCategory searches.
 */
package app.document

import android.content.Context
import app.common.DateUtils
import app.document.draft.ExpenseCategoryProvider
import app.document.draft.ExpenseProvider
import app.document.draft.ItemModelProvider
import app.document.list.ExpenseCategoryItem
import app.document.service.AutoKeyExpenseRepository
import app.document.service.ExpenseRemoteDataSource
import app.handler.ProfileProvider
import app.handler.SessionManager
import com.mirovia.android.R
import com.mirovia.android.data.BatchTaxFilingAlertMsgType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ExpenseCategoryViewTypes
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.document.ExpenseStatus
import com.mirovia.android.data.document.SupplierInvoiceStatus
import com.mirovia.android.models.ExpenseCategoryModel
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.IExpenseCategoryModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.models.document.items.IExpenseItemModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.util.ViewMode
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.Calendar

open class ExpensePresenter(
    contextParam: Context,
    profileProvider: ProfileProvider,
    presenterService: ExpenseRemoteDataSource,
    expenseProvider: ExpenseProvider,
    currentCategoryListObject: ExpenseCategoryProvider,
    expenseItemModelProvider: ItemModelProvider,
    documentRepository: DocumentTypeNames,
    autoKeyExpenseRepository: AutoKeyExpenseRepository,
    remoteConfigService: RemoteConfigService
) : BasePaymentDocument<ExpenseModel>(
    contextParam, profileProvider, presenterService, expenseProvider, expenseItemModelProvider, documentRepository, remoteConfigService
),
    ExpenseDocumentHandler {
    /**
     * Reports the current model's batch-filing flag rather than its status, so any expense in
     * batch filing is treated as voided.
     */
    override fun isVoided(): Boolean {
        return currentModel().isInBatchFiling()
    }

    override fun getDocumentType(): DocumentType {
        return DocumentType.Expense
    }

    private val context: Context = contextParam
    private val currentObject: ExpenseProvider = expenseProvider
    private val autoKeyService: AutoKeyExpenseRepository = autoKeyExpenseRepository
    /**
     * Filled by loadCategories and scanned by findCategory. Until it holds data, no category
     * matches and copyCategoryFields leaves items as they are.
     */
    val categoryList: ExpenseCategoryProvider = currentCategoryListObject

    private fun currentModel(): ExpenseModel = currentObject.get()

    override fun isPaid(expenseModel: ExpenseModel): Boolean {
        return expenseModel.getStatus() == ExpenseStatus.paid.id
    }

    /**
     * Errors are ignored: on failure or a null result, categoryList keeps its previous value.
     */
    open fun loadCategories() {
        (service as ExpenseRemoteDataSource).getExpenseCategories(object : ResultCallback<List<ExpenseCategoryModel>> {
            override fun onResult(result: List<ExpenseCategoryModel>?, error: FlowException?) {
                result?.let { categoryList.setValue(it) }
            }
        })
    }

    override fun reset() {
        currentObject.ensureItems()
    }

    /**
     * Runs when a category row is picked. It clears every category, debit and credit field on both
     * the first item and the model, setting ids to 0L, and stores only the picked row's code as
     * the system code. Because the codes are now null, the next applyCategoryDefaults refills the
     * fields from the category with that code. It reads getItems()[0], so at least one item must
     * exist.
     */
    override fun setDataListener(item: ExpenseCategoryItem) {
        val model = currentModel()
        val iExpenseCategoryModel: IExpenseCategoryModel = model.getItems()[0] as IExpenseItemModel
        iExpenseCategoryModel.setCreditNameLocal(null)
        iExpenseCategoryModel.setCreditCode(null)
        iExpenseCategoryModel.setCreditCategory(null)
        iExpenseCategoryModel.setCreditId(0L)
        iExpenseCategoryModel.setCategoryNameForeign(null)
        iExpenseCategoryModel.setCategoryNameLocal(null)
        iExpenseCategoryModel.setCreditNameForeign(null)
        iExpenseCategoryModel.setCategoryId(0L)
        iExpenseCategoryModel.setDebitNameForeign(null)
        iExpenseCategoryModel.setDebitNameLocal(null)
        iExpenseCategoryModel.setDebitCode(null)
        iExpenseCategoryModel.setDebitCategory(null)
        iExpenseCategoryModel.setDebitId(0L)
        iExpenseCategoryModel.setSystemCode(item.code)
        model.setCreditNameLocal(null)
        model.setCreditCode(null)
        model.setCreditCategory(null)
        model.setCreditId(0L)
        model.setCategoryNameForeign(null)
        model.setCategoryNameLocal(null)
        model.setCreditNameForeign(null)
        model.setCategoryId(0L)
        model.setDebitNameForeign(null)
        model.setDebitNameLocal(null)
        model.setDebitCode(null)
        model.setDebitCategory(null)
        model.setDebitId(0L)
        model.setSystemCode(item.code)
    }

    /**
     * Special handling applies only when the expense is waiting for a refund or is in batch
     * filing. In that case some actions go to onBatchTaxFilingUpdated instead of the base action;
     * all other expenses use the base behaviour directly.
     */
    override fun performStatusAction(documentStatusActions: DocumentStatusActions, t: ExpenseModel, documentActionListener: DocumentActionListener) {
        if (t.getBatchFilingStatus() == SupplierInvoiceStatus.waitingForRefund.id || t.isInBatchFiling()) {
            val status = t.getStatus()
            val expenseStatus = ExpenseStatus.approved
            // Approved: both void and reset are diverted to the batch tax listener.
            if (status == expenseStatus.id) {
                when (documentStatusActions) {
                    DocumentStatusActions.voidd, DocumentStatusActions.Reset -> {
                        documentActionListener.onBatchTaxFilingUpdated(t)
                    }
                    else -> {
                        super.performStatusAction(documentStatusActions, t, documentActionListener)
                    }
                }
            } else if (status == ExpenseStatus.paid.id) {
                when (documentStatusActions) {
                    DocumentStatusActions.voidd -> {
                        documentActionListener.onBatchTaxFilingUpdated(t)
                    }
                    else -> {
                        super.performStatusAction(documentStatusActions, t, documentActionListener)
                    }
                }
            } else if (status == ExpenseStatus.received.id) {
                when (documentStatusActions) {
                    DocumentStatusActions.voidd -> {
                        documentActionListener.onBatchTaxFilingUpdated(t)
                    }
                    else -> {
                        super.performStatusAction(documentStatusActions, t, documentActionListener)
                    }
                }
            }
        } else {
            super.performStatusAction(documentStatusActions, t, documentActionListener)
        }
    }

    /**
     * With allowEstimatedTime, the date comes from the raw date string parsed in the API_1 format,
     * and is null when that string is blank. Otherwise the stored document date is returned.
     */
    override fun getExpenseDate(allowEstimatedTime: Boolean, model: ExpenseModel): Calendar? {
        return if (allowEstimatedTime) {
            if (model.getDateString().isNullOrBlank()) {
                null
            } else {
                model.getDateString()?.let { DateUtils.parseDate(it, ViewMode.API_1) }
            }
        } else {
            model.getDocumentDate()
        }
    }

    /**
     * Only the ReceiptPayment action is relabelled as paid. The action objects from the base list
     * are changed in place, and the same list is returned.
     */
    override fun getStatusActions(model: ExpenseModel): List<DocumentStatusActionModel> {
        val statusActions = super.getStatusActions(model)
        for (action in statusActions) {
            if (action.statusAction == DocumentStatusActions.ReceiptPayment) {
                action.text = context.getString(R.string.action_status_paid)
            }
        }
        return statusActions
    }

    // An untouched draft: zero total, no description, the default system code and no attachments.
    private fun isBlankDraft(expenseModelValue: ExpenseModel): Boolean {
        // Both casts assume the first item is an IExpenseItemModel and that one exists;
        // applyCategoryDefaults checks that items are non-empty before calling this.
        return expenseModelValue.getGrandTotal() ==
            0.0 && (expenseModelValue.getItems()[0] as IExpenseItemModel).getCategoryName().isNullOrEmpty() &&
            (expenseModelValue.getItems()[0] as IExpenseItemModel).getSystemCode() == 1033L &&
            expenseModelValue.getMedia().isNullOrEmpty()
    }

    /**
     * A linear scan that returns the first category with that system code, or null when none match
     * or categoryList is empty.
     */
    private fun findCategory(systemCode: Long): ExpenseCategoryModel? {
        for (category in categoryList.get()) {
            if (category.getSystemCode() == systemCode) {
                return category
            }
        }
        return null
    }

    // Fills the item's account fields from the category unless both codes are already set.
    private fun copyCategoryFields(
        item: IExpenseItemModel,
        category: IExpenseCategoryModel?
    ): IExpenseItemModel {
        // With a null category, the item comes back untouched.
        if (category != null) {
            if (item.getDebitCode().isNullOrEmpty() || item.getCreditCode().isNullOrEmpty()) {
                // Each NameLocal value gets the code plus the local name, falling back to the
                // foreign name when the local one is empty; the NameForeign value does the
                // reverse. For example, debit code 600 with an empty local name and foreign name
                // Rent gives "600 / Rent" for both. An empty code yields empty strings.
                val debitCode = if (category.getDebitCode().isNullOrEmpty()) "" else if (category.getDebitNameLocal().isNullOrEmpty()) category.getDebitCode() + " / " + category.getDebitNameForeign() else category.getDebitCode() + " / " + category.getDebitNameLocal()
                val debitName = if (category.getDebitCode().isNullOrEmpty()) "" else if (category.getDebitNameForeign().isNullOrEmpty()) category.getDebitCode() + " / " + category.getDebitNameLocal() else category.getDebitCode() + " / " + category.getDebitNameForeign()
                val creditCode = if (category.getCreditCode().isNullOrEmpty()) "" else if (category.getCreditNameLocal().isNullOrEmpty()) category.getCreditCode() + " / " + category.getCreditNameForeign() else category.getCreditCode() + " / " + category.getCreditNameLocal()
                val creditName = if (category.getCreditCode().isNullOrEmpty()) "" else if (category.getCreditNameForeign().isNullOrEmpty()) category.getCreditCode() + " / " + category.getCreditNameLocal() else category.getCreditCode() + " / " + category.getCreditNameForeign()
                // The same item object is mutated and returned, so the caller's reassignment
                // stores the same reference back.
                item.setCategoryId(category.getCategoryId())
                item.setCategoryNameLocal(category.getCategoryNameLocal())
                item.setCategoryNameForeign(category.getCategoryNameForeign())
                item.setSystemCode(category.getSystemCode())
                item.setDebitId(category.getDebitId())
                item.setDebitCategory(category.getDebitCategory())
                item.setDebitCode(category.getDebitCode())
                item.setDebitNameLocal(debitCode)
                item.setDebitNameForeign(debitName)
                item.setCreditId(category.getCreditId())
                item.setCreditCategory(category.getCreditCategory())
                item.setCreditCode(category.getCreditCode())
                item.setCreditNameLocal(creditCode)
                item.setCreditNameForeign(creditName)
                return item
            }
        }
        return item
    }

    // Category defaults are applied first; the answer is the base one, whether the model changed
    // since it was saved.
    override fun isDeletable(model: ExpenseModel): Boolean = applyCategoryDefaults(model)

    /**
     * Leaves a model with no items alone. A blank draft loses its items; otherwise the first item
     * is filled from its category and mirrored onto the model. The return value is the base
     * isDeletable result, computed after these changes.
     */
    private fun applyCategoryDefaults(model: ExpenseModel): Boolean {
        if (!model.getItems().isNullOrEmpty()) {
            if (isBlankDraft(model)) {
                // After this, items may be empty. loadExpense, saveWithMode and validateDocument
                // check for that before reading the first item.
                model.getItems().clear()
            } else {
                // The lookup uses the item's current system code, so a code just set by
                // setDataListener selects the newly picked category.
                val systemCode = (model.getItems()[0] as IExpenseItemModel).getSystemCode()
                val category = findCategory(systemCode)
                model.getItems()[0] = copyCategoryFields(model.getItems().first() as IExpenseItemModel, category) as IDocumentItemModel
                val expenseCategoryModel: IExpenseCategoryModel = model.getItems()[0] as IExpenseItemModel
                // Copies the item's category and account fields onto the model, so the header and
                // the first item carry the same values.
                model.setCategoryId(expenseCategoryModel.getCategoryId())
                model.setCategoryNameLocal(expenseCategoryModel.getCategoryNameLocal())
                model.setCategoryNameForeign(expenseCategoryModel.getCategoryNameForeign())
                model.setSystemCode(expenseCategoryModel.getSystemCode())
                model.setDebitId(expenseCategoryModel.getDebitId())
                model.setDebitCategory(expenseCategoryModel.getDebitCategory())
                model.setDebitCode(expenseCategoryModel.getDebitCode())
                model.setDebitNameLocal(expenseCategoryModel.getDebitNameLocal())
                model.setDebitNameForeign(expenseCategoryModel.getDebitNameForeign())
                model.setCreditId(expenseCategoryModel.getCreditId())
                model.setCreditCategory(expenseCategoryModel.getCreditCategory())
                model.setCreditCode(expenseCategoryModel.getCreditCode())
                model.setCreditNameLocal(expenseCategoryModel.getCreditNameLocal())
                model.setCreditNameForeign(expenseCategoryModel.getCreditNameForeign())
            }
        }
        return super.isDeletable(model)
    }

    /**
     * An expense in batch filing is never editable, whatever the base checks would say.
     */
    override fun canEdit(model: ExpenseModel): Boolean {
        if (model.isInBatchFiling()) {
            return false
        }
        return super.canEdit(model)
    }

    /**
     * Passes straight to the service's serial-by-date lookup, which answers the callback directly.
     */
    override fun formatDueDate(publishedOn: Calendar, callback: ResultCallback<String>) {
        service.getDocumentSerialByDate(publishedOn, callback)
    }

    /**
     * Any one reason forces review: the base check, more than one item, a positive deduction, a
     * first item with quantity above 1.0, or an accounting category view. For example, a single
     * item of quantity 2 needs review.
     */
    override fun requiresConfirmation(model: ExpenseModel): Boolean {
        var requiresReview = super.requiresConfirmation(model) || model.getItems().size > 1 || model.getDeduction() > 0.0
        if (!model.getItems().isNullOrEmpty()) {
            if ((model.getItems()[0] as IDocumentItemModel).getQuantity() > 1.0) {
                requiresReview = true
            }
        }
        if (model.getCategoryViewType() == ExpenseCategoryViewTypes.Accounting) {
            requiresReview = true
        }
        return requiresReview
    }

    override fun loadExpense(model: ExpenseModel, callback: ResultCallback<ExpenseModel>) {
        // Order matters. The contact default comes first, then validateDocument (which may clear the
        // items of a blank draft), then the description default only if items remain.
        if (model.getContactName().isNullOrEmpty()) {
            model.setContactName(context.getString(R.string.default_expense_contact_name))
        }
        validateDocument(model)
        if (!model.getItems().isNullOrEmpty() && (model.getItems()[0] as IExpenseItemModel).categoryName.isNullOrEmpty()) {
            (model.getItems()[0] as IExpenseItemModel).categoryName = context.getString(R.string.default_expense_description)
        }
        // The model-level description default is set even when validateDocument has cleared the
        // items.
        if (model.categoryName.isNullOrEmpty()) {
            model.categoryName = context.getString(R.string.default_expense_description)
        }
        // Saving goes through the auto-key repository rather than the base save; its result and
        // error reach the caller unchanged.
        autoKeyService.saveAutoKeyExpense(model, object : ResultCallback<ExpenseModel> {
            override fun onResult(result: ExpenseModel?, error: FlowException?) {
                callback.onResult(result, error)
            }
        })
    }

    /**
     * A plain pass-through to the auto-key repository.
     */
    override fun recognizeImage(autoKeyImage: AutoKeyImageModel, callback: ResultCallback<Boolean>) {
        autoKeyService.recognizeImage(autoKeyImage, object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean?, error: FlowException?) {
                callback.onResult(result, error)
            }
        })
    }

    /**
     * Locked when the base says so, when the status is anything but awaiting or none, or when the
     * expense is in batch filing. Since && binds tighter than ||, batch filing locks even an
     * awaiting expense.
     */
    override fun isFormLocked(detailMode: DetailMode, t: ExpenseModel): Boolean {
        return if (super.isFormLocked(detailMode, t)) {
            true
        } else t.getStatus() != ExpenseStatus.awaiting.id && t.getStatus() != ExpenseStatus.none.id || t.isInBatchFiling()
    }

    /**
     * Applies the same defaults as loadExpense except the model-level description, in the same
     * order, and then hands over to the base save.
     */
    override fun saveWithMode(serviceMode: ServiceMode, item: ExpenseModel, callback: FailureCallback<ExpenseModel>) {
        if (item.getContactName().isNullOrEmpty()) {
            item.setContactName(context.getString(R.string.default_expense_contact_name))
        }
        validateDocument(item)
        if (!item.getItems().isNullOrEmpty() && (item.getItems()[0] as IExpenseItemModel).categoryName.isNullOrEmpty()) {
            (item.getItems()[0] as IExpenseItemModel).categoryName = context.getString(R.string.default_expense_description)
        }
        super.saveWithMode(serviceMode, item, callback)
    }

    /**
     * Returns an empty string when no problem is found. The error text appears only when
     * applyCategoryDefaults returns true, items remain, and the first item has neither a debit nor
     * a credit id. For example, setDataListener zeroes both ids, and a code with no match in
     * categoryList leaves them at zero.
     */
    protected override fun validateDocument(model: ExpenseModel): String {
        if (applyCategoryDefaults(model)) {
            if (!model.getItems().isNullOrEmpty()) {
                val expenseCategoryModel: IExpenseCategoryModel = model.getItems()[0] as IExpenseItemModel
                if (expenseCategoryModel.getDebitId() == 0L && expenseCategoryModel.getCreditId() == 0L) {
                    return context.getString(R.string.error_no_category_please_contact_us)
                }
            }
        }
        return ""
    }

    /**
     * Keeps, in their original order, only the attachments whose fileUriString is null; all others
     * are dropped.
     */
    override fun prepareAttachments(imagesList: List<AttachmentModel>): List<AttachmentModel> {
        val syncedImages: MutableList<AttachmentModel> = ArrayList()
        for (image in imagesList) {
            if (image.fileUriString == null) {
                syncedImages.add(image)
            }
        }
        return syncedImages
    }

    override fun normalizeForMode(detailMode: DetailMode, expenseModelValue: ExpenseModel): ExpenseModel {
        TODO("not implemented")
    }

    override fun canChangeDetailMode(detailMode: DetailMode, model: ExpenseModel): Boolean {
        TODO("not implemented")
    }

    /**
     * Adds the expense document type to the base PDF parameters and sets all four invoice flags to
     * false.
     */
    protected override fun buildPdfParams(expenseModelValue: ExpenseModel, language: SessionManager.Language): JsonObject {
        val params = super.buildPdfParams(expenseModelValue, language)
        params.addProperty("documentType", DocumentType.Expense.getId())
        params.addProperty("Invoice", false)
        params.addProperty("InvoiceCopy", false)
        params.addProperty("taxInvoice", false)
        params.addProperty("taxInvoiceCopy", false)
        return params
    }

    /**
     * Adds only the expense document type to the base share parameters.
     */
    protected override fun buildShareParams(documentId: Int, language: SessionManager.Language): JsonObject {
        val params: JsonObject = super.buildShareParams(documentId, language)
        params.addProperty("documentType", DocumentType.Expense.getId())
        return params
    }

    override fun getStatusModel(statusString: String): DocumentStatusModel {
        // Every "void" in the text, case-sensitive, becomes "voidd" to match the enum constant, so
        // "void" maps to voidd. valueOf throws IllegalArgumentException for text that names no
        // constant, and constants not listed fall to the new-status label.
        return when (ExpenseStatus.valueOf(statusString.replace("void", "voidd", false))) {
            ExpenseStatus.awaiting -> DocumentStatusModel(context.getString(R.string.awaiting_invoice), -0x666667)
            ExpenseStatus.approved -> DocumentStatusModel(context.getString(R.string.approved), -0x450bf)
            ExpenseStatus.voidd -> DocumentStatusModel(context.getString(R.string.void2), -0x40e1d2)
            ExpenseStatus.paid -> DocumentStatusModel(context.getString(R.string.paid_purchase_order), -0xd458e9)
            ExpenseStatus.received -> DocumentStatusModel(context.getString(R.string.received_status), -0xd76734)
            else -> DocumentStatusModel(context.getString(R.string.new_status), -0xffffff)
        }
    }

    override fun getBatchTaxAlertType(): BatchTaxFilingAlertMsgType {
        // Reads the provider's current model, not a passed one. Waiting for refund maps to
        // DeletePurchasingTax, a created batch filing to VoidRecordedTax, and anything else to
        // None.
        return if (currentModel().getBatchFilingStatus() == SupplierInvoiceStatus.waitingForRefund.id) {
            BatchTaxFilingAlertMsgType.DeletePurchasingTax
        } else if (currentModel().getBatchFilingStatus() == SupplierInvoiceStatus.createdBatchFiling.id) {
            BatchTaxFilingAlertMsgType.VoidRecordedTax
        } else {
            BatchTaxFilingAlertMsgType.None
        }
    }
}
