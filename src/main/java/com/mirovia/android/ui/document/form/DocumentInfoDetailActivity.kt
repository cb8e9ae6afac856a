/*
 * Edits the header of a document: credit terms, issue and due dates, name, reference, sales rep,
 * VAT-inclusive and inline VAT or discount options. The edited model goes back to the caller.
 * onCreate reads the mode and document type from the intent and takes a DocumentItemHandler from
 * Koin for that type. It then fills the views from the handler's createNew() model and finally
 * disables inputs by type, mode and status. Listeners keep credit days, issue date and due date in
 * step, and discountType mirrors the radio buttons and the discount dialog. Saving, from the menu
 * or the exit dialog, copies the handler's model with the current field values and returns it as
 * "document" with RESULT_OK.
 */
package com.mirovia.android.ui.document.form

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.MaterialDialog
import com.mirovia.android.R
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.data.document.ReceiptStatus
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.extension.creditDays
import com.mirovia.android.models.extension.isInlineDiscount
import com.mirovia.android.models.extension.isInlineVat
import com.mirovia.android.models.extension.isVatInclusive
import com.mirovia.android.models.extension.status
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.util.ViewMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import alertdialog.DatePickerFragment
import app.common.DateUtils
import app.document.DocumentItemHandler
import app.document.PaymentDocumentHandler
import app.handler.ProfileProvider
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import java.util.Calendar
import java.util.regex.Pattern

class DocumentInfoDetailActivity : BaseActivity() {

    private val settingsLazy    by inject<ProfileProvider>()
    /**
     * Remote config read once in onCreate to decide whether the inline VAT and inline discount
     * rows are shown at all.
     */
    val repository              by inject<RemoteConfigService>()

    /**
     * Current inline discount choice. It starts as Percent and is overwritten by bindDocument, the
     * radio buttons and the discount dialog. buildDocumentModel writes this field, not the
     * document's value, to the model and to every item.
     */
    var discountType    = InlineDiscountTypes.Percent
    /**
     * Credit type taken from the document in bindDocument or picked in the dialog.
     * getSelectedCreditType reads it with !! whenever the show-date row is hidden, so bindDocument
     * must run before any save or back press.
     */
    var selectedCreditType: CreditType? = null

    /**
     * Set from the "detailMode" extra. It limits the credit types offered, is passed to the
     * handler's lock checks and affects whether the VAT-inclusive row is hidden.
     */
    lateinit var mode: DetailMode
    lateinit var docType: DocumentType
    /**
     * Assigned in initDocumentHandler. Its createNew() model is the source for binding, for the
     * unsaved-changes check and for the copy that gets saved.
     */
    lateinit var documentHandler: DocumentItemHandler<IDocumentModel>

    lateinit var scrollView: NestedScrollView
    lateinit var creditType: RelativeLayout
    lateinit var viewDiscountType: RelativeLayout
    lateinit var viewShowDate: ConstraintLayout
    lateinit var vatInclusiveView: ConstraintLayout
    lateinit var layoutDueDate: TextInputLayout
    lateinit var toolbar: Toolbar
    lateinit var publishedOnView: TextInputEditText
    lateinit var credit: TextInputEditText
    lateinit var dueDateView: TextView
    lateinit var textViewCreditType: TextView
    lateinit var project_name: TextInputEditText
    lateinit var reference: TextInputEditText
    lateinit var sales_rep: TextInputEditText
    lateinit var vatInclusiveSwitch: SwitchCompat
    lateinit var switchShowDate: SwitchCompat
    lateinit var inlineVatSwitch: SwitchCompat
    lateinit var inlineVatLayout: ConstraintLayout
    lateinit var inlineDiscountSwitch: SwitchCompat
    lateinit var inlineDiscountLayout: ConstraintLayout
    lateinit var inlineDiscountInfo: ConstraintLayout
    lateinit var percentLayout: ConstraintLayout
    lateinit var amountLayout: ConstraintLayout
    lateinit var percentRadio: RadioButton
    lateinit var amountRadio: RadioButton
    lateinit var texDiscountType: TextView
    /**
     * The percent and amount radios as one group. selectRadio checks one and unchecks the rest.
     */
    lateinit var mRadioBtns: ArrayList<RadioButton>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.document_info)
        // A missing "detailMode" or "document_type" extra gives null, and the cast to a non-null
        // type then throws before any view is bound.
        mode = intent.getSerializableExtra("detailMode") as DetailMode
        docType = intent.getSerializableExtra("document_type") as DocumentType
        // The handler must exist before bindDocument and applyEditRestrictions read
        // documentHandler.createNew(). Unlisted document types throw.
        initDocumentHandler(docType)
        documentHandler.update(documentHandler.createNew())
        bindViews()
        // Remote config decides whether the inline VAT and discount rows appear. bindDocument can
        // still hide the inline VAT row afterwards for some sell-group documents.
        if (repository.isInlineVatInlineDiscountEnabled()) setInlineVatVisible(true) else setInlineVatVisible(false)
        // Restrictions run after binding because updateCreditTypeView re-enables the credit field
        // for Days and NoDateDisplay; disableAllInputs must come later to win.
        bindDocument(docType, documentHandler.createNew())
        applyEditRestrictions(mode, docType, documentHandler.createNew())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    /**
     * The toolbar's navigation button also calls onBackPressed, so both routes go through the
     * unsaved-changes check.
     */
    override fun onBackPressed() = confirmExitWithoutSaving()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Only the save icon builds and returns the model; every other item falls through to the
        // default handling.
        if (id == R.id.save_icon) finishWithResult(buildDocumentModel())
        return super.onOptionsItemSelected(item)
    }

    /**
     * The caller receives the edited model under the key "document" with RESULT_OK, and the
     * activity then closes.
     */
    private fun finishWithResult(model: IDocumentModel) {
        setResult(RESULT_OK, Intent().apply { putExtra("document", model) })
        finish()
    }

    /**
     * Shows or hides the discount info, percent and amount rows together. This is called on bind
     * and whenever the inline discount switch changes.
     */
    private fun toggleDiscountViews(show: Boolean) {
        if (show) {
            inlineDiscountInfo.visibility = View.VISIBLE
            percentLayout.visibility = View.VISIBLE
            amountLayout.visibility = View.VISIBLE
            // Delayed by 100 ms so the scroll happens after the newly visible rows are laid out;
            // scrolling at once would stop at the old bottom.
            Handler().postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, 100)
        } else {
            inlineDiscountInfo.visibility = View.GONE
            percentLayout.visibility = View.GONE
            amountLayout.visibility = View.GONE
        }
    }

    /**
     * Checked means plain Cash and unchecked means CashNoDateDisplay; getSelectedCreditType turns
     * the switch back into one of these two.
     */
    private fun updateShowDateSwitch(creditType: CreditType) {
        switchShowDate.isChecked = creditType != CreditType.CashNoDateDisplay
    }

    /**
     * The show-date row exists only for the two cash types, where its switch chooses between them;
     * for every other type the row is hidden.
     */
    private fun updateShowDateVisibility(creditType: CreditType) {
        if (creditType == CreditType.Cash || creditType == CreditType.CashNoDateDisplay) {
            viewShowDate.visibility = View.VISIBLE
            updateShowDateSwitch(creditType)
        } else {
            viewShowDate.visibility = View.GONE
        }
    }

    /**
     * Days: credit is editable, holds nextDueDateValue and the due date is shown. NoDateDisplay:
     * same, but the due date is hidden. Both cash types: credit is cleared and disabled and the
     * due date hidden. Any other type changes only the label. Example: Days with 30 puts "30" in
     * credit.
     */
    private fun updateCreditTypeView(creditType: CreditType, nextDueDateValue: Int) {
        textViewCreditType.text = creditType.toString()
        when (creditType) {
            CreditType.Days -> {
                credit.isEnabled = true
                credit.setText(nextDueDateValue.toString())
                layoutDueDate.visibility = View.VISIBLE
            }
            CreditType.Cash -> {
                credit.isEnabled = false
                // Clearing the text fires the credit TextWatcher, so recalculateDueDate then sets
                // the due date equal to the issue date, because empty credit counts as zero days.
                credit.setText(null)
                layoutDueDate.visibility = View.GONE
            }
            CreditType.NoDateDisplay -> {
                credit.isEnabled = true
                credit.setText(nextDueDateValue.toString())
                layoutDueDate.visibility = View.GONE
            }
            CreditType.CashNoDateDisplay -> {
                credit.isEnabled = false
                credit.setText(null)
                layoutDueDate.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Only a PaymentDocumentHandler can refuse a credit-type change, through canChangeDetailMode;
     * every other handler allows it. If refused, the row is disabled and no click listener is set.
     */
    private fun bindCreditTypeClick(document: IDocumentModel) {
        val canChange = if (documentHandler is PaymentDocumentHandler<*>) {
            (documentHandler as PaymentDocumentHandler<IDocumentModel>).canChangeDetailMode(mode, document)
        } else true
        if (canChange) setCreditTypeClickListener(document) else creditType.isEnabled = false
    }

    private fun setCreditTypeClickListener(document: IDocumentModel) {
        creditType.setOnClickListener {
            // Clearing focus runs credit's focus listener, which puts "0" into an empty field
            // before getNextDueDateValue reads it below.
            credit.clearFocus()
            // Starts from every CreditType value and removes entries below, so the dialog's
            // positions refer to this filtered list, not to enum ordinals.
            val creditTypes = ArrayList(CreditType.values().asList())

            when (mode) {
                DetailMode.Create, DetailMode.Upgrade, DetailMode.Update -> {
                    // While creating, upgrading or updating, an invoice that is not already Cash
                    // cannot be switched to Cash.
                    if (docType == DocumentType.Invoice && document.creditType != CreditType.Cash) {
                        creditTypes.remove(CreditType.Cash)
                    }
                }
                else -> {}
            }
            // CashNoDateDisplay never appears in the list; it is chosen through the show-date
            // switch instead.
            creditTypes.remove(CreditType.CashNoDateDisplay)

            // Position of the document's current type in the filtered list. If that type was
            // removed, for example CashNoDateDisplay, the index stays 0 and the first entry is
            // preselected.
            var index = 0
            creditTypes.forEachIndexed { i, type ->
                if (type == document.creditType) index = i
            }
            Log.d("position", index.toString())

            MaterialDialog.Builder(this)
                .title(R.string.credit_type)
                .items(creditTypes)
                .itemsCallbackSingleChoice(index) { _, _, which, text ->
                    textViewCreditType.text = text
                    // which indexes the filtered creditTypes list, so the chosen value matches the
                    // row the user tapped.
                    document.creditType = creditTypes[which]
                    // Kept in step with the document because getSelectedCreditType reads this
                    // field whenever the show-date row is hidden.
                    selectedCreditType = document.creditType
                    // Same three types that updateCreditControls allows a show-date row for.
                    if (docType == DocumentType.Invoice || docType == DocumentType.Receipt || docType == DocumentType.CashInvoice) updateShowDateVisibility(document.creditType)
                    // The current credit text is carried over as the day count, so switching from
                    // NoDateDisplay to Days keeps, for example, "15".
                    updateCreditTypeView(document.creditType, getNextDueDateValue())
                    false
                }.show()
        }
    }

    /**
     * Empty credit text counts as 0 days; otherwise the text is parsed as an Int.
     */
    private fun getNextDueDateValue() =
        if (credit.text.toString().isNotEmpty()) credit.text.toString().toInt() else 0

    /**
     * Due date = issue date with millis truncated plus the credit days. Example: credit "15" gives
     * a due date 15 days after the issue date, and empty credit gives the issue date itself.
     */
    private fun recalculateDueDate() {
        // The issue date is parsed from its displayed text, so the field must always hold a date
        // in display format.
        val date = DateUtils.parseDate(publishedOnView.text.toString(), ViewMode.DISPLAY)!!
        val calendar = DateUtils.truncateMillis(date)
        if (credit.text.toString().isNotEmpty()) {
            calendar.add(Calendar.DATE, credit.text.toString().toInt())
        }
        dueDateView.text = DateUtils.formatCalendar(calendar)
    }

    /**
     * Opens a single-choice dialog of all InlineDiscountTypes with the document's current type
     * preselected. If none matches, the index stays 0.
     */
    private fun setDiscountTypeClickListener(document: IDocumentModel) {
        viewDiscountType.setOnClickListener {
            val discountTypes = ArrayList(InlineDiscountTypes.values().asList())
            var index = 0
            for (i in 0 until discountTypes.size) {
                if (discountTypes[i] == document.inlineDiscountType) { index = i; break }
            }
            MaterialDialog.Builder(this)
                .title(R.string.discount_type)
                .items(discountTypes)
                .itemsCallbackSingleChoice(index) { _, _, which, text ->
                    texDiscountType.text = text
                    document.inlineDiscountType = discountTypes[which]
                    // The field is updated as well because buildDocumentModel and
                    // hasUnsavedChanges read discountType, not the document.
                    discountType = discountTypes[which]
                    false
                }.show()
        }
    }

    /**
     * Opens a date picker for the due date. The picked date is then reconciled with the issue date
     * and the credit days.
     */
    private fun setDueDateClickListener(document: IDocumentModel) {
        dueDateView.setOnClickListener {
            val dateTimeFragment = DatePickerFragment(it)
            val transaction = supportFragmentManager.beginTransaction()
            dateTimeFragment.setDateSelectedListener(object : DatePickerFragment.DateSelectedListener {
                override fun onDateSelected(result: Calendar) {
                    document.dueDate = result
                    dueDateView.text = DateUtils.formatCalendar(result)

                    val pulishedDate = DateUtils.parseDate(publishedOnView.text.toString(), ViewMode.DISPLAY)

                    // If the picked date is after the issue date, the credit days become the gap.
                    // Otherwise the issue date is moved to the picked date minus the current
                    // credit days.
                    if (result > pulishedDate) {
                        val diff = result.time.time - pulishedDate!!.time.time
                        // Integer division by the milliseconds in a day drops partial days.
                        // Example: a gap of 10 days and 5 hours gives 10.
                        val days = (diff / (1000 * 60 * 60 * 24)).toInt()
                        document.creditDays = days
                        // Setting the text fires the credit TextWatcher, which recomputes the
                        // shown due date as issue date plus these whole days.
                        credit.setText(days.toString())
                    } else {
                        // Empty credit counts as 0. Example: credit "7" puts the issue date 7 days
                        // before the picked date.
                        result.add(Calendar.DAY_OF_MONTH, -if (credit.text.toString() == "") 0 else credit.text.toString().toInt())
                        document.documentDate = result
                        publishedOnView.setText(DateUtils.formatCalendar(result))
                    }
                }
            })
            dateTimeFragment.show(transaction, "DateTimePicker")
        }
    }

    /**
     * Unchecks every other radio by identity; passing null checks nothing and unchecks both.
     */
    private fun selectRadio(view: RadioButton?) {
        view?.isChecked = true
        mRadioBtns.filter { it !== view }.forEach { it.isChecked = false }
    }

    /**
     * Must run before anything that touches the lateinit view fields; onCreate calls it ahead of
     * bindDocument.
     */
    private fun bindViews() {
        scrollView          = findViewById(R.id.scroll_view)
        creditType          = findViewById(R.id.relativeLayout_credit_type)
        viewDiscountType    = findViewById(R.id.viewDiscountType)
        vatInclusiveView    = findViewById(R.id.vatInclusiveView)
        setOtherLayout(findViewById(R.id.other))
        layoutDueDate       = findViewById(R.id.input_layout_due_date)
        textViewCreditType  = findViewById(R.id.textView_credit_type)
        vatInclusiveSwitch  = findViewById(R.id.is_vat_inclusive)
        publishedOnView     = findViewById(R.id.date)
        credit              = findViewById(R.id.credit)
        dueDateView         = findViewById(R.id.due_date)
        toolbar             = findViewById(R.id.toolbar)
        project_name        = findViewById(R.id.project_name)
        sales_rep           = findViewById(R.id.sales_rep)
        // With no key listener the due date cannot be typed and is changed only through the
        // picker.
        dueDateView.keyListener = null
        reference           = findViewById(R.id.reference)
        texDiscountType     = findViewById(R.id.editDiscountType)
        viewShowDate        = findViewById(R.id.input_layout_show_date)
        switchShowDate      = findViewById(R.id.is_show_date)
        inlineVatSwitch     = findViewById(R.id.is_use_inline_vat)
        inlineVatLayout     = findViewById(R.id.use_inline_vat)
        inlineDiscountSwitch = findViewById(R.id.is_use_inline_discount)
        inlineDiscountLayout = findViewById(R.id.use_inline_discount)
        inlineDiscountInfo  = findViewById(R.id.lin_inline_discount_info)
        percentRadio        = findViewById(R.id.is_use_percent)
        amountRadio         = findViewById(R.id.is_use_amount)
        percentLayout       = findViewById(R.id.percent_layout)
        amountLayout        = findViewById(R.id.amount_layout)

        mRadioBtns = arrayListOf(percentRadio, amountRadio)

        // The radio clicks update discountType as well as the check state; buildDocumentModel
        // reads only the field.
        percentRadio.setOnClickListener {
            discountType = InlineDiscountTypes.Percent
            selectRadio(percentRadio)
        }
        amountRadio.setOnClickListener {
            discountType = InlineDiscountTypes.Value
            selectRadio(amountRadio)
        }

        toolbar.title = getString(R.string.details_document)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The JVM name avoids a clash with the generated getter of the selectedCreditType property,
     * which has the same JVM signature.
     */
    @JvmName("resolveSelectedCreditType")
    private fun getSelectedCreditType(): CreditType =
        if (viewShowDate.visibility == View.VISIBLE) {
            if (switchShowDate.isChecked) CreditType.Cash else CreditType.CashNoDateDisplay
        } else {
            selectedCreditType!!
        }

    private fun applyEditRestrictions(mode: DetailMode, docType: DocumentType, document: IDocumentModel) {
        // The first matching branch wins. Receipts only get lockReceiptFields. isFormLocked
        // returning true locks every input. Having items only locks the VAT-inclusive switch.
        when {
            docType == DocumentType.Receipt     -> lockReceiptFields(document)
            documentHandler.isFormLocked(mode, document) -> disableAllInputs()
            documentHandler.hasItems(document)  -> disableVatSwitch()
            else -> {}
        }
    }

    /**
     * Shows or hides the inline VAT and inline discount rows as a pair.
     */
    private fun setInlineVatVisible(visible: Boolean) {
        if (visible) {
            inlineVatLayout.visibility = View.VISIBLE
            inlineDiscountLayout.visibility = View.VISIBLE
        } else {
            inlineVatLayout.visibility = View.GONE
            inlineDiscountLayout.visibility = View.GONE
        }
    }

    /**
     * Each supported DocumentType maps to the Koin definition named by the HandlerQualifier of the
     * same name. Any other type throws, which stops onCreate.
     */
    private fun initDocumentHandler(docType: DocumentType) {
        documentHandler = when (docType) {
            DocumentType.Quotation      -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.Quotation.value))
            DocumentType.BillingNote    -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.BillingNote.value))
            DocumentType.Invoice        -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.Invoice.value))
            DocumentType.Receipt        -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.Receipt.value))
            DocumentType.CashInvoice    -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.CashInvoice.value))
            DocumentType.PurchaseOrder  -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.PurchaseOrder.value))
            DocumentType.Purchase       -> get<DocumentItemHandler<IDocumentModel>>(named(HandlerQualifier.Purchase.value))
            else -> throw Exception("DocumentDetailActivity2: not implement document type for documentHandler")
        }
    }

    /**
     * Returns true if any field differs from doc. It reads the views the same way
     * buildDocumentModel does, so both agree on what counts as an edit.
     */
    private fun hasUnsavedChanges(doc: IDocumentModel): Boolean {
        val creditType = getSelectedCreditType()
        val nextDueDateValue = if (credit.text.toString().isEmpty()) 0 else credit.text.toString().toInt()
        val publishedDate = DateUtils.parseDate(publishedOnView.text.toString(), ViewMode.DISPLAY)!!
        // The dates are parsed from their displayed text. Calendar == uses Calendar.equals, which
        // compares the instant and the calendar settings.
        val dueDate = DateUtils.parseDate(dueDateView.text.toString(), ViewMode.DISPLAY)!!
        val name = project_name.text.toString()
        val reference = reference.text.toString()
        val salesRep = sales_rep.text.toString()
        val vatInclusive = vatInclusiveSwitch.isChecked
        val inlineVat = inlineVatSwitch.isChecked
        val inlineDiscount = inlineDiscountSwitch.isChecked
        val inlineDiscountType = discountType

        // Same field mapping as bindDocument and buildDocumentModel: reference maps to
        // documentNumber and sales rep to documentCode.
        return !(doc.creditDays == nextDueDateValue
                && doc.creditType == creditType
                && doc.documentDate == publishedDate
                && doc.dueDate == dueDate
                && doc.name == name
                && doc.documentNumber == reference
                && doc.documentCode == salesRep
                && doc.isVatInclusive == vatInclusive
                && doc.isInlineVat == inlineVat
                && doc.isInlineDiscount == inlineDiscount
                && doc.inlineDiscountType == inlineDiscountType)
    }

    /**
     * Fills every view from the document, then attaches the listeners that keep credit days, issue
     * date and due date consistent.
     */
    private fun bindDocument(docType: DocumentType, document: IDocumentModel) {
        val publishedDate = document.documentDate
        // The shown due date is the issue date plus creditDays, not the document's stored dueDate.
        val dueDate = DateUtils.truncateMillis(publishedDate).apply {
            add(Calendar.DATE, document.creditDays)
        }

        sales_rep.setText(document.documentCode)
        reference.setText(document.documentNumber)
        project_name.setText(document.name)
        publishedOnView.setText(DateUtils.formatCalendar(publishedDate))
        dueDateView.text = DateUtils.formatCalendar(dueDate)
        vatInclusiveSwitch.isChecked = document.isVatInclusive
        texDiscountType.text = document.inlineDiscountType.toString()

        selectedCreditType = document.creditType
        updateCreditControls(docType, document.creditType, document.status)
        updateCreditTypeView(document.creditType, document.creditDays)

        inlineVatSwitch.isChecked = document.isInlineVat
        inlineDiscountSwitch.isChecked = document.isInlineDiscount
        // Inline VAT on forces inline discount on and locks it, as setInlineDiscountEnabled does.
        setInlineDiscountEnabled(document.isInlineVat)
        toggleDiscountViews(document.isInlineDiscount)

        // Switch listeners are attached only after the initial isChecked values are set, so
        // binding does not run them.
        inlineVatSwitch.setOnCheckedChangeListener { _, isChecked -> setInlineDiscountEnabled(isChecked) }
        inlineDiscountSwitch.setOnCheckedChangeListener { _, isChecked -> toggleDiscountViews(isChecked) }

        // For a type other than Percent or Value, the percent radio is checked and discountType
        // keeps its current value.
        when (document.inlineDiscountType) {
            InlineDiscountTypes.Percent -> { discountType = InlineDiscountTypes.Percent;  percentRadio.isChecked = true }
            InlineDiscountTypes.Value   -> { discountType = InlineDiscountTypes.Value;    amountRadio.isChecked = true  }
            else                        ->                                                 percentRadio.isChecked = true
        }

        // For a non-draft sell-group document, the VAT-inclusive and inline VAT rows are hidden
        // when creating or when the document is not VAT inclusive.
        if (!document.isDraft && docType.isSellGroup && (mode == DetailMode.Create || !document.isVatInclusive)) {
            vatInclusiveView.visibility = View.GONE
            inlineVatLayout.visibility  = View.GONE
        }

        // The issue date cannot be typed. Gaining focus or a click opens the picker, and any focus
        // change recomputes the due date.
        publishedOnView.keyListener = null
        publishedOnView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                val dateTimeFragment = DatePickerFragment(view)
                val transaction = supportFragmentManager.beginTransaction()
                dateTimeFragment.show(transaction, "DateTimePicker")
            }
            recalculateDueDate()
        }
        // Any change to the issue date text, such as a picked date, recomputes the due date.
        publishedOnView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { recalculateDueDate() }
            override fun afterTextChanged(s: Editable?) {}
        })
        publishedOnView.setOnClickListener { view ->
            val dateTimeFragment = DatePickerFragment(view)
            val transaction = supportFragmentManager.beginTransaction()
            dateTimeFragment.show(transaction, "DateTimePicker")
        }

        bindCreditTypeClick(document)
        setDueDateClickListener(document)

        // The credit field is tinted primary while it holds only digits and the error color
        // otherwise. The due date is recomputed in all three callbacks.
        credit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // mutate() gives this view its own drawable state, so the color filter does not
                // spread to other views that share the drawable.
                credit.background.mutate().setColorFilter(null)
                recalculateDueDate()
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The pattern also matches an empty string, so an empty field is tinted primary.
                val pattern = Pattern.compile("^[0-9]*$")
                val colorId = if (pattern.matcher(s).matches()) R.color.primary else R.color.colorError
                credit.background.mutate().setColorFilter(ContextCompat.getColor(applicationContext, colorId), PorterDuff.Mode.SRC_ATOP)
                recalculateDueDate()
            }
            override fun afterTextChanged(s: Editable?) {
                recalculateDueDate()
            }
        })

        // Leaving the credit field empty fills in "0", so later reads and the saved creditDays get
        // zero rather than blank.
        credit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && credit.length() == 0) credit.append("0")
        }

        setDiscountTypeClickListener(document)
    }

    /**
     * For invoices, receipts and cash invoices, the show-date switch is editable only at the
     * awaiting or none status. The row's visibility follows the credit type. Other document types
     * never show it.
     */
    private fun updateCreditControls(docType: DocumentType, creditType: CreditType, status: Int) {
        when (docType) {
            DocumentType.Invoice, DocumentType.Receipt, DocumentType.CashInvoice -> {
                if (status == ReceiptStatus.awaiting.id || status == ReceiptStatus.none.id) {
                    switchShowDate.isEnabled = true
                } else {
                    switchShowDate.isEnabled = false
                }
                updateShowDateVisibility(creditType)
            }
            else -> { viewShowDate.visibility = View.GONE }
        }
    }

    /**
     * true dims the inline discount row and forces its switch on and disabled. false restores full
     * opacity and re-enables the switch but leaves it checked.
     */
    private fun setInlineDiscountEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            inlineDiscountLayout.alpha = 0.7f
            inlineDiscountSwitch.isChecked  = true
            inlineDiscountSwitch.isEnabled  = false
        } else {
            inlineDiscountLayout.alpha = 1.0f
            inlineDiscountSwitch.isEnabled = true
        }
    }

    /**
     * Starts from a copy of the handler's model and overwrites only the header fields shown here.
     * Every item gets the chosen discount type as well.
     */
    private fun buildDocumentModel(): IDocumentModel {
        val model = documentHandler.createNew().copy()
        model.creditType = getSelectedCreditType()
        // Empty credit is saved as 0 days.
        model.creditDays = if (credit.text.toString().isEmpty()) 0 else credit.text.toString().toInt()
        model.documentDate  = DateUtils.parseDate(publishedOnView.text.toString(), ViewMode.DISPLAY)!!
        model.dueDate       = DateUtils.parseDate(dueDateView.text.toString(), ViewMode.DISPLAY)!!
        model.name          = project_name.text.toString()
        model.documentNumber = reference.text.toString()
        model.documentCode  = sales_rep.text.toString()
        model.isVatInclusive   = vatInclusiveSwitch.isChecked
        model.isInlineVat      = inlineVatSwitch.isChecked
        model.isInlineDiscount = inlineDiscountSwitch.isChecked
        model.inlineDiscountType = discountType
        model.items.forEach { it.inlineDiscountType = discountType }
        return model
    }

    private fun disableVatSwitch() { vatInclusiveSwitch.isEnabled = false }

    /**
     * Disables every input except the name and reference fields and the discount-type row, which
     * stay editable.
     */
    private fun disableAllInputs() {
        vatInclusiveSwitch.isEnabled = false
        publishedOnView.isEnabled = false
        dueDateView.isEnabled = false
        credit.isEnabled = false
        creditType.isEnabled = false
        sales_rep.isEnabled = false
        inlineVatSwitch.isEnabled = false
        inlineDiscountSwitch.isEnabled = false
        percentRadio.isEnabled = false
        amountRadio.isEnabled = false
    }

    /**
     * For receipts, VAT and discount controls are always disabled. The issue date and sales rep
     * are disabled as well when the receipt is paid or voidd.
     */
    private fun lockReceiptFields(document: IDocumentModel) {
        vatInclusiveSwitch.isEnabled = false
        inlineVatSwitch.isEnabled = false
        inlineDiscountSwitch.isEnabled = false
        percentRadio.isEnabled = false
        amountRadio.isEnabled = false

        if (document.status == ReceiptStatus.paid.id || document.status == ReceiptStatus.voidd.id) {
            publishedOnView.isEnabled = false
            sales_rep.isEnabled = false
        }
    }

    /**
     * Closes at once when nothing changed. Otherwise it asks the user, and the two buttons either
     * discard and finish or save through finishWithResult.
     */
    private fun confirmExitWithoutSaving() {
        val doc = documentHandler.createNew()
        if (hasUnsavedChanges(doc)) {
            val confirmDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.do_you_want_to_save))
                .setNegativeButton(getString(R.string.don_to_save)) { _, _ -> finish() }
                .setPositiveButton(getString(R.string.save)) { _, _ -> finishWithResult(buildDocumentModel()) }
                .create()
            // The button colors are set in the show listener because AlertDialog creates its
            // buttons only when the dialog is shown.
            confirmDialog.setOnShowListener {
                confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.log_out))
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.primary))
            }
            confirmDialog.show()
        } else {
            finish()
        }
    }

    fun setOtherLayout(other: RelativeLayout) {
        // The layout is looked up but not kept.
    }
}
