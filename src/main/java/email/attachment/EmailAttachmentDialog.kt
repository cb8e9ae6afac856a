/*
 * Shows an alert dialog of attachment checkboxes for emailing a document and hands the ticked
 * attachment types to a callback. newInstance packs the document type, the preselected attachment
 * ids and a payment-info flag into the fragment arguments. onCreateDialog unpacks them, inflates
 * the layout and binds the checkboxes. Each checkbox carries a ShareAttachmentType id in its tag;
 * boxes whose type the document handler does not offer are hidden, and only visible, ticked boxes
 * are reported. The Select button is enabled only while at least one original or copy box is
 * ticked, and this is rechecked on every checkbox change and when the dialog is first shown.
 */
package email.attachment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment

import com.mirovia.android.R
import com.mirovia.android.R.id as ViewId
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.models.document.IBaseDocumentModel

import app.document.DocumentHandler
import app.autokey.AppPreferences
import app.utils.getDocumentHandler

import org.koin.android.ext.android.inject

class EmailAttachmentDialog : DialogFragment() {
    companion object {
        fun newInstance(
            documentType: DocumentType,
            checkedList: List<ShareAttachmentType>,
            isShowPaymentInfo: Boolean,
            callback: AttachmentSelectionCallback
        ): EmailAttachmentDialog {
            val dialog = EmailAttachmentDialog()
            // The callback goes onto the instance field, not into the argument bundle, which holds
            // only the serializable and primitive values below.
            dialog.callback = callback

            val args = Bundle()
            args.putSerializable("documentType", documentType)
            // Types are stored as integer ids so the list fits in a Bundle; onCreateDialog turns
            // them back into types with ShareAttachmentType.fromId.
            args.putIntegerArrayList("checkedList", ArrayList(checkedList.map { it.id }))
            args.putBoolean("isShowPaymentInfo", isShowPaymentInfo)

            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Stays null unless newInstance set it; onSelectClicked calls it only when set.
     */
    private var callback: AttachmentSelectionCallback? = null

    private lateinit var documentType: DocumentType
    private lateinit var documentHandler: DocumentHandler<IBaseDocumentModel>
    /**
     * Preselected types from the arguments, read once by bindCheckBoxes to tick the matching
     * visible boxes.
     */
    private var checkedAttachments: List<ShareAttachmentType> = emptyList()
    private var isShowPaymentInfo: Boolean = false
    /**
     * Assigned in onCreateDialog; the checked-state helpers read it, so they must not run before
     * inflation.
     */
    private lateinit var mainView: View

    /**
     * Koin resolves this lazily on first use, which happens in bindPaymentMethodHint.
     */
    private val permissionService: AppPreferences by inject()
    /**
     * Every box's tag must hold an integer id that ShareAttachmentType.fromId accepts, because
     * callers parse it with toString().toInt().
     */
    private fun getCheckBoxes(view: View): List<CheckBox> {
        return listOf(
            view.findViewById<CheckBox>(ViewId.original),
            view.findViewById<CheckBox>(ViewId.copy),
            view.findViewById<CheckBox>(ViewId.tax_invoice_original),
            view.findViewById<CheckBox>(ViewId.tax_invoice_copy),
            view.findViewById<CheckBox>(ViewId.invoice_original),
            view.findViewById<CheckBox>(ViewId.invoice_copy),
            view.findViewById<CheckBox>(ViewId.receipt_original),
            view.findViewById<CheckBox>(ViewId.receipt_copy),
            view.findViewById<CheckBox>(ViewId.payment_method)
        )
    }

    /**
     * Visibility is checked as well as the tick, because bindPaymentMethodHint can hide the
     * payment method box after bindCheckBoxes has ticked it.
     */
    private fun getCheckedAttachments(view: View): List<ShareAttachmentType> {
        return getCheckBoxes(view)
            .filter { it.visibility == View.VISIBLE && it.isChecked }
            .map { ShareAttachmentType.fromId(it.tag.toString().toInt()) }
    }

    /**
     * Only the eight original and copy types below count, so a selection made up solely of other
     * types returns false. The loop keeps scanning after a match, but the result does not change.
     */
    private fun isAnyOriginalOrCopyChecked(): Boolean {
        var isChecked = false
        for (attachment in getCheckedAttachments(mainView)) {
            if (attachment in arrayOf(
                    ShareAttachmentType.Original,
                    ShareAttachmentType.Copy,
                    ShareAttachmentType.TaxInvoiceOriginal,
                    ShareAttachmentType.TaxInvoiceCopy,
                    ShareAttachmentType.InvoiceOriginal,
                    ShareAttachmentType.InvoiceCopy,
                    ShareAttachmentType.ReceiptOriginal,
                    ShareAttachmentType.ReceiptCopy)
            ) {
                isChecked = true
            }
        }
        return isChecked
    }

    /**
     * This runs on every checkbox change. While onCreateDialog pre-ticks boxes, the fragment's
     * dialog is still null, so those calls do nothing and onDialogShown sets the first state.
     */
    private fun updateConfirmButton() {
        val isOK = isAnyOriginalOrCopyChecked()
        val dialog = this.dialog
        if (dialog != null) {
            // The cast holds because onCreateDialog returns an AlertDialog.
            val button = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            updateButtonState(isOK, button)
        }
    }

    /**
     * The boxes are read at click time, so the callback gets the final visible and ticked set.
     */
    private fun onSelectClicked(dialog: DialogInterface, button: Int) {
        callback?.onAttachmentsSelected(getCheckedAttachments(mainView))
    }

    /**
     * Cancel reports nothing to the callback; the dialog just closes.
     */
    private fun onCancelClicked(dialog: DialogInterface, button: Int) {

    }

    /**
     * An AlertDialog has no buttons to fetch until it is shown, so the initial enabled state is
     * set here rather than in onCreateDialog.
     */
    private fun onDialogShown(dialog: AlertDialog, d: DialogInterface) {
        val isOK = isAnyOriginalOrCopyChecked()
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        updateButtonState(isOK, button)
    }

    /**
     * The text colour follows the enabled flag: primary when enabled, view_only_body when
     * disabled.
     */
    private fun updateButtonState(isOK: Boolean, button: Button) {
        if (isOK) {
            button.isEnabled = true
            button.setTextColor(getColor(requireContext(), R.color.primary))
        } else {
            button.isEnabled = false
            button.setTextColor(getColor(requireContext(), R.color.view_only_body))
        }
    }

    /**
     * Types the handler does not return are set to GONE and get no listener. Visible boxes get the
     * listener before they are pre-ticked, so a pre-tick also triggers onCheckChanged.
     */
    private fun bindCheckBoxes(view: View) {
        val availableShareTypes = documentHandler.getEmailAttachments(false)
        val checkBoxes = getCheckBoxes(view)
        checkBoxes.forEach { checkBox ->
            val checkBoxType = ShareAttachmentType.fromId(checkBox.tag.toString().toInt())
            if (availableShareTypes.contains(checkBoxType)) {
                checkBox.visibility = View.VISIBLE
                checkBox.setOnCheckedChangeListener { btn, isOK -> onCheckChanged(btn, isOK) }
                if (checkedAttachments.contains(checkBoxType)) {
                    checkBox.isChecked = true
                }
            } else
                checkBox.visibility = View.GONE
        }
    }

    private fun onCheckChanged(btn: CompoundButton, isOK: Boolean) {
        updateConfirmButton()
    }

    /**
     * The payment method box and hint stay on screen only for sell-group types that the
     * preferences report as not visible; in every other case both are hidden.
     */
    private fun bindPaymentMethodHint(view: View) {
        val chkShowPaymentMethod: CheckBox = view.findViewById(ViewId.payment_method)
        val permissionText: TextView = view.findViewById(ViewId.permission_text)
        if (documentType.isSellGroup && !permissionService.isDocumentTypeVisible(documentType)) {
            // When payment info is shown, only the hint is hidden. Otherwise the box gets an icon
            // and the hint text depends on isBiometricEnabled.
            if (isShowPaymentInfo) {
                permissionText.visibility = View.GONE
            } else {
                chkShowPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_email_attachment_payment_method, 0, 0, 0
                )
                permissionText.visibility = View.VISIBLE
                if (permissionService.isBiometricEnabled) {
                    permissionText.text =
                        this.getString(R.string.alert_payment_method_no_settings_has_permission)
                } else {
                    permissionText.text =
                        this.getString(R.string.alert_payment_method_no_settings_no_permission)
                }

            }
        } else {
            chkShowPaymentMethod.visibility = View.GONE
            permissionText.visibility = View.GONE
        }
    }

    private fun setupViews(view: View) {
        bindCheckBoxes(view)
        // This must run after bindCheckBoxes, which can make the payment method box visible; this
        // call may then hide it again.
        bindPaymentMethodHint(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // Load arguments passed to the dialog
        val documentType = arguments?.getSerializable("documentType") as DocumentType
        this.documentType = documentType
        this.documentHandler = getDocumentHandler(documentType)
        val checkedList = arguments?.getIntegerArrayList("checkedList")
        // A missing list means nothing is preselected.
        checkedAttachments = checkedList?.map { ShareAttachmentType.fromId(it) } ?: emptyList()
        arguments?.let {
            isShowPaymentInfo = it.getBoolean("isShowPaymentInfo")
        }
        builder.setTitle(R.string.document_attachment)
        val inflater = requireActivity().layoutInflater
        mainView = inflater.inflate(R.layout.email_attachment_dialog, null)
        setupViews(mainView)
        builder.setView(mainView)

        builder.setPositiveButton(R.string.select) { dialog, id ->
            onSelectClicked(dialog, id)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, id ->
            onCancelClicked(dialog, id)
        }
        val alertDialog = builder.create()
        // The listener receives the created AlertDialog itself, because getButton needs that type.
        alertDialog.setOnShowListener { d -> onDialogShown(alertDialog, d) }
        return alertDialog
    }
}
