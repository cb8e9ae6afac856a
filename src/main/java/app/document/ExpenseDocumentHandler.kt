package app.document

import app.document.list.ExpenseCategoryItem
import app.handler.AttachmentRepository
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.repository.base.service.ResultCallback
import java.util.Calendar

/**
 * The document handler of expenses: categories, receipt images and the auto-key scan.
 */
interface ExpenseDocumentHandler : DocumentItemHandler<ExpenseModel>, PaymentDocumentHandler<ExpenseModel>,
    BatchTaxFilingAlertProvider, AttachmentRepository {
    /**
     * Makes sure the expense being edited has its items.
     */
    fun reset()

    /**
     * Clears the accounts of the expense being edited and sets the picked category's code.
     */
    fun setDataListener(item: ExpenseCategoryItem)

    /**
     * The expense date; with allowEstimatedTime the date read from the scan, null when there is
     * none.
     */
    fun getExpenseDate(allowEstimatedTime: Boolean, model: ExpenseModel): Calendar?

    /**
     * Gets the document number the server gives for this date.
     */
    fun formatDueDate(publishedOn: Calendar, callback: ResultCallback<String>)

    /**
     * Fills the defaults and saves the expense built from a scan.
     */
    fun loadExpense(model: ExpenseModel, callback: ResultCallback<ExpenseModel>)

    fun recognizeImage(autoKeyImage: AutoKeyImageModel, callback: ResultCallback<Boolean>)

    /**
     * The attachments already on the server.
     */
    fun prepareAttachments(imagesList: List<AttachmentModel>): List<AttachmentModel>
}
