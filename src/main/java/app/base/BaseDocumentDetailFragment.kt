/*
 * Base for document detail screens that share a document by email. showAttachmentsDialog reads
 * payment info settings on the IO dispatcher, opens an attachment picker on the main thread and
 * hands the user's choice to the subclass's onAttachmentsLoaded. fetchAndShow shows a loading
 * dialog, asks loadAttachments for a result and, on a non-null string, opens an email chooser.
 * showProgress and dismissProgress share progressDialog, and pendingAction holds a runnable that
 * both the picker and the email paths reset to null.
 */
package app.base

import alertdialog.LoadingDialog
import android.content.Intent
import android.net.Uri
import app.document.DocumentHandler
import app.settings.repository.SettingsRepository
import app.base.BackPressHandler
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.settings.paymentinfo.PaymentInfoSettingsModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.shared.BaseActivity
import email.attachment.EmailAttachmentDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseDocumentDetailFragment<T> : BackPressHandler<T>() {

    /**
     * Holds at most one loading dialog at a time, and is null when none is showing.
     */
    private var progressDialog: LoadingDialog? = null
    private var pendingAction: Runnable? = null

    abstract fun loadAttachments(
        preselected: List<ShareAttachmentType>?,
        callback: ResultCallback<String>
    )

    abstract fun onAttachmentsLoaded(attachments: List<ShareAttachmentType>?)

    fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    protected fun setPendingAction(runnable: Runnable?) {
        this.pendingAction = runnable
    }

    /**
     * Returns whatever setPendingAction stored; it is reset to null whenever the attachments
     * dialog is requested or the email chooser is started.
     */
    fun getPendingAction(): Runnable? = pendingAction

    /**
     * Any running loading dialog is closed and the pending action dropped before the settings are
     * read, so neither carries over into the picker.
     */
    protected fun showAttachmentsDialog(
        settingsRepository: SettingsRepository,
        documentType: DocumentType,
        handler: DocumentHandler<*>
    ) {
        dismissProgress()
        pendingAction = null

        lifecycleScope.launch(Dispatchers.IO) {
            val paymentInfoSettings =
                settingsRepository.getPaymentInfoSettings()
            // True only when the settings load succeeded and at least one of cash, cheque,
            // transfer or the remark option is checked; a failed load gives false.
            val isAnyEnabled =
                (if (paymentInfoSettings is ResultWrapper.Success) {
                    val paymentInfoSettingsResult =
                        (paymentInfoSettings).value as PaymentInfoSettingsModel
                    paymentInfoSettingsResult.payment.cash.isChecked
                                || paymentInfoSettingsResult.payment.cheque.isChecked
                                || paymentInfoSettingsResult.payment.transfer.isChecked
                                || paymentInfoSettingsResult.additionalInformation.remark.isChecked
                } else {
                    false
                })
            // The coroutine is cancelled when the fragment is destroyed, so this runs only while attached.
            withContext(Dispatchers.Main) {
                // The dialog gets the handler's email attachments, fetched with the argument true,
                // and reports the user's selection through onAttachmentsLoaded.
                EmailAttachmentDialog.newInstance(
                    documentType, handler.getEmailAttachments(true), isAnyEnabled
                ) { attachments ->
                    onAttachmentsLoaded(attachments)
                }
                    .show(
                        (requireActivity() as BaseActivity).supportFragmentManager,
                        ShareAttachmentType::class.simpleName
                    )
            }
        }
    }

    private fun launchEmailIntent(
        attachmentUri: Uri?,
        documentName: String?,
        customerName: String?
    ) {
        // Create email intent — let any email client pick it up
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            type = "text/plain"

            // Start with a dummy URI
            data = Uri.parse("mailto:")

            // The subject is the localized prefix followed directly by the document name, with no
            // separator.
            putExtra(
                Intent.EXTRA_SUBJECT,
                "${getString(R.string.intent_file_email_subject)}$documentName"
            )
            putExtra(
                Intent.EXTRA_TEXT,
                "${getString(R.string.intent_file_email_detail)}$customerName"
            )

            // The read-permission flag is only set when there is an attachment, so the receiving
            // client can open that content URI.
            if (attachmentUri != null) {
                putExtra(Intent.EXTRA_STREAM, attachmentUri)
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
        }

        // Start chooser so user can pick an email client
        requireContext().startActivity(Intent.createChooser(emailIntent, "Send email..."))
        pendingAction = null
    }

    /**
     * The string from loadAttachments becomes the document name in the subject, and title becomes
     * the customer name in the body. The loading dialog is dismissed whether or not a result
     * arrives, and an error with no result opens nothing.
     */
    protected fun fetchAndShow(title: String) {
        showProgress()

        loadAttachments(null, object : ResultCallback<String> {
            override fun onResult(result: String?, error: FlowException?) {
                result?.let {
                    dismissProgress()
                    launchEmailIntent(null, result, title)
                } ?: run {
                    dismissProgress()
                }

            }
        })
    }

    /**
     * An existing dialog is reused, so repeated calls still show only one.
     */
    protected fun showProgress() {
        progressDialog ?: run {
            progressDialog = LoadingDialog.show(requireContext())
        }
    }
}
