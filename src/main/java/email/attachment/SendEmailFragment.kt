/*
 * Collects recipients, subject, body and a set of attachment types for emailing one document,
 * checks them, then sends through the view model in two steps. The arguments packed by newInstance
 * are copied into the view model in initViews, which also builds the toolbar, shows the default
 * attachment chips and pre-fills CC, subject and body. Tapping send runs buildErrorMessage and,
 * when it returns nothing, asks for a share link; the shareLinkResult observer then sends the
 * email, and the emailResult observer closes the screen or shows an alert. The chip group holds
 * the attachment selection: attachmentTypes reads it back from chip tags, and the attachment
 * dialog's callback replaces it.
 */
package email.attachment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.autokey.AppPreferences
import app.base.BaseViewModelFragment
import app.common.toEditable
import app.databinding.SendEmailBinding
import app.utils.getDocumentHandler
import app.utils.isValidEmail
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.data.UserAnalyticEvents
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import email.SendEmailViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SendEmailFragment : BaseViewModelFragment<SendEmailBinding, SendEmailViewModel>(
    SendEmailBinding::inflate
), AttachmentSelectionCallback {
    companion object {
        /**
         * The bundle keys written here must match the ones initViews reads back; the document type
         * is stored as a Serializable.
         */
        fun newInstance(
            docType: DocumentType,
            documentId: Int,
            documentSerial: String,
            fromName: String
        ): SendEmailFragment {
            val fragment = SendEmailFragment()
            val bundle = Bundle()
            bundle.putSerializable("docType", docType)
            bundle.putInt("documentId", documentId)
            bundle.putString("documentSerial", documentSerial)
            bundle.putString("fromName", fromName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val viewModel by viewModel<SendEmailViewModel>()

    private val service by inject<AppPreferences>()

    override fun initViews() {
        // The fragment must be built through newInstance: a missing document type makes this cast
        // throw, and a missing id or serial makes the `!!` below throw.
        viewModel.documentType = arguments?.getSerializable("docType") as DocumentType
        // The handler must be set before the default attachments and the subject and body text are
        // built further down, since both call it.
        viewModel.documentHandler = getDocumentHandler(viewModel.documentType)
        viewModel.documentIndex = arguments?.getInt("documentId")!!
        viewModel.documentNote = arguments?.getString("documentSerial")!!
        viewModel.sourceScreen = arguments?.getString("fromName") ?: ""

        binding.toolbar.apply {
            inflateMenu(R.menu.send_email_menu)
            setOnMenuItemClickListener {
                if (it.itemId == R.id.send_email) {
                    // Validation reads the live form fields and the chips on screen at the moment
                    // of the tap.
                    val error = buildErrorMessage(
                        to = binding.toEmailForm.getToAddresses(),
                        cc = binding.toEmailForm.getCcAddresses(),
                        bcc = binding.toEmailForm.getBccAddresses(),
                        title = binding.titleEditText.text.toString(),
                        attachmentTypes = attachmentTypes
                    )
                    // An empty message means every check passed; the email itself is sent later,
                    // when the share link arrives in initObservers.
                    if (error.isEmpty()) {
                        viewModel.loadShareLink(attachmentTypes)
                    } else {
                        showAlertDialog(getString(R.string.email_form_send_email_error_title), error)
                    }
                }
                // Returning false reports the menu click as not consumed.
                false
            }
            setTitle(R.string.email_form_title)
            setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                trackCancel()
                requireActivity().finish()
            }
        }

        // The handler's default attachment list seeds the chip group; it replaces any chips
        // already shown.
        showAttachments(viewModel.documentHandler.getEmailAttachments(true))

        binding.apply {
            // The signed-in account's address is pre-filled as CC.
            toEmailForm.setCC(viewModel.accountEmail)
            titleEditText.text = getString(
                R.string.email_form_auto_fill_subject,
                viewModel.documentNote,
                viewModel.resolveDocumentName(viewModel.documentHandler.createNew())
            ).toEditable()
            bodyEditText.text = getString(
                R.string.email_form_auto_fill_body,
                viewModel.documentHandler.getLocalizedName(service.documentType),
                viewModel.resolveDocumentName(viewModel.documentHandler.createNew()),
                viewModel.documentNote,
                viewModel.accountFullName,
                viewModel.resolveDocumentName(viewModel.documentHandler.createNew())
            ).toEditable()
        }
    }

    override fun initObservers() {
        // Only a non-empty link leads to a send; an empty link does nothing, with no alert.
        viewModel.shareLinkResult.observe(viewLifecycleOwner) {
            if (it.link.isNotEmpty()) {
                val attachmentTypes = attachmentTypes
                // The sent event is tracked before sendEmail is called, so it is recorded whatever
                // the send result turns out to be.
                viewModel.trackSendEvent(
                    EventTracks.EmailDocumentSent,
                    UserAnalyticEvents.documentEmailSent
                )
                viewModel.sendEmail(
                    to = binding.toEmailForm.getToAddresses(),
                    cc = binding.toEmailForm.getCcAddresses(),
                    bcc = binding.toEmailForm.getBccAddresses(),
                    subject = binding.titleEditText.text.toString(),
                    body = bodyHtml,
                    shareLink = it.link,
                    attachments = attachmentTypes
                )
            }
        }

        viewModel.emailResult.observe(viewLifecycleOwner) {
            // On failure the activity stays open with the form intact, so the user can try again.
            if (it.ok) {
                requireActivity().finish()
            } else {
                showAlertDialog(
                    getString(R.string.email_form_alert_send_email_error_title),
                    getString(R.string.alert_something_went_wrong_please_try_again)
                )
            }
        }
    }

    override fun initListeners() {
        binding.addAttachment.setOnClickListener {
            // The dialog starts from the chips currently shown and reports back to this fragment
            // through onAttachmentsSelected.
            val dialog = EmailAttachmentDialog.newInstance(
                documentType = viewModel.documentType,
                checkedList = attachmentTypes,
                isShowPaymentInfo = viewModel.paymentInfoAvailable,
                callback = this
            )
            dialog.show(childFragmentManager, EmailAttachmentDialog::class.simpleName)
        }
    }

    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) {
            showAlertDialog(
                getString(R.string.email_form_alert_send_email_error_title),
                getString(R.string.alert_something_went_wrong_please_try_again)
            )
        }
    }

    /**
     * Rebuilt from the chips on every read: each chip's tag holds a type id as a string, so a tag
     * of "3" becomes ShareAttachmentType.fromId(3), in chip order.
     */
    private val attachmentTypes: List<ShareAttachmentType>
        get() {
            val chipGroup = binding.attachmentChipGroup
            val list = mutableListOf<ShareAttachmentType>()
            chipGroup.children.forEach {
                list.add(ShareAttachmentType.fromId(it.tag.toString().toInt()))
            }
            return list
        }

    private val bodyHtml: String
        get() {
            val body = binding.bodyEditText.text
            // Both CRLF and LF breaks become HTML breaks; the `\r\n` alternative comes first so a
            // CRLF gives one `<br>`, e.g. "a\r\nb\nc" becomes "a<br>b<br>c".
            return body.replace("\r\n|\n".toRegex(), "<br>")
        }

    private fun createAttachmentChip(
        title: String,
        parent: ChipGroup,
        type: ShareAttachmentType
    ): Chip {
        val chip = Chip(context)
        chip.text = title
        // The tag must stay an integer string, because attachmentTypes parses it back with toInt.
        chip.tag = type.id.toString()
        chip.isCloseIconVisible = true
        (chip.chipDrawable as ChipDrawable).apply {
            setChipBackgroundColorResource(R.color.soft_blue_background)
            chip.setTextColor(ContextCompat.getColor(chip.context, R.color.primary))
            setCloseIconTintResource(R.color.primary)
            setCloseIconSizeResource(R.dimen.chip_close_icon_size)
        }

        // Removing a chip also drops its type from attachmentTypes, since that list is read from
        // the chips.
        chip.setOnCloseIconClickListener { view ->
            removeAttachmentChip(
                parent = parent,
                chip = chip,
                view = view
            )
        }
        return chip
    }

    private fun removeAttachmentChip(
        parent: ChipGroup,
        chip: Chip,
        view: View
    ) {
        parent.removeView(chip)
    }

    /**
     * Validation for email addresses
     */

    private fun isValidBcc(bcc: String): Boolean {
        // An empty BCC is accepted, unlike the To field, which goes straight to areValidEmails.
        return bcc.isEmpty() || areValidEmails(bcc)
    }

    private fun isValidCc(cc: String): Boolean {
        return cc.isEmpty() || areValidEmails(cc)
    }

    private fun areValidEmails(email: String?): Boolean {
        // Null or empty input fails, which is what makes an empty To field an error.
        if (email.isNullOrEmpty()) return false

        // Pieces are checked exactly as split, with no trimming, so any space after a comma is
        // passed to isValidEmail along with the address.
        email.split(',').forEach {
            if (!it.isValidEmail()) return false
        }
        return true
    }

    /**
     * Track "Cancel" email screen
     */

    fun trackCancel() {
        // Called when the toolbar's back arrow closes the screen.
        viewModel.trackSendEvent(EventTracks.EmailCancel, UserAnalyticEvents.emailCancel)
    }

    override fun onAttachmentsSelected(itemList: List<ShareAttachmentType>) {
        // The dialog's selection replaces the whole chip set rather than adding to it.
        showAttachments(itemList)
    }

    private fun buildErrorMessage(
        to: String,
        cc: String,
        bcc: String,
        title: String,
        attachmentTypes: List<ShareAttachmentType>
    ): String {
        // errorCount sets both the newline separators between messages and the plural form of the
        // header.
        var message = ""
        var errorCount = 0

        // The To field is required: an empty value fails here.
        if (!areValidEmails(to)) {
            message += getString(R.string.email_form_send_email_error_receiver)
            errorCount++
        }

        if (!(isValidCc(cc))) {
            if (errorCount > 0) message += "\n"
            message += getString(R.string.email_form_send_email_error_cc)
            errorCount++
        }

        if (!(isValidBcc(bcc))) {
            if (errorCount > 0) message += "\n"
            message += getString(R.string.email_form_send_email_error_bcc)
            errorCount++
        }

        if (title.isEmpty()) {
            if (errorCount > 0) message += "\n"
            message += getString(R.string.email_form_send_email_error_subject)
            errorCount++
        }

        // Whether the chosen types count as attachments is decided by the view model.
        if (!viewModel.hasAttachments(attachmentTypes)) {
            if (errorCount > 0) message += "\n"
            message += getString(R.string.email_form_send_email_error_attachment)
            errorCount++
        }

        // Example: an invalid CC plus an empty subject gives errorCount 2, so the result is the
        // quantity string for 2, a newline, the CC message, a newline and the subject message.
        return if (errorCount > 0) {
            resources.getQuantityString(
                R.plurals.email_form_send_email_error_detail,
                errorCount
            ) + "\n" + message
        } else {
            ""
        }
    }

    private fun showAttachments(attachmentTypes: List<ShareAttachmentType>) {
        // Clearing first makes the given list replace the current chips, so types are not shown
        // twice.
        if (binding.attachmentChipGroup.childCount > 0) {
            binding.attachmentChipGroup.removeAllViews()
        }

        attachmentTypes.forEach { attachmentType ->
            val label = getString(attachmentType.labelRes)
            val chip = createAttachmentChip(label, binding.attachmentChipGroup, attachmentType)
            binding.attachmentChipGroup.addView(chip)
        }
    }
}
