/*
 * Builds a per-document options menu in a DialogFragment and sends each chosen item to one of six
 * actions: status change, preview or share, email, link sharing, duplication or deletion. A
 * DocumentHandler looked up for the document type in the fragment arguments supplies the
 * capability checks, the model (fetched again through createNew by each action) and the remote
 * operations. Results come back through ResultCallback and DocumentActionListener callbacks. These
 * dismiss loading dialogs, start follow-up activities from list fragments found in the host's
 * fragment manager, notify the optional DocumentUpdateListener and log analytics payloads.
 * Instances must come from newInstance, because onCreateDialog reads the type argument and the
 * companion holds the menu title and the snackbar anchor.
 */
package app.document.options

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.data.BatchTaxFilingAlertMsgType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IBatchTaxFilingModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.models.eventCRM.UserDocumentPayloadModel
import com.mirovia.android.models.eventCRM.UserWithHoldingTaxPayloadModel
import com.mirovia.android.models.settings.paymentinfo.PaymentInfoSettingsModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.onlineSlip.OnlineSlipPreviewActivity
import com.mirovia.android.ui.paymentInfo.PaymentInfoActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.withholdingTax.WithholdingTaxActivity
import com.google.android.material.snackbar.Snackbar

import alertdialog.AlertDialogFragment
import alertdialog.ConfirmDialog
import alertdialog.LoadingDialog

import app.document.BatchTaxFilingAlertProvider
import app.document.DocumentActionListener
import app.document.DocumentHandler
import app.document.OnlineSlipDocumentHandler
import app.document.ui.DocumentListFragment
import app.expense.detail.ExpenseFragment
import ui.autokey.list.ExpenseListFragment
import app.utils.getDocumentHandler
import app.handler.BankRepository
import app.handler.PayloadBuilder
import app.autokey.AppPreferences
import app.settings.repository.SettingsRepository
import email.attachment.AttachmentSelectionCallback
import email.attachment.EmailAttachmentDialog
import app.tracking.DocumentEventTracker
import app.common.DateFormats
import app.common.IntentNavigator
import app.common.SecureHelper
import app.common.formatCalendar
import com.mirovia.android.models.extension.status

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

/**
 * The host context must be a BaseActivity, because the duplicate, attachment and status-callback
 * paths cast mContext to it to reach its supportFragmentManager; any other host throws
 * ClassCastException on those paths.
 */
class DocumentOptionsDialog : DialogFragment() {
    /**
     * Captured in onCreateDialog and null before that; most actions dereference it with !!, so
     * they may only run once the dialog has been created.
     */
    private var mContext: Context? = null
    /**
     * Optional receiver for delete and status-change results; when it is null, those results are
     * only shown locally or tracked and not passed on.
     */
    private var listener: DocumentUpdateListener? = null
    /**
     * Assigned in onCreateDialog from getDocumentHandler; any action that reaches it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var documentHandler: DocumentHandler<IBaseDocumentModel>
    /**
     * Source label sent with online slip preview analytics. showPreviewSheet sets it from
     * hasDeduction, and openOnlineSlipPreview fills in a default only while it is still empty.
     */
    private var lastTrackingSource = ""

    /**
     * Koin resolves each injected dependency lazily on first access, so nothing is looked up until
     * an action uses it.
     */
    private val settingsService: AppPreferences by inject()

    private val paymentInfoService: SettingsRepository by inject()

    /**
     * Used here only to load the user's bank accounts before opening the online slip preview.
     */
    private val documentRepository: BankRepository by inject()
    private val analyticsTracker: DocumentEventTracker by inject()

    private val payloadFactory: PayloadBuilder by inject()

    /**
     * Consulted only for the isNewEmailFormEnabled flag that picks between the two email flows.
     */
    private val sessionRepository: RemoteConfigService by inject()

    /**
     * Read from arguments in onCreateDialog; most later paths use it with !!, so it must be set by
     * then.
     */
    private var documentType: DocumentType? = null

    /**
     * onDocumentRemoved fires after a delete reports true; onDocumentChanged receives the non-null
     * model returned by a status action.
     */
    interface DocumentUpdateListener {
        fun onDocumentRemoved()
        fun onDocumentChanged(model: IBaseDocumentModel)
    }

    /**
     * Receives the flag computed by requestStoragePermission from the Dexter report.
     */
    interface StoragePermissionCallback {
        fun onResult(granted: Boolean)
    }

    /**
     * The cast to the non-null DocumentType throws if the "document_type" argument is missing or
     * of another type, so the dialog must be built through newInstance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fetch args and build menu options
        documentType = arguments?.getSerializable("document_type") as DocumentType
        documentHandler = getDocumentHandler(documentType!!)
        // Later steps use mContext with !! and cast it to BaseActivity, so the host must
        // be that activity type.
        mContext = context
        // The label list is kept besides the array so the click index can be turned back into
        // text; dispatch compares strings, not positions. For example, when change_status is left
        // out, index 0 is preview_share and still matches its own branch.
        val labels = buildOptionLabels()
        val options = labels.toTypedArray()
        val alertDialogBuilder = AlertDialog.Builder(mContext!!)
        // sheetTitle comes from the companion, so it is whatever the latest newInstance call
        // stored.
        alertDialogBuilder.setTitle(sheetTitle)
            .setItems(options) { _, choice ->
                when (labels[choice]) {
                    getString(R.string.change_status) -> {
                        // The model passed to the status menu is taken fresh from the handler at
                        // click time.
                        val model = documentHandler.createNew()
                        showStatusMenu(model)
                    }
                    // Handlers that support online slips for this type get a two-choice sheet;
                    // every other case goes straight to the PDF preview path.
                    getString(R.string.preview_share) -> {
                        // If it's OnlineSlip with supported types, show preview sheet
                        if (documentHandler is OnlineSlipDocumentHandler<*> &&
                            (documentHandler as OnlineSlipDocumentHandler<*>).isSupported(documentType)) {
                            showPreviewSheet()
                        } else {
                            checkStoragePermissionAndPreview()
                        }
                    }
                    getString(R.string.email) -> {
                        emailDocument()
                    }
                    getString(R.string.share_link) -> {
                        showAttachmentsDialog()
                    }
                    getString(R.string.duplicate_document) -> {
                        // documentType was already checked non-null here by
                        // getDocumentHandler(documentType!!) in this method.
                        duplicateDocument(documentType!!, documentHandler.createNew())
                    }
                    getString(R.string.delete) -> {
                        confirmDelete(documentHandler.createNew())
                    }
                }
            }
        return alertDialogBuilder.create()
    }

    // Build up the list of option labels based on the handler’s capabilities
    fun buildOptionLabels(): List<String> {
        val list = mutableListOf<String>()
        if (documentHandler.canDelete(documentHandler.createNew())) {
            list.add(getString(R.string.change_status))
        }
        list.add(getString(R.string.preview_share))
        list.add(getString(R.string.email))
        list.add(getString(R.string.share_link))
        if (documentHandler.canEdit(documentHandler.createNew())) {
            list.add(getString(R.string.duplicate_document))
        }
        if (documentHandler.exists(documentHandler.createNew())) {
            list.add(getString(R.string.delete))
        }
        return list
    }

    /**
     * The document type sent with the email request comes from settingsService, not from the
     * fragment argument; attachments may be null, as in the email fallback.
     */
    private fun sendDocumentAttachments(attachments: List<ShareAttachmentType>?, callback: ResultCallback<String>) {
        val model = documentHandler.createNew()
        documentHandler.sendEmail(model.id, settingsService.getDocumentType(), attachments, callback)
    }

    /**
     * Chooses one of three alerts. With the bank menu visible, a read-only user gets an OK-only
     * message and other users are offered bank account creation; with the menu hidden, a
     * no-permission message with OK is shown.
     */
    private fun showOnlineSlipAlert(context: Context) {
        if (settingsService.isBankMenuVisible()) {
            if (settingsService.isReadOnlyUser()) {
                ConfirmDialog(
                    context,
                    context.getString(R.string.alert_cannot_share_online_slip_no_edit_bank_permission_title),
                    context.getString(R.string.alert_cannot_share_online_slip_no_edit_bank_permission_detail),
                    context.getString(R.string.ok),
                    null
                ).showDialog()
            } else {
                // Only the positive button opens the MyBank screen; cancel just closes the dialog.
                ConfirmDialog(
                    context,
                    context.getString(R.string.cannot_share_online_slip_title),
                    context.getString(R.string.cannot_share_online_slip_detail),
                    context.getString(R.string.create_bank_account),
                    context.getString(R.string.cancel)
                ) { _, choice -> if (choice == DialogInterface.BUTTON_POSITIVE) IntentNavigator.openMyBank(
                    context,
                    false
                ) }.showDialog()
            }
        } else {
            ConfirmDialog(
                context,
                context.getString(R.string.cannot_share_online_slip_title_no_permission),
                context.getString(R.string.cannot_share_online_slip_detail_no_permission),
                context.getString(R.string.ok),
                null
            ).showDialog()
        }
    }

    /**
     * ACTION_SENDTO with a "mailto:" URI limits the chooser to email apps. The subject is the
     * resource text followed by the handler title, and the body is the detail text followed by the
     * shared URL.
     */
    private fun composeEmail(fileUri: Uri?, sharedUrl: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.type = "text/plain"
        intent.data = Uri.parse("mailto:")
        val subject = mContext!!.getString(R.string.intent_file_email_subject)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject + documentHandler.title)
        intent.putExtra(Intent.EXTRA_TEXT, mContext!!.getString(R.string.intent_file_email_detail) + sharedUrl)
        // Current callers pass null, so no stream is attached; the read grant is set only when a
        // file URI is given.
        if (fileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // The chooser title is a fixed literal, while the subject and body come from resources.
        mContext!!.startActivity(Intent.createChooser(intent, "Send email..."))
    }

    // Export the PDF and open it in an external viewer
    private fun sharePreviewDocument() {
        val progress = LoadingDialog.show(mContext)
        exportPdf(object : ResultCallback<Uri> {
            override fun onResult(uri: Uri?, error: FlowException?) {
                progress.dismiss()
                // A message appears only when there is no URI and an error is present; a null URI
                // with a null error shows nothing. A null anchor also suppresses it.
                if (uri == null && error != null) {
                    anchorView?.let { Snackbar.make(it, error.message ?: "", Snackbar.LENGTH_LONG).show() }
                }
                if (uri != null) {
                    // The exported PDF is handed to any viewer registered for application/pdf,
                    // with a read grant on the URI.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/pdf")
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    mContext!!.startActivity(intent)
                }
            }
        })
        analyticsTracker.trackDocument(EventTracks.PreViewDocument, documentType!!)
        trackUserEvent(UserAnalyticEvents.documentPreview.value, "DocListPreview/Share")
    }

    /**
     * If both storage permissions are already held, the preview starts directly; otherwise
     * requestStoragePermission is asked and the preview follows the flag its callback receives.
     */
    private fun checkStoragePermissionAndPreview() {
        val secureHelper = SecureHelper.getInstance()
        if (secureHelper.hasRequiredPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )) {
            sharePreviewDocument()
        } else {
            requestStoragePermission(object : StoragePermissionCallback {
                override fun onResult(granted: Boolean) {
                    if (!granted) {
                        sharePreviewDocument()
                    }
                }
            })

        }
    }

    /**
     * The flag decides between the newer email screen and the link-based fallback. Both tracking
     * calls run in either case, even when mContext is null and nothing is opened.
     */
    private fun emailDocument() {
        if (sessionRepository.isNewEmailFormEnabled()) {
            mContext?.let {
                val model = documentHandler.createNew()
                // The new form gets the id and serial of a freshly created model, with "DocList"
                // as its source label.
                IntentNavigator.sendDocumentEmail(
                    it,
                    documentType!!,
                    model.id,
                    model.documentSerial,
                    "DocList")
            }

        } else {
            startEmailFallback()
        }
        analyticsTracker.trackDocument(EventTracks.EmailDocument, documentType!!)
        trackUserEvent(UserAnalyticEvents.documentSendEmail.value, "DocList")
    }

    /**
     * The loading dialog is dismissed on both outcomes; an error is not shown to the user, and the
     * composer opens only when a link string comes back.
     */
    private fun startEmailFallback() {
        val progress = LoadingDialog.show(mContext)
        sendDocumentAttachments(null, object : ResultCallback<String> {
            override fun onResult(result: String?, error: FlowException?) {
                if (result != null) {
                    progress.dismiss()
                    composeEmail(null, result)
                } else {
                    progress.dismiss()
                }
            }
        })

    }

    /**
     * Any model that is not a WithholdingTaxModel is cast to IDocumentModel, so a model of neither
     * kind would throw ClassCastException here.
     */
    private fun trackDocumentEvent(key: Int) {
        val model = documentHandler.createNew()
        if (model is WithholdingTaxModel) {
            val payload = payloadFactory.withholdingTaxPayloadFor(documentType!!, model as IWithholdingTaxModel)
            payloadFactory.logEvent(key, payload)
        } else {
            val payload = payloadFactory.documentPayloadFor(documentType!!, model as IDocumentModel)
            payloadFactory.logEvent(key, payload)
        }
    }

    /**
     * Like trackDocumentEvent, but wraps the document payload with the user payload and the
     * caller's source label before logging.
     */
    private fun trackUserEvent(key: Int, from: String) {
        val model = documentHandler.createNew()
        val userData = payloadFactory.userPayload()
        if (model is WithholdingTaxModel) {
            val payload = payloadFactory.withholdingTaxPayloadFor(documentType!!, model as IWithholdingTaxModel)
            val whtPayload = UserWithHoldingTaxPayloadModel.create(userData, payload, from)
            payloadFactory.logEvent(key, whtPayload)
        } else {
            val payload = payloadFactory.documentPayloadFor(documentType!!, model as IDocumentModel)
            val docPayload = UserDocumentPayloadModel.createFrom(userData, payload, from)
            payloadFactory.logEvent(key, docPayload)
        }
    }

    /**
     * The link string from the email request is shared as plain text through an ACTION_SEND
     * chooser; a null result only dismisses the progress dialog.
     */
    private fun shareDocumentLink(attachments: List<ShareAttachmentType>?) {
        val progress = LoadingDialog.show(mContext)
        sendDocumentAttachments(attachments, object : ResultCallback<String> {
            override fun onResult(result: String?, error: FlowException?) {
                progress.dismiss()
                if (result != null) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, result)
                    mContext!!.startActivity(Intent.createChooser(intent, "Share to..."))
                }
            }
        })
        analyticsTracker.trackDocument(EventTracks.ShareLinkDocument, documentType!!)
        trackUserEvent(UserAnalyticEvents.documentShareLink.value, "DocList")
    }

    /**
     * Settings are fetched on the Default dispatcher, then the work moves to Main, because showing
     * a DialogFragment must happen on the main thread.
     */
    private fun showAttachmentsDialog() {
        CoroutineScope(Dispatchers.Default).launch {
            val settingResult = paymentInfoService.getPaymentInfoSettings()
            // Attachments are offered only when some payment information is enabled
            var enableAttachment = false
            // Any non-success result leaves enableAttachment false. With success, for example cash
            // off, transfer on and the rest off, it becomes true.
            if (settingResult is ResultWrapper.Success<PaymentInfoSettingsModel>) {
                val setting = settingResult.value
                enableAttachment = setting.payment.cash.isChecked || setting.payment.transfer.isChecked ||
                        setting.payment.cheque.isChecked || setting.additionalInformation.remark.isChecked
            }
            withContext(Dispatchers.Main) {
                // getEmailAttachments(true) supplies the attachment choices; the selected list is
                // sent straight on to shareDocumentLink.
                val dialog: DialogFragment =
                    EmailAttachmentDialog.newInstance(
                        documentType!!,
                        documentHandler.getEmailAttachments(true),
                        enableAttachment,
                        object : AttachmentSelectionCallback {
                            override fun onAttachmentsSelected(attachments: List<ShareAttachmentType>) {
                                shareDocumentLink(attachments)
                            }
                        })
                // The cast requires the host to be a BaseActivity.
                dialog.show(
                    (mContext as BaseActivity).supportFragmentManager,
                    ShareAttachmentType::class.simpleName
                )
            }
        }
    }

    /**
     * The sheet ids 0 and 1 given to sheet are the values matched in the listener's when.
     */
    private fun showPreviewSheet() {
            val b = BottomSheet.Builder(requireActivity())
            b.title(R.string.preview_share)
            b.sheet(0, getString(R.string.preview_share_document))
            b.sheet(1, getString(R.string.preview_share_online_slip))
            b.listener { _, which ->
                when (which) {
                    0 -> checkStoragePermissionAndPreview()

                    1 -> {
                        val model = documentHandler.createNew()
                        // Example: a model for which hasDeduction is true is tracked as
                        // "DocListPreviewOnly", and any other as "DocListPreview/Share".
                        lastTrackingSource =
                            if (documentHandler.hasDeduction(model)) {
                                "DocListPreviewOnly"
                            } else {
                                "DocListPreview/Share"
                            }
                        // Tracking runs right after the bank load starts, so it is logged even
                        // when the user has no banks and gets an alert instead.
                        openOnlineSlipPreview()
                        analyticsTracker.trackDocument(EventTracks.AdvancePreviewSlipDocument, documentType!!)
                        trackUserEvent(UserAnalyticEvents.documentPreviewOnlineSlip.value, lastTrackingSource)
                    }
                }
            }
            b.show()
    }

    /**
     * Dexter asks for both storage permissions at once. The callback gets false when all are
     * granted or any is permanently denied, and true otherwise. A rationale request simply
     * continues without showing an explanation.
     */
    private fun requestStoragePermission(callback: StoragePermissionCallback) {
        com.karumi.dexter.Dexter.checkPermissions(object : com.karumi.dexter.listener.multi.MultiplePermissionsListener {
            override fun onPermissionsChecked(report: com.karumi.dexter.MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted() || report.isAnyPermissionPermanentlyDenied()) {
                    callback.onResult(false)
                } else {
                    callback.onResult(true)
                }
            }

            override fun onPermissionRationaleShouldBeShown(permissions: List<com.karumi.dexter.listener.PermissionRequest>, token: com.karumi.dexter.PermissionToken) {
                token.continuePermissionRequest()
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * The three branches differ only in wording: asset expenses get asset-specific title and text,
     * while other expenses and all other documents get an empty title and a generic question. Each
     * then deletes by id and reports the same way.
     */
    private fun confirmDelete(model: IBaseDocumentModel) {
        val id = model.id
        if (model is ExpenseModel) {
            if (model.isAsset) {
                ConfirmDialog(
                    mContext,
                    getString(R.string.asset_delete_title_back),
                    getString(R.string.asset_delete_description_back),
                    getString(R.string.delete),
                    getString(R.string.cancel)
                ) { _, _ ->
                    val progress = LoadingDialog.show(mContext)
                    documentHandler.deleteById(
                        id,
                        object : ResultCallback<Boolean> {
                            override fun onResult(result: Boolean?, error: FlowException?) {
                                progress.dismiss()
                                // Only a true result notifies the listener and shows the success
                                // snackbar; false, null or an error just closes the progress
                                // dialog. anchorView!! requires that newInstance stored a view.
                                if (result != null && result) {
                                    if (listener != null) listener!!.onDocumentRemoved()
                                    Snackbar.make(
                                        anchorView!!,
                                        mContext!!.getString(R.string.delete_success),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }

                            }
                        })
                    // Analytics are logged as soon as the delete request is sent, before its
                    // result is known.
                    analyticsTracker.trackDocument(EventTracks.RemoveDocument, documentType!!)
                    trackDocumentEvent(UserAnalyticEvents.documentDelete.value)
                }.showDialog()
            } else {
                ConfirmDialog(
                    mContext,
                    "",
                    getString(R.string.are_you_sure_you_delete_document),
                    getString(R.string.delete),
                    getString(R.string.cancel)
                ) { _, _ ->
                    val progress = LoadingDialog.show(mContext)
                    documentHandler.deleteById(
                        id,
                        object : ResultCallback<Boolean> {
                            override fun onResult(result: Boolean?, error: FlowException?) {
                                progress.dismiss()
                                if (result != null && result) {
                                    if (listener != null) listener!!.onDocumentRemoved()
                                    Snackbar.make(
                                        anchorView!!,
                                        mContext!!.getString(R.string.delete_success),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }

                            }
                        })
                    analyticsTracker.trackDocument(EventTracks.RemoveDocument, documentType!!)
                    trackDocumentEvent(UserAnalyticEvents.documentDelete.value)
                }.showDialog()
            }
        } else {
            ConfirmDialog(
                mContext,
                "",
                getString(R.string.are_you_sure_you_delete_document),
                getString(R.string.delete),
                getString(R.string.cancel)
            ) { _, _ ->
                val progress = LoadingDialog.show(mContext)
                documentHandler.deleteById(
                    id,
                    object : ResultCallback<Boolean> {
                        override fun onResult(result: Boolean?, error: FlowException?) {
                            progress.dismiss()
                            if (result != null && result) {
                                if (listener != null) listener!!.onDocumentRemoved()
                                Snackbar.make(
                                    anchorView!!,
                                    mContext!!.getString(R.string.delete_success),
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }

                        }
                    })
                analyticsTracker.trackDocument(EventTracks.RemoveDocument, documentType!!)
                trackDocumentEvent(UserAnalyticEvents.documentDelete.value)
            }.showDialog()
        }
    }

    /**
     * The action runs on a freshly created model. The model parameter is used only to supply the
     * previous status for tracking and the check in onDocumentConverted.
     */
    private fun changeStatus(statusAction: DocumentStatusActions, model: IBaseDocumentModel) {
        documentHandler.performStatusAction(statusAction, documentHandler.createNew(), object : DocumentActionListener{
            override fun onDocumentUpdated(updatedModel: IBaseDocumentModel?) {
                // A null updated model skips both the listener and all tracking.
                updatedModel?.let {
                    // Relay updated model outward
                    if (listener != null) {
                        listener!!.onDocumentChanged(it)
                    }
                    // Track analytics
                    analyticsTracker.trackDocumentStatus(EventTracks.ChangeDocumentStatus, documentType!!, model.status, it.status)
                    if (updatedModel is WithholdingTaxModel) {
                        // This local model shadows the parameter: it is a fresh handler model, and
                        // its own status is logged as the old status next to it.status.
                        val model = documentHandler.createNew() as IWithholdingTaxModel
                        val whtPayload = payloadFactory.withholdingTaxPayload(documentType!!, model, model.status, it.status)
                        payloadFactory.logEvent(UserAnalyticEvents.documentChangeStatus.value, whtPayload)
                    } else {

                        val model = documentHandler.createNew() as IDocumentModel
                        val docPayload = payloadFactory.documentPayload(documentType!!, model, model.status, it.status)
                        payloadFactory.logEvent(UserAnalyticEvents.documentChangeStatus.value, docPayload)
                    }
                }
            }

            // An alert appears only when the handler implements BatchTaxFilingAlertProvider; any
            // alert type other than the two handled still shows a dialog with empty title and
            // message.
            override fun onBatchTaxFilingUpdated(model: IBatchTaxFilingModel) {
                val fragmentManager = (mContext as BaseActivity).supportFragmentManager
                val handler = documentHandler

                // We need to cast to BatchTaxFilingAlertProvider to access the alert type
                if (handler is BatchTaxFilingAlertProvider) {
                    val alertType = handler.getBatchTaxAlertType()

                    var title = ""
                    var message = ""

                    when (alertType) {
                        BatchTaxFilingAlertMsgType.VoidRecordedTax -> {
                            title = (mContext as BaseActivity).getString(R.string.alert_void_batch_tax_filing_title)
                            // The filing date is formatted with the month-year pattern and
                            // inserted into the detail string.
                            message = (mContext as BaseActivity).getString(
                                R.string.alert_void_batch_tax_filing_detail,
                                model.taxFilingDate.formatCalendar(DateFormats.getMonthYearPattern())
                            )

                        }

                        BatchTaxFilingAlertMsgType.DeletePurchasingTax -> {
                            title = (mContext as BaseActivity).getString(R.string.alert_delete_purchasing_tax_title)
                            message = (mContext as BaseActivity).getString(R.string.alert_delete_purchasing_tax_detail)
                        }

                        else -> {
                        }
                    }

                    AlertDialogFragment.Builder()
                        .setTitle3(title)
                        .setMessage3(message)
                        .setPositiveButton3(R.string.ok)
                        .show2(fragmentManager)
                }


            }

            // Each list fragment found in the host's fragment manager starts PaymentInfoActivity,
            // with an ExpenseFragment replaced by its nested expense list. A model that is not an
            // IDocumentModel starts nothing.
            override fun onDocumentSaved(model: IBaseDocumentModel) {
                val fragmentManager = (mContext as BaseActivity).supportFragmentManager
                for (fragment in fragmentManager.fragments) {
                    var targetFragment = fragment
                    if (targetFragment is ExpenseFragment) {
                        targetFragment = targetFragment.expenseListFragment
                    }
                    // The IDocumentModel check guards both fragment kinds before the cast below.
                    if ((targetFragment is DocumentListFragment<*> || targetFragment is ExpenseListFragment) && model is IDocumentModel) {
                        PaymentInfoActivity.start(
                            targetFragment,
                            4765,
                            documentType!!,
                            model as IDocumentModel
                        )
                    }
                }
            }

            override fun onDocumentConverted(
                destination: DocumentType,
                destinationModel: IBaseDocumentModel
            ) {
                val fragmentManager = (mContext as BaseActivity).supportFragmentManager
                // This is the model given to changeStatus, not destinationModel. The upgrade
                // screen opens only from DocumentListFragment instances, never from expense lists.
                val statusUpdatedModel = model
                for (fragment in fragmentManager.fragments) {
                    if (fragment is DocumentListFragment<*> && statusUpdatedModel is IDocumentModel) {
                        DocumentDetailActivity2.start(
                            fragment,
                            7653,
                            DetailMode.Upgrade,
                            destination,
                            destinationModel as IDocumentModel
                        )
                    }
                }
                analyticsTracker.trackDocumentUpgrade(EventTracks.UpgradeDocument, documentType!!, destination)
                // Track upgrade payload
                val doc = documentHandler.createNew()
                val docPayload = payloadFactory.convertedDocumentPayload(documentType!!, doc as IDocumentModel, destination)
                payloadFactory.logEvent(UserAnalyticEvents.documentUpgrade.value, docPayload)
            }

        } )
    }


    /**
     * Sheet ids are list indices taken in order from 0, so the listener's which indexes actions
     * directly.
     */
    private fun showStatusMenu(model: IBaseDocumentModel) {
        val actions = documentHandler.getStatusActions(model)
        val b = BottomSheet.Builder(requireActivity())
        b.title(getString(R.string.change_status))
        var idx = 0
        for (action in actions) {
            b.sheet(idx++, action.text)
        }
        b.listener { _, which ->
            val action = actions[which].statusAction
            // An extra confirmation is shown only for voiding an asset expense and for resetting a
            // quotation whose isDeposit is true; null counts as not paid. Every other action
            // applies at once.
            if (model is ExpenseModel) {
                // voidd is the enum constant's own spelling; only voiding an asset expense asks
                // for confirmation first.
                if (action == DocumentStatusActions.voidd) {
                    if (model.isAsset) {
                        ConfirmDialog(
                            mContext,
                            mContext?.getString(R.string.asset_void_title),
                            mContext?.getString(R.string.asset_void_description),
                            mContext?.getString(R.string.new_sign_up_wizard_alert_dialog_position_button),
                            mContext?.getString(R.string.new_sign_up_wizard_alert_dialog_negative_button)) { _, _ -> changeStatus(action, model) }.showDialog()
                    } else {
                        changeStatus(action, model)
                    }
                } else {
                    changeStatus(action, model)
                }
            } else if (model is QuotationModel) {
                // isDeposit is compared with true so that a null value counts as not paid and
                // resets straight away.
                if (action == DocumentStatusActions.Reset && model.isDeposit == true) {
                    ConfirmDialog(
                        mContext,
                        mContext?.getString(R.string.txt_alert_confirm__title_reset_deposit),
                        mContext?.getString(R.string.txt_alert_confirm_description_reset_deposit),
                        mContext?.getString(R.string.confirm),
                        mContext?.getString(R.string.cancel)) { _, _ -> changeStatus(action, model) }.showDialog()
                } else {
                    changeStatus(action, model)
                }
            } else {
                changeStatus(action, model)
            }

        }
        b.show()
    }

    /**
     * One copy is made and handed to every matching list fragment. Withholding tax copies open
     * WithholdingTaxActivity, and all other types open DocumentDetailActivity2, both in Create
     * mode.
     */
    private fun duplicateDocument(type: DocumentType, model: IBaseDocumentModel) {
        val newModel = documentHandler.copyForNewDocument(model)
        val fragmentManager = (mContext as BaseActivity).supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            var targetFragment = fragment
            if (targetFragment is ExpenseFragment) {
                targetFragment = targetFragment.expenseListFragment
            }
            if (targetFragment is DocumentListFragment<*> || targetFragment is ExpenseListFragment) {
                when (type) {
                    DocumentType.WithHoldingTax -> WithholdingTaxActivity.start(
                        targetFragment,
                        32423,
                        DetailMode.Create,
                        true,
                        type,
                        newModel as IWithholdingTaxModel
                    )
                    else -> DocumentDetailActivity2.start(
                        targetFragment,
                        32423,
                        DetailMode.Create,
                        type,
                        newModel as IDocumentModel
                    )
                }
            }
        }
        // Duplication is tracked after the loop even if no matching fragment was found.
        analyticsTracker.trackDocument(EventTracks.DuplicateDocument, type)
        trackDocumentEvent(UserAnalyticEvents.documentDuplicate.value)
    }

    /**
     * A null or empty bank list, including any failed load, shows the online slip alert; the error
     * itself is not shown.
     */
    private fun openOnlineSlipPreview() {
        documentRepository.loadMyBanks(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(bankModels: List<MyBankModel>?, error: FlowException?) {
                if (bankModels == null || bankModels.isEmpty()) {
                    mContext?.let {
                        showOnlineSlipAlert(it)
                    }
                } else {
                    // The value set earlier by showPreviewSheet is kept; the default applies only
                    // when it is still empty.
                    if (lastTrackingSource.isEmpty()) lastTrackingSource = "DocListPreview/Share"
                    val model = documentHandler.createNew() as IDocumentModel
                    // The preview screen reads the type, model, bank list and source label under
                    // these extra keys.
                    val intent = Intent(mContext, OnlineSlipPreviewActivity::class.java)
                    intent.putExtra("docType", documentType)
                    intent.putExtra("documentModel", model as Parcelable)
                    // The cast requires the repository to return an ArrayList. The model must also
                    // be Parcelable, as the preview reads it.
                    intent.putParcelableArrayListExtra(
                        "bankModel",
                        bankModels as ArrayList<out Parcelable?>
                    )
                    intent.putExtra("fromName", lastTrackingSource)
                    mContext!!.startActivity(intent)
                }
            }
        })

    }

    /**
     * As with sendDocumentAttachments, the type passed to the export comes from settingsService,
     * not from the fragment argument.
     */
    private fun exportPdf(callback: ResultCallback<Uri>) {
        val model = documentHandler.createNew()
        documentHandler.exportDocumentPdf(model, settingsService.getDocumentType(), callback)
    }

    /**
     * Set this before any action runs so that delete and status results reach the caller.
     */
    fun setListener(listener: DocumentUpdateListener?) {
        this.listener = listener
    }

    fun getListener(): DocumentUpdateListener? {
        return listener
    }

    /**
     * These values are shared by every instance, so each newInstance call replaces the title and
     * snackbar anchor for all dialogs created after it.
     */
    companion object {
        private var anchorView: View? = null
        private var sheetTitle: String = "Actions"

        /**
         * The view becomes the snackbar anchor and nameDocument becomes the menu title; only the
         * document type travels in the fragment arguments.
         */
        fun newInstance(
            documentType: DocumentType,
            nameDocument: String,
            view: View
        ): DocumentOptionsDialog {
            anchorView = view
            sheetTitle = nameDocument
            val args = Bundle().apply {
                putSerializable("document_type", documentType)
            }
            return DocumentOptionsDialog().apply { arguments = args }
        }
    }
}
