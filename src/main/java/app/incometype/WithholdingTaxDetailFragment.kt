/*
 * Edits one withholding tax document. The document type, detail mode, model and suggestion come
 * from the fragment arguments, the model is bound into four section views (summary, detail, form,
 * etc) and their edits are written back into it. Summary edits change the first item, recompute
 * the model through WithholdingTaxCalculator and push every derived amount back to the summary.
 * Saving goes through the injected document handler: the returned model replaces model, and a copy
 * kept in updatedModel switches later saves to Update and becomes the result returned to the host
 * activity. Email, preview and share link first register a pending action, which runs after a save
 * completes or at once when no save is asked for. Child screens report back through
 * onActivityResult, keyed by request code.
 */
package app.incometype

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import alertdialog.AlertDialogFragment
import alertdialog.DatePickerFragment
import app.autokey.AppPreferences
import app.base.BaseDocumentDetailFragment
import app.common.IntentNavigator
import app.document.WithholdingTaxDocumentHandler
import app.handler.PayloadBuilder
import app.pricing.WithholdingTaxCalculator
import app.settings.repository.SettingsRepository
import app.tracking.DocumentEventTracker
import app.utils.setMenuItemState
import com.afollestad.materialdialogs.MaterialDialog
import com.mirovia.android.R
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.DataPusherShare
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.Entity
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.IncomeType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.data.TaxTypes
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.data.VatType
import com.mirovia.android.data.WithholdingTaxSuggestion
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.models.document.items.WithholdingTaxItem
import com.mirovia.android.models.eventCRM.UserWithHoldingTaxPayloadModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.contact.ContactActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.EditTextArea
import com.mirovia.android.ui.withholdingTax.IncomeTypeActivity
import com.mirovia.android.ui.withholdingTax.TaxPaymentActivity
import com.mirovia.android.ui.withholdingTax.WithholdingTaxDetailView
import com.mirovia.android.ui.withholdingTax.WithholdingTaxEtcView
import com.mirovia.android.ui.withholdingTax.WithholdingTaxFormView
import com.mirovia.android.ui.withholdingTax.WithholdingTaxSummaryView
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import java.io.File
import java.util.Calendar

/**
 * Implements OnDialogListener so the confirm dialogs shown on childFragmentManager report button
 * taps here, keyed by the tag passed to show2.
 */
class WithholdingTaxDetailFragment :
    BaseDocumentDetailFragment<IWithholdingTaxModel>(),
    AlertDialogFragment.OnDialogListener {

    /**
     * Resolved by Koin under the HandlerQualifier.WithholdingTax qualifier; it handles saving, PDF
     * export, email, numbering and the edit and lock rules used throughout.
     */
    private val documentService: WithholdingTaxDocumentHandler by inject(
        named(HandlerQualifier.WithholdingTax.value)
    )
    /**
     * Used for the live summary figures in the listeners and again in saveDocument for the totals
     * written before saving.
     */
    private val taxCalculator: WithholdingTaxCalculator by inject()
    private val analytics: DocumentEventTracker by inject()
    private val companyProvider: AppPreferences by inject()
    /**
     * Only passed on to showAttachmentsDialog for the share link flow.
     */
    private val shareHelper: SettingsRepository by inject()
    /**
     * Its isNewEmailFormEnabled() decides which email path sendEmail takes.
     */
    private val sessionRepository: RemoteConfigService by inject()
    private val eventPayloadBuilder: PayloadBuilder by inject()

    /**
     * These three are set only in onCreate from the arguments, so the fragment must be created
     * through newInstance or onCreateView will fail on an uninitialized property.
     */
    private lateinit var documentType: DocumentType
    private lateinit var detailMode: DetailMode
    private lateinit var model: IWithholdingTaxModel
    /**
     * Null until a save succeeds in this fragment; once set it forces ServiceMode.Update on later
     * saves, makes bindModel show the model's own serial, and is returned to the activity when the
     * screen closes.
     */
    private var updatedModel: IWithholdingTaxModel? = null
    private lateinit var rootView: View
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var summaryView: WithholdingTaxSummaryView
    private lateinit var detailView: WithholdingTaxDetailView
    private lateinit var formView: WithholdingTaxFormView
    private lateinit var etcView: WithholdingTaxEtcView
    /**
     * Assigned only in onCreateOptionsMenu when canEdit is true; updateSaveState and
     * onTaxRateAmountChanged require it to be set.
     */
    private lateinit var saveMenuItem: MenuItem
    /**
     * When it is Other, picking a contact does not change the entity automatically.
     */
    private var suggestion = WithholdingTaxSuggestion.None
    /**
     * Empty until a share, email or preview menu item sets it; it is sent with analytics events
     * and to the new email screen.
     */
    private var trackingSource: String = ""

    /**
     * Reads the field on every access, so callers see the model that replaced it after a
     * recalculation or save.
     */
    val currentModel: IWithholdingTaxModel
        get() = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance; the casts throw if a key is missing or
        // holds another type.
        arguments?.let { bundle ->
            documentType = bundle.getSerializable("docType") as DocumentType
            detailMode = bundle.getSerializable("mode") as DetailMode
            model = bundle.getParcelable("model")!!
            suggestion = bundle.getSerializable("suggestion") as WithholdingTaxSuggestion
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_withholding_tax_detail, container, false)
        setupToolbar(view.findViewById(R.id.toolbar))
        // Only the first item is used throughout; this cast requires a non-empty item list whose
        // first entry is a WithholdingTaxItem.
        val item = model.items[0] as WithholdingTaxItem
        // The amount shown depends on VAT type: with ExclusiveVat, taxAmountNoVat 1000 and
        // taxAmount 1070, value becomes 1000; any other type takes 1070. saveDocument repeats this
        // after every save.
        item.value = if (item.vatType == VatType.ExclusiveVat) item.taxAmountNoVat else item.taxAmount
        rootView = view.findViewById(R.id.root_view)
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        summaryView = view.findViewById(R.id.summary_view)
        detailView = view.findViewById(R.id.detail_view)
        formView = view.findViewById(R.id.form_view)
        etcView = view.findViewById(R.id.etc_view)
        setupListeners(model)
        bindModel(model)
        return view
    }

    private fun setupToolbar(toolbar: Toolbar) {
        // Needed so the framework calls onCreateOptionsMenu, which creates saveMenuItem.
        setHasOptionsMenu(true)
        toolbar.title = getString(R.string.withholding_tax)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
        // The toolbar arrow goes through the same onBackPressed as the system back button, so it
        // gets the same save prompt.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds a multi-choice dialog from the add_options array with discount, withholding tax and
     * certification removed, so only the remaining options are offered.
     */
    private fun showOptionsDialog() {
        val array = resources.getStringArray(R.array.add_options)
        val addOptions = array.toMutableList()
        // Stays empty, so no option is shown disabled.
        val disabledItems = ArrayList<Int>()
        val preSelect = ArrayList<Int>()
        addOptions.remove(getString(R.string.discount))
        addOptions.remove(getString(R.string.withholding_tax))
        addOptions.remove(getString(R.string.certification))
        // Preselected indices count positions in the reduced list: index 0 when the note section
        // is visible and index 1 when isTaxIncluded is true.
        if (etcView.isNoteVisible()) {
            preSelect.add(0)
        }
        if (model.isTaxIncluded) {
            preSelect.add(1)
        }
        MaterialDialog.Builder(requireContext())
            .title(R.string.add_options)
            .items(addOptions)
            .itemsDisabledIndices(*disabledItems.toTypedArray())
            .itemsCallbackMultiChoice(preSelect.toTypedArray()) { _, _, texts ->
                if (texts.contains(getString(R.string.internal_note))) {
                    etcView.setInternalNoteVisible(true)
                } else {
                    etcView.setInternalNoteVisible(false)
                    model.internalNotes = ""
                    etcView.setNote("")
                }
                // The signature option drives the same isTaxIncluded flag that the etc view's
                // signature switch sets.
                model.isTaxIncluded = texts.contains(getString(R.string.signature))
                true
            }
            .positiveText(R.string.choose)
            .show()
    }

    /**
     * Returns true and enables the save item only when both validateSupplierName() and
     * formView.hasErrors() return false; if either returns true the item is disabled and false is
     * returned, which makes saveDocument stop.
     */
    private fun updateSaveState(): Boolean {
        var valid = detailView.validateSupplierName()

        valid = valid || formView.hasErrors()
        setMenuItemState(saveMenuItem, !valid)
        return !valid
    }

    /**
     * Exports a PDF and opens it in a viewer app; the analytics calls below run right away, before
     * the export answers.
     */
    fun previewDocument() {
        showProgress()
        requestPdf { uri, e ->
            dismissProgress()

            // pendingAction is cleared both when a URI arrives and when the export fails.
            if (uri == null) {
                setPendingAction(null)
                // If both uri and e are null, the snackbar text is the string form of null.
                Snackbar.make(rootView, e?.message ?: e.toString(), Snackbar.LENGTH_LONG).show()
            }
            uri?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                // Lets the receiving viewer read the content URI; assigning flags replaces any
                // others on the intent.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                requireContext().startActivity(intent)
                setPendingAction(null)
            }
        }
        analytics.trackDocument(EventTracks.PreViewDocument, documentType)
        sendDocumentEvent(UserAnalyticEvents.documentPreview.value, trackingSource)
    }

    /**
     * Exports the document returned by createNew(), using the document type from AppPreferences
     * rather than the fragment's documentType field.
     */
    private fun requestPdf(callback: ResultCallback<Uri>) {
        val document = documentService.createNew()
        documentService.exportDocumentPdf(document, companyProvider.documentType, callback)
    }

    /**
     * For these tags the confirm dialog's positive button means save first; a pending action
     * registered beforehand then runs from the save callback, and with none the activity finishes
     * with the result.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "sharelink",
            "preview",
            "email" -> saveDocument(currentModel)
            "close" -> saveDocument(currentModel)
            else -> return
        }
    }

    /**
     * Dismisses progress and clears the pending action first, because as a pending action it runs
     * right after a save whose callback leaves progress showing.
     */
    fun sendEmail() {
        dismissProgress()
        setPendingAction(null)
        // When isNewEmailFormEnabled() is false, fetchAndShow is called with the document title
        // instead of opening the email screen.
        if (sessionRepository.isNewEmailFormEnabled()) {
            // The id and serial are read from two separate createNew() calls.
            IntentNavigator.sendDocumentEmail(requireContext(), documentType, documentService.createNew().id, documentService.createNew().documentSerial, trackingSource)
        } else {
            fetchAndShow(documentService.title)
        }
        analytics.trackDocument(EventTracks.EmailDocument, documentType)
        sendDocumentEvent(UserAnalyticEvents.documentSendEmail.value, trackingSource)
    }

    /**
     * Closes without saving; if an earlier save succeeded, that copy is still returned as
     * RESULT_OK.
     */
    override fun onCancelClick2(tag: String) {
        if (tag == "close") {
            updatedModel?.let {
                val intent = Intent()
                intent.putExtra("mode", detailMode)
                intent.putExtra("model", it)
                requireActivity().setResult(Activity.RESULT_OK, intent)
            }
            requireActivity().finish()
        }
    }

    /**
     * Same as the cancel case: discards unsaved edits but still returns a model saved earlier.
     */
    override fun onNegativeClick2(tag: String) {
        if (tag == "close") {
            updatedModel?.let {
                val intent = Intent()
                intent.putExtra("mode", detailMode)
                intent.putExtra("model", it)
                requireActivity().setResult(Activity.RESULT_OK, intent)
            }
            requireActivity().finish()
        }
    }

    /**
     * The tag is what onPositiveClick2 and the other click handlers branch on.
     */
    fun showConfirmDialog(msg: String, tag: String) {
        AlertDialogFragment.Builder()
            .setMessage3(msg)
            .setPositiveButton3(R.string.confirm)
            .setNegativeButtonAndColor(R.string.cancel, R.color.log_out)
            .show2(childFragmentManager, tag)
    }

    // Back button was clicked.
    override fun onBackPressed() {
        // The save prompt appears only when the mode can be edited, the mode is Update or Upgrade,
        // and isDeletable is true; Create mode and every other case finish at once.
        val savePossible = documentService.canEdit(detailMode)
        if (savePossible) {
            if (detailMode == DetailMode.Update || detailMode == DetailMode.Upgrade) {
                // Requires model to be the concrete WithholdingTaxModel; the same cast appears
                // wherever the handler needs it.
                if (documentService.isDeletable(model as WithholdingTaxModel)) {
                    val message = getString(R.string.do_you_want_to_save)
                    AlertDialogFragment.Builder()
                        .setMessage3(message)
                        .setPositiveButton3(R.string.save)
                        .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                        .show2(childFragmentManager, "close")
                    return
                }
            }
        }
        // A successful save in this session is reported back even on a plain back press.
        updatedModel?.let {
            val intent = Intent()
            intent.putExtra("mode", detailMode)
            intent.putExtra("model", it)
            requireActivity().setResult(Activity.RESULT_OK, intent)
        }
        requireActivity().finish()
    }

    /**
     * Asks the handler to email or share the document by id with the chosen attachments; the
     * string it returns is used as the text to share.
     */
    override fun loadAttachments(attachments: List<ShareAttachmentType>?, callback: ResultCallback<String>) {
        val document = documentService.createNew()
        documentService.sendEmail(document.id, companyProvider.documentType, attachments, callback)
    }

    override fun onAttachmentsLoaded(attachments: List<ShareAttachmentType>?) {
        showProgress()
        // A null response only dismisses progress; the pending action stays set and no message is
        // shown.
        loadAttachments(attachments, ResultCallback { response, e ->
            dismissProgress()

            response?.let {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, response)
                    type = "text/plain"
                }

                // Wraps the text in a chooser so the user picks the receiving app.
                val shareIntent = Intent.createChooser(sendIntent, "Share to...")
                requireContext().startActivity(shareIntent)
                setPendingAction(null)
            }
        })
        // Tracking runs when the request is sent, not when it succeeds.
        analytics.trackDocument(EventTracks.ShareLinkDocument, documentType)
        sendDocumentEvent(UserAnalyticEvents.documentShareLink.value, trackingSource)
    }

    /**
     * Combines the user payload and a payload for the current document with option, which is the
     * tracking source, and logs it under the given event id.
     */
    private fun sendDocumentEvent(eventName: Int, option: String) {
        val document = documentService.createNew()
        val user = eventPayloadBuilder.userPayload()
        val doc = eventPayloadBuilder.withholdingTaxPayloadFor(documentType, document)
        val userModel = UserWithHoldingTaxPayloadModel.create(user, doc, option)
        eventPayloadBuilder.logEvent(eventName, userModel)
    }

    fun saveDocument(newModel: IWithholdingTaxModel) {
        // Stops when validation fails; updateSaveState has already disabled the save item in that
        // case.
        if (!updateSaveState()) {
            return
        }
        if (activity is BaseActivity) {
            (activity as BaseActivity).hideKeyboard()
        }
        // Before saving, the model's amount and withholding total are rewritten from the
        // calculator, so stored totals match the current items.
        model.setAmount(taxCalculator.getWithholdingTotal(model))
        model.setWithholdingTotal(taxCalculator.getWithholdingBase(model))
        // Create and Upgrade both map to a create call; updatedModel being set then overrides
        // this, so a second save from a create screen updates the stored document instead of
        // creating another.
        var mode = when (detailMode) {
            DetailMode.Create, DetailMode.Upgrade -> ServiceMode.Create
            DetailMode.Update -> ServiceMode.Update
        }

        if (updatedModel != null) {
            mode = ServiceMode.Update
        }
        showProgress()
        // Progress stays visible until onFailure, or until the success branch without a pending
        // action; with a pending action it is left for that action to dismiss.
        documentService.saveWithMode(mode, model as WithholdingTaxModel, object : FailureCallback<WithholdingTaxModel> {
            override fun onFailure(message: String) {
                dismissProgress()
                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
            }

            override fun onResult(newModel: WithholdingTaxModel?, e: FlowException?) {
                if (newModel != null) {
                    model = newModel
                    // updatedModel is set only here, marking that a save succeeded.
                    updatedModel = newModel.copy()
                    // Reapplies the same VAT-based value rule as onCreateView to the returned
                    // model.
                    val type = (model.items[0] as WithholdingTaxItem).vatType
                    if (type == VatType.ExclusiveVat) {
                        (model.items[0] as WithholdingTaxItem).value = (model.items[0] as WithholdingTaxItem).taxAmountNoVat
                    } else {
                        (model.items[0] as WithholdingTaxItem).value = (model.items[0] as WithholdingTaxItem).taxAmount
                    }

                    // With a pending action the screen stays open: the handler receives the new
                    // model, the views are rebound and the action runs. Without one, the activity
                    // finishes and returns the saved model with the current mode.
                    if (getPendingAction() != null) {
                        documentService.update(newModel)
                        bindModel(newModel)
                        getPendingAction()?.run()
                    } else {
                        dismissProgress()
                        val intent = Intent()
                        intent.putExtra("mode", detailMode)
                        intent.putExtra("model", newModel)
                        activity!!.setResult(Activity.RESULT_OK, intent)
                        activity!!.finish()
                    }
                }
            }
        })

        // Tracking fires as soon as the save is started, whatever its outcome; Upgrade saves are
        // not tracked.
        when (detailMode) {
            DetailMode.Create -> {
                analytics.trackDocument(EventTracks.CreateDocument, documentType)
            }
            DetailMode.Update -> {
                analytics.trackDocument(EventTracks.UpdateDocument, documentType)
            }
            else -> {
            }
        }
    }

    /**
     * Every listener acts on the model field at the time of the event, so it sees the model that
     * recalculation or a save put there.
     */
    fun setupListeners(newModel: IWithholdingTaxModel) {
        summaryView.setListener(object : WithholdingTaxSummaryView.TaxSummaryListener {
            // Stores the VAT type on the first item and sets isVatInclusive only for InclusiveVat,
            // then recomputes and refreshes all six summary figures.
            override fun onVatTypeChanged(vatType: VatType) {
                (model.items[0] as WithholdingTaxItem).vatType = vatType
                when (vatType) {
                    VatType.InclusiveVat -> (model.items[0] as WithholdingTaxItem).isVatInclusive = true
                    else -> (model.items[0] as WithholdingTaxItem).isVatInclusive = false
                }
                model = taxCalculator.applyWithholding(model)
                summaryView.setTaxRateAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setVatExclusiveAmount(taxCalculator.getWithholdingTotal(model))
                summaryView.setVat7Amount(taxCalculator.getWithholdingNet(model))
                summaryView.setAmount(taxCalculator.getWithholdingAmount(model))
                summaryView.setWithholdingTaxAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setPaymentAmount(taxCalculator.getWithholdingRate(model))
            }

            // Stores the entered withholding amount in withheld and refreshes every figure except
            // the tax rate amount the user is typing.
            override fun onTaxRateAmountChanged(taxRate: Double) {
                (model.items[0] as WithholdingTaxItem).withheld = taxRate
                model = taxCalculator.applyWithholding(model)
                summaryView.setVatExclusiveAmount(taxCalculator.getWithholdingTotal(model))
                summaryView.setVat7Amount(taxCalculator.getWithholdingNet(model))
                summaryView.setAmount(taxCalculator.getWithholdingAmount(model))
                summaryView.setWithholdingTaxAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setPaymentAmount(taxCalculator.getWithholdingRate(model))

                // With an item value of 1000, entering 1200 shows the error and disables save,
                // while 500 clears it; this sets the save item directly and does not go through
                // updateSaveState.
                if (taxRate > (model.items[0] as WithholdingTaxItem).value) {
                    summaryView.setTaxAmountError(getString(R.string.wht_error_tax_must_less_than_amount))
                    setMenuItemState(saveMenuItem, false)
                } else {
                    summaryView.setTaxAmountError(null)
                    setMenuItemState(saveMenuItem, true)
                }
            }

            // Stores the entered total as the item's value, then refreshes every figure, including
            // the tax rate amount.
            override fun onGrandTotalChanged(taxRate: Double) {
                (model.items[0] as WithholdingTaxItem).value = taxRate
                model = taxCalculator.applyWithholding(model)
                summaryView.setTaxRateAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setVatExclusiveAmount(taxCalculator.getWithholdingTotal(model))
                summaryView.setVat7Amount(taxCalculator.getWithholdingNet(model))
                summaryView.setAmount(taxCalculator.getWithholdingAmount(model))
                summaryView.setWithholdingTaxAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setPaymentAmount(taxCalculator.getWithholdingRate(model))
            }

            override fun onTaxRateChanged(taxRate: Float) {
                (model.items[0] as WithholdingTaxItem).taxRate = taxRate.toDouble()
                // A rate of exactly -1 switches to a fixed amount: withheld is reset to 0 and
                // taxType becomes Value. Any other rate, such as 3, keeps Percent.
                if (taxRate == -1f) {
                    (model.items[0] as WithholdingTaxItem).withheld = 0.0
                    (model.items[0] as WithholdingTaxItem).taxType = TaxTypes.Value
                } else {
                    (model.items[0] as WithholdingTaxItem).taxType = TaxTypes.Percent
                }
                model = taxCalculator.applyWithholding(model)
                summaryView.setTaxRateAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setVatExclusiveAmount(taxCalculator.getWithholdingTotal(model))
                summaryView.setVat7Amount(taxCalculator.getWithholdingNet(model))
                summaryView.setAmount(taxCalculator.getWithholdingAmount(model))
                summaryView.setWithholdingTaxAmount(taxCalculator.getWithholdingBase(model))
                summaryView.setPaymentAmount(taxCalculator.getWithholdingRate(model))
            }
        })

        detailView.setListener(object : WithholdingTaxDetailView.DetailViewListener {
            // Opens the contact picker with request code 33; the chosen contact is applied in
            // onActivityResult.
            override fun onSupplierNameClick() {
                val intent = Intent(getActivity(), ContactActivity::class.java)
                intent.putExtra("document_type", documentType)
                intent.putExtra("request_code", 33)
                startActivityForResult(intent, 33)
            }

            override fun onDatePickerRequested(position: View, i: Int) {
                // Only requests carrying 4488 open the picker; other values are ignored.
                if (i == 4488) {
                    val df = DatePickerFragment(position)
                    df.setDateSelectedListener(object : DatePickerFragment.DateSelectedListener {
                        override fun onDateSelected(date: Calendar) {
                            val mode = detailMode
                            when (mode) {
                                DetailMode.Create,
                                DetailMode.Upgrade -> {
                                    // In Create or Upgrade mode, a date in a different month asks
                                    // the handler for a new serial, for example moving from the
                                    // 31st to the 1st of the next month. Only the month field is
                                    // compared, so the same month in another year triggers
                                    // nothing. The comparison runs before setDate, while
                                    // detailView still holds the old date.
                                    if (detailView.date.get(Calendar.MONTH) != date.get(Calendar.MONTH)) {
                                        documentService.formatDueDate(date, object : ResultCallback<String> {
                                            override fun onResult(response: String?, e: FlowException?) {
                                                response?.let {
                                                    summaryView.setDocumentSerial(response)
                                                }
                                            }
                                        })
                                    }
                                }
                                else -> {
                                }
                            }
                            detailView.setDate(date)
                            model.documentDate = date
                        }
                    })
                    // Requires the fragment to be attached to an activity.
                    df.show(activity?.supportFragmentManager!!, "DateTimePicker")
                }
            }
        })

        // Each form value is stored through the model setter named in its handler, so the stored
        // field is the setter's, not the event's name.
        formView.setListener(object : WithholdingTaxFormView.Listener {
            override fun onSocialSecurityFundChanged(value: Double) {
                model.setTotalAmount(value)
            }

            override fun onEntitySelected(type: Entity) {
                model.setEntity(type)
            }

            // Opens the income type picker with request 8887, preloading the current type and
            // description.
            override fun onIncomeTypeClicked() {
                val type = (model.items[0] as WithholdingTaxItem).incomeType
                IncomeTypeActivity.start(this@WithholdingTaxDetailFragment, 8887, type, (model.items[0] as WithholdingTaxItem).description)
            }

            override fun onYearChanged(value: String) {
                model.setCustomerName2(value)
            }

            override fun onProvidentFundChanged(value: Double) {
                model.setWithholdingPercent(value)
            }
        })

        etcView.setListener(object : WithholdingTaxEtcView.EtcViewListener {
            // Remarks (99) and internal notes (101) are edited in EditTextArea and come back in
            // the detail extra.
            override fun onRemarksClick() {
                val intent = Intent(getActivity(), EditTextArea::class.java)
                intent.putExtra("toolbarTitle", getString(R.string.remarks))
                intent.putExtra("detail", model.remarks)
                startActivityForResult(intent, 99)
            }

            override fun onPayerClick() {
                // Opens the tax payment screen with request 9964, preloaded with the current
                // payments and tax number.
                TaxPaymentActivity.start(this@WithholdingTaxDetailFragment, 9964, model.getTaxPayments(), model.getTaxNumber())
            }

            override fun onNoteClick() {
                val intent = Intent(getActivity(), EditTextArea::class.java)
                intent.putExtra("toolbarTitle", getString(R.string.internal_note))
                intent.putExtra("detail", model.internalNotes)
                startActivityForResult(intent, 101)
            }

            override fun onSignatureChanged(checked: Boolean) {
                model.isTaxIncluded = checked
            }
        })
    }

    fun bindModel(model: IWithholdingTaxModel) {
        // The parameter shadows the field, so rebinding after a save shows the returned model even
        // before the field is reassigned.
        summaryView.bindModel(model, taxCalculator)
        detailView.bindModel(model)
        formView.bindModel(model)
        // Both the form and etc views get the shared scroll view.
        formView.setScrollView(nestedScrollView)
        etcView.bindModel(model)
        etcView.setScrollView(nestedScrollView)
        // When isFormLocked returns true, every section is made read-only. The payer input in
        // etcView is disabled too.
        if (documentService.isFormLocked(detailMode, model as WithholdingTaxModel)) {
            summaryView.setViewOnlyMode()
            detailView.disableInputs()
            formView.disableInputs()
            etcView.disablePayerInput()
        }

        when (detailMode) {
            DetailMode.Create,
            DetailMode.Upgrade -> {
                // Before the first save, the next document number comes from the service. After a
                // save, the serial already assigned to the model, its documentSerial, is shown
                // instead.
                if (updatedModel == null) {
                    documentService.getNextDocumentNo(object : ResultCallback<String> {
                        override fun onResult(response: String?, e: FlowException?) {
                            response?.let {
                                summaryView.setDocumentSerial(response)
                            }
                        }
                    })
                } else {
                    summaryView.setDocumentSerial(model.documentSerial)
                }
            }
            DetailMode.Update -> {
                summaryView.setDocumentSerial(model.documentSerial)
            }
        }

        // Hides the keyboard after every bind, including the rebind after a save.
        if (activity is BaseActivity) {
            (activity as BaseActivity).hideKeyboard()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled child screens change nothing; the branches below also require data and, except
        // 9964 and 8887, the extra they read.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            99 -> {
                val remarks = data!!.getStringExtra("detail")!!
                model.remarks = remarks
                etcView.setRemarks(remarks)
            }
            101 -> {
                val note = data!!.getStringExtra("detail")!!
                model.internalNotes = note
                etcView.setNote(note)
            }
            33 -> {
                val contact = data!!.getParcelableExtra<ContactModel>("contact")!!
                // The handler copies the contact into the model; the supplier field then shows
                // model.shippingAddress, or blank when it is null.
                documentService.setContact(model as WithholdingTaxModel, contact)
                detailView.setSupplierName(model.shippingAddress ?: "")
                // Unless the suggestion is Other, Corporation contacts set entity PND53 and
                // Individual contacts set PND3; any other group keeps the current entity.
                if (suggestion != WithholdingTaxSuggestion.Other) {
                    when (contact.contactGroup) {
                        ContactGroup.Corporation -> {
                            model.setEntity(Entity.PND53)
                            formView.setEntity(model.getEntity())
                        }
                        ContactGroup.Individual -> {
                            model.setEntity(Entity.PND3)
                            formView.setEntity(model.getEntity())
                        }
                        else -> {
                        }
                    }
                    // Moves focus down to the etc section after an automatic entity choice.
                    nestedScrollView.requestChildFocus(etcView, etcView)
                }
                // Rechecks validation now that a supplier is set, which may enable save.
                updateSaveState()
            }
            9964 -> {
                // The tax number comes back in the description extra and is stored as an empty
                // string when absent.
                val payments = data!!.getSerializableExtra("taxPayment") as TaxPayments
                val taxNumber = data.getStringExtra("description")
                etcView.setTaxPayments(payments)
                model.setTaxPayments(payments)
                model.setTaxNumber(taxNumber ?: "")
            }
            8887 -> {
                // The description may be null and is stored on the item as it is.
                val incomeType = data!!.getSerializableExtra("incomeType") as IncomeType
                val description = data.getStringExtra("description")
                formView.setIncomeType(incomeType)
                (model.items[0] as WithholdingTaxItem).incomeType = incomeType
                (model.items[0] as WithholdingTaxItem).description = description
                updateSaveState()
            }
            2534,
            8953 -> {
                // For these two request codes, the file named by the share DAO is deleted from a
                // subfolder of Downloads; any exception is only logged, and File.delete simply
                // returns false when the file does not exist.
                val fileName = DataPusherShare.getInstance().getShareDao().getFileName()
                try {
                    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "DocStore.example", fileName)
                    file.delete()
                } catch (e: java.lang.Exception) {
                    Log.e("catch", "deleteContact pdf after send e-mail :" + e.message)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results to the base class handler after the default
        // handling.
        onStoragePermissionResult(requestCode, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Without edit rights no menu is inflated, so saveMenuItem stays unset and no option item
        // can be chosen.
        if (documentService.canEdit(detailMode)) {
            inflater.inflate(R.menu.save_and_more_menu, menu)
            saveMenuItem = menu.findItem(R.id.save_icon)
            val item = menu.findItem(R.id.option_icon)
            val menuOther = item.subMenu
            // The online slip share entry is removed from the overflow submenu for this document
            // type.
            menuOther.removeItem(R.id.option_share_online_slip)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save_icon -> {
                saveDocument(currentModel)
            }
            // Email, preview and share link follow the same rule. In Update mode a document that
            // isDeletable gets a confirm dialog whose positive button saves and then runs the
            // pending action; otherwise the action runs now without saving. In Create or Upgrade
            // mode the document is always saved first.
            R.id.option_email -> {
                trackingSource = "DocDetailOptions"
                setPendingAction(Runnable { sendEmail() })
                if (detailMode == DetailMode.Update) {
                    if (documentService.isDeletable(currentModel as WithholdingTaxModel)) {
                        showConfirmDialog(getString(R.string.alert_save_and_email), "email")
                    } else {
                        sendEmail()
                    }
                } else {
                    saveDocument(currentModel)
                }
            }
            R.id.option_preview -> {
                trackingSource = "DocDetailOptions"
                // Preview's pending action asks for storage permissions rather than exporting
                // directly; the result arrives in onRequestPermissionsResult.
                setPendingAction(Runnable { requestStoragePermissions() })
                if (detailMode == DetailMode.Update) {
                    if (documentService.isDeletable(currentModel as WithholdingTaxModel)) {
                        showConfirmDialog(getString(R.string.alert_save_and_preview), "preview")
                    } else {
                        requestStoragePermissions()
                    }
                } else {
                    saveDocument(currentModel)
                }
            }
            R.id.option_sharelink -> {
                trackingSource = "DocDetailOptions"
                // The share link's pending action opens the attachment chooser, whose choice goes
                // to onAttachmentsLoaded.
                setPendingAction(Runnable { showAttachmentsDialog(shareHelper, documentType, documentService) })
                if (detailMode == DetailMode.Update) {
                    if (documentService.isDeletable(currentModel as WithholdingTaxModel)) {
                        showConfirmDialog(getString(R.string.alert_save_and_share_link), "sharelink")
                    } else {
                        showAttachmentsDialog(shareHelper, documentType, documentService)
                    }
                } else {
                    saveDocument(currentModel)
                }
            }

            R.id.option_settings -> {
                showOptionsDialog()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item reports the click as consumed.
        return true
    }

    companion object {
        /**
         * Packs the four values under the same keys onCreate reads.
         */
        fun newInstance(
            docType: DocumentType,
            detailMode: DetailMode,
            model: IWithholdingTaxModel,
            suggestion: WithholdingTaxSuggestion,
        ): WithholdingTaxDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable("docType", docType)
            bundle.putSerializable("mode", detailMode)
            bundle.putParcelable("model", model)
            bundle.putSerializable("suggestion", suggestion)
            val fragment = WithholdingTaxDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
