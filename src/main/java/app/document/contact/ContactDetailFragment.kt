/*
 * Shows an editable contact form for creating, editing or upgrading a contact. onCreateView reads
 * the mode, an optional document type and the contact model from the fragment arguments, then
 * binds the views, wires the branch listener and fills the fields, in that order. collectModel
 * writes the view values back into the same model object before a save or a back-press check. save
 * sends that model to ContactService in the matching service mode and, on success, either shows a
 * confirmation dialog or returns the saved contact to the calling activity at once. Dialog button
 * callbacks are routed by tag: "create_contact" returns the result, and any other positive click
 * saves.
 */
package app.document.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.mirovia.android.R
import com.mirovia.android.data.ContactType
import com.mirovia.android.data.CreatedFrom
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ContactModel
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.contact.customView.CompanyInfoView
import com.mirovia.android.ui.contact.customView.ContactInfoView
import com.mirovia.android.ui.contact.customView.ContactTypeView
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.snackbar.Snackbar
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import app.handler.ContactService
import app.handler.PayloadBuilder
import org.koin.android.ext.android.inject
import app.autokey.AppPreferences
import app.tracking.EventTrackingManager
import app.base.BackPressHandler

class ContactDetailFragment : BackPressHandler<ContactModel>(),
    AlertDialogFragment.OnDialogListener {

    private lateinit var contactInfoView: ContactInfoView
    private lateinit var contactTypeView: ContactTypeView
    private lateinit var companyInfoView: CompanyInfoView
    private lateinit var rootView: View
    /**
     * Null when no document type was passed; in Create mode that leaves the model's contact type
     * as it was.
     */
    private var documentType: DocumentType? = null
    /**
     * Set in onCreateView; collectModel mutates this instance in place and save may replace it
     * with the saved contact.
     */
    private lateinit var model: ContactModel

    private val contactService by inject<ContactService>()
    private val eventTracker by inject<EventTrackingManager>()
    private val analyticsLogger by inject<PayloadBuilder>()
    private val sessionStore by inject<AppPreferences>()

    /**
     * Cleared on a save tap and set again 3000 ms later, so taps in between are ignored.
     */
    private var canSave = true
    private var detailMode: DetailMode = DetailMode.Create

    /**
     * Must run before setupListeners and bindModel, since both use the lateinit views assigned
     * here.
     */
    private fun bindViews(view: View) {
        setHasOptionsMenu(true)
        contactInfoView = view.findViewById<View>(R.id.contactInfo) as ContactInfoView
        contactTypeView = view.findViewById<View>(R.id.contactType) as ContactTypeView
        contactTypeView.setDocumentType(documentType)
        companyInfoView = view.findViewById<View>(R.id.companyInfo) as CompanyInfoView
    }

    /**
     * Position 0 shows the branch code field, but only in Update mode. Position 1 clears and hides
     * it in Update mode, and fills in the head-office name unless the view reports its first item
     * selected. Any other position is ignored. Example: Update mode at position 1 leaves
     * branchCode as "" and hidden.
     */
    private fun onBranchChanged(position: Int) {
        when (position) {
            0 -> if (detailMode == DetailMode.Update) {
                companyInfoView.setBranchCodeVisibility(View.VISIBLE)
            }
            1 -> {
                if (detailMode == DetailMode.Update) {
                    companyInfoView.branchCode = ""
                    companyInfoView.setBranchCodeVisibility(View.GONE)
                }

                if (!companyInfoView.isFirstSelected) {
                    companyInfoView.branchName = getString(R.string.head_office)
                }
            }
        }
    }

    /**
     * Upgrade reuses the create title; the cast fails if the host activity is not a BaseActivity.
     */
    private fun updateTitle() {
        val title = when (detailMode) {
            DetailMode.Create -> getString(R.string.create_contact)
            DetailMode.Update -> getString(R.string.edit_contact)
            DetailMode.Upgrade -> getString(R.string.create_contact)
        }

        (activity as BaseActivity).supportActionBar?.setTitle(title)
    }

    private fun enableSave() {
        canSave = true
    }

    /**
     * "create_contact" comes from the success dialog in save; any other tag saves the current
     * form.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "create_contact" -> {
                val intent = Intent()
                // In Create mode, model was replaced by the saved contact just before this dialog
                // was shown, so the caller gets the server result.
                intent.putExtra("contact", model)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
            else -> {
                save(collectModel())
            }
        }
    }

    override fun onNegativeClick2(tag: String) {
        // Any negative button, such as "don't save", leaves without saving.
        requireActivity().finish()
    }

    override fun onCancelClick2(tag: String) {
        // Do nothing
    }

    override fun onBackPressed() {
        // collectModel updates model even when no prompt is shown and the screen simply closes.
        val contactResult = collectModel()

        // Prompts only when the mode is editable and either the service reports the collected
        // contact as deletable or the mode is Create; otherwise it closes at once.
        if (contactService.canEdit(detailMode) && (contactService.isDeletable(contactResult) || detailMode == DetailMode.Create)) {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.do_you_want_to_save))
                .setPositiveButton3(R.string.save)
                .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                .showWithCallback(manager = requireFragmentManager())
        } else {
            requireActivity().finish()
        }
    }

    fun setupListeners(model: ContactModel) {
        // Branch selection changes go to onBranchChanged.
        companyInfoView.setOnChangedListener { onBranchChanged(it) }
    }

    fun bindModel(model: ContactModel) {
        companyInfoView.setCode(model.code)

        // A null group is not written, so the view keeps its own default group.
        if (model.contactGroup != null) companyInfoView.contactGroup = model.contactGroup!!
        companyInfoView.setName(model.name)
        companyInfoView.branchCode = model.branchCode
        companyInfoView.branchName = model.branch

        // Example: Update with an empty branch hides the branch code. Create with an empty branch
        // shows it and fills in the head-office name. Any other case just shows it.
        if (detailMode == DetailMode.Update && model.branch.isNullOrEmpty()) {
            companyInfoView.setBranchCodeVisibility(View.GONE)
        } else {
            companyInfoView.setBranchCodeVisibility(View.VISIBLE)

            if (detailMode == DetailMode.Create && model.branch.isNullOrEmpty()) {
                companyInfoView.branchName = getString(R.string.head_office)
            }
        }

        companyInfoView.setAddress(model.addressLocal)
        companyInfoView.setZipCode(model.zipCode)
        companyInfoView.setTaxID(model.taxId)
        contactInfoView.setPhone(model.office)
        contactInfoView.setMobile(model.mobile)
        contactInfoView.setEmail(model.email)
        contactInfoView.setContact(model.contactPerson)
        contactInfoView.setWebsite(model.website)
        contactInfoView.setFax(model.fax)
        // Credit days are shown as text; collectModel reads them back through
        // contactTypeView.credit.
        contactTypeView.setCredit(model.defaultCreditDays.toString())
        contactTypeView.contactType = model.contactType

        // The expense-vendor option is added only for contacts that already have that type.
        if (model.contactType == ContactType.EXPENSEVENDOR) {
            contactTypeView.addExpenseVendor()
        }
    }

    fun save(model: ContactModel) {
        // Upgrade is saved as a new contact, the same as Create.
        val mode = when (detailMode) {
            DetailMode.Create -> ServiceMode.Create
            DetailMode.Update -> ServiceMode.Update
            DetailMode.Upgrade -> ServiceMode.Create
        }

        // The loading dialog is dismissed in both the failure and the result callback.
        val loading = LoadingDialog.show(context)

        contactService.saveWithMode(mode, model, object : FailureCallback<ContactModel> {
            override fun onFailure(message: String) {
                loading.dismiss()

                // The failure message is shown on rootView, which onCreateView assigned.
                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
                    .show()
            }

            override fun onResult(successValue: ContactModel?, error: FlowException?) {
                loading.dismiss()

                // A null result only dismisses the loading dialog; the error argument is not read.
                successValue?.let {
                    logSaveAnalytics(detailMode, it)

                    when (detailMode) {
                        DetailMode.Create -> {
                            // Stores the saved contact so the dialog's positive click in
                            // onPositiveClick2 returns it.
                            this@ContactDetailFragment.model = it

                            // The dialog cannot be cancelled, so the user must press OK, which
                            // routes through the "create_contact" tag.
                            AlertDialogFragment.Builder()
                                .setTitle3(getString(R.string.contact_alert_save_success_title))
                                .setMessage3(getString(R.string.contact_alert_save_success_description))
                                .setPositiveButton3(R.string.ok)
                                .setCancelable(false)
                                .show2(manager = requireFragmentManager(), tag = "create_contact")
                        }
                        else -> {
                            // Update and Upgrade return the saved contact straight away under the
                            // "contact" extra.
                            val intent = Intent()
                            intent.putExtra("contact", it)
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                            requireActivity().finish()
                        }
                    }
                }
            }
        })


        // Tracked without checking the outcome, so failed saves are counted too; Upgrade counts as
        // a create.
        when (detailMode) {
            DetailMode.Create -> eventTracker.trackEvent(EventTracks.CreateContact)
            DetailMode.Update -> eventTracker.trackEvent(EventTracks.UpdateContact)
            DetailMode.Upgrade -> eventTracker.trackEvent(EventTracks.CreateContact)
        }
    }

    /**
     * Create and Upgrade log a create event keyed by origin, and Update logs an update event keyed
     * by the contact id.
     */
    fun logSaveAnalytics(serviceMode: DetailMode, model: ContactModel) {
        when (serviceMode) {
            DetailMode.Create, DetailMode.Upgrade -> {
                // The place the form was opened from (a document stores it on opening the contact
                // step). A null value becomes an empty string. Only a match with the document or
                // contact value logs a create event; any other value logs nothing.
                val createdFrom = sessionStore.getDeviceToken() ?: ""

                // The document value is checked before the contact value; each match builds its
                // own payload by type.
                if (createdFrom == CreatedFrom.document.value) {
                    val payload = analyticsLogger.contactPayloadByType(CreatedFrom.document.value)
                    analyticsLogger.logEvent(UserAnalyticEvents.contactCreate.value, payload)
                } else if (createdFrom == CreatedFrom.contact.value) {
                    val payload =
                        analyticsLogger.contactPayloadByType(CreatedFrom.contact.value)
                    analyticsLogger.logEvent(UserAnalyticEvents.contactCreate.value, payload)
                }
            }

            DetailMode.Update -> {
                // Uses the id of the saved contact returned by the service.
                val payload = analyticsLogger.contactPayloadById(model.id)
                analyticsLogger.logEvent(UserAnalyticEvents.contactUpdate.value, payload)
            }
        }
    }

    /**
     * Only code, name and tax ID are trimmed; all other fields are copied as entered. The group is
     * written back only when the model already had one.
     */
    fun collectModel(): ContactModel {
        if (model.contactGroup != null) model.contactGroup = companyInfoView.contactGroup
        model.code = companyInfoView.code.trim()
        model.name = companyInfoView.name.trim()
        model.addressLocal = companyInfoView.address
        model.zipCode = companyInfoView.zipCode
        model.taxId = companyInfoView.taxID.trim()
        model.branch = companyInfoView.branchName
        model.branchCode = companyInfoView.branchCode
        model.office = contactInfoView.phone
        model.mobile = contactInfoView.mobile
        model.email = contactInfoView.email
        model.contactPerson = contactInfoView.contact
        model.website = contactInfoView.website
        model.fax = contactInfoView.fax
        model.contactType = contactTypeView.contactType
        model.defaultCreditDays = contactTypeView.credit
        return model
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The save icon appears only when the service allows editing in the current mode.
        if (contactService.canEdit(detailMode)) {
            inflater.inflate(R.menu.save_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Kept in a field so save can anchor its snackbar to it.
        rootView = inflater.inflate(R.layout.fragment_contacts_info, container, false)

        // Throws when no arguments were set; newInstance supplies all three keys.
        val bundle = requireArguments()
        detailMode =
            bundle.getSerializable("detailMode") as DetailMode
        documentType = bundle.getSerializable("docType") as DocumentType?
        model = bundle.getParcelable<Parcelable>("model") as ContactModel

        // In Create mode with a document type, a sell-group type gives CLIENT, a buy-group type
        // gives VENDOR, and any other type defaults to CLIENT. The sell check runs first.
        val type = documentType
        if (detailMode == DetailMode.Create && type != null) {
            if (type.isSellGroup) {
                model.contactType = ContactType.CLIENT
            } else if (type.isBuyGroup) {
                model.contactType = ContactType.VENDOR
            } else {
                model.contactType = ContactType.CLIENT
            }
        }

        // The model is handed to the service before any view is bound.
        contactService.update(model)

        // The title depends only on detailMode, which must be read from the arguments before this
        // call.
        updateTitle()
        bindViews(rootView)
        setupListeners(model)
        bindModel(model)

        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base handler is called whether or not a save started.
        if (item.itemId == R.id.save_icon && canSave) {
            canSave = false
            // Blocks repeated save taps for a few seconds
            Handler().postDelayed({ enableSave() }, 3000)
            // collectModel runs at tap time, so the save uses the values currently in the views.
            save(collectModel())
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun newInstance(
            detailMode: DetailMode,
            type: DocumentType?,
            model: ContactModel
        ): ContactDetailFragment {
            // These keys must match the ones read in onCreateView; the document type may be null.
            val args = Bundle()
            args.putSerializable("docType", type)
            args.putSerializable("detailMode", detailMode)
            args.putParcelable("model", model)

            val fragment = ContactDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
