/*
 * A compound view that inflates an expense-details form into itself, caches its inputs, and gives
 * the host screen plain getters and setters for each field's text. Construction inflates the
 * layout and then binds the views, so every lateinit field is set before any public method runs.
 * Taps on the header toggle a collapsible section and play an animated arrow icon. Taps on the
 * date, contact-name and remarks fields are passed to an optional listener, which must be set
 * through setListener or the taps are dropped. The description, project and reference setters only
 * fill fields that are still empty.
 */
package com.mirovia.android.ui.expense

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.common.DateUtils
import com.mirovia.android.R
import com.mirovia.android.util.ViewMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * The two-argument constructor is the one used when the view is declared in XML layout files.
 */
class ExpenseInformationView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Host callbacks: onFieldClicked receives the tapped view and one of the FIELD_ constants
     * below, so the host can tell which picker to open.
     */
    interface ExpenseInformationListener {

        fun onRemarksClicked()

        fun onFieldClicked(view: View, fieldId: Int)

    }

    companion object {
        /**
         * These values only identify which field was tapped in onFieldClicked; they need to differ
         * from each other, nothing more.
         */
        private const val FIELD_EXPENSE_PUBLISHED = 4679

        private const val FIELD_EXPENSE_CONTACT_NAME = 3267
    }

    private lateinit var detailHeaderView: View

    private lateinit var detailExpandableView: ExpandableLayout

    private lateinit var detailExpandIcon: ImageView

    private lateinit var publishedOnInputEditText: TextInputEditText

    private lateinit var contactNameInputEditText: TextInputEditText

    private lateinit var contactIcon: ImageView

    private lateinit var taxIdInputEditText: TextInputEditText

    private lateinit var addressInputEditText: TextInputEditText

    private lateinit var branchNameInputEditText: TextInputEditText

    private lateinit var expenseDescriptionInputEditText: TextInputEditText

    private lateinit var projectNameInputEditText: TextInputEditText

    private lateinit var referenceInputEditText: TextInputEditText

    private lateinit var remarksInputEditText: TextInputEditText

    /**
     * AnimatedVectorDrawableCompat.create returns a nullable result, so both icons are nullable
     * and are only used through safe calls.
     */
    private var moreToLessIcon: AnimatedVectorDrawableCompat? = null

    private var lessToMoreIcon: AnimatedVectorDrawableCompat? = null

    /**
     * Stays null until setListener is called; every forwarding method uses a safe call, so taps
     * before then do nothing.
     */
    private var listener: ExpenseInformationListener? = null

    /**
     * Inflation must come first, because bindViews looks up the children that inflation adds to
     * this layout.
     */
    init {
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {
        val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val layoutInflater = systemService as LayoutInflater

        // Passing this as the root attaches the inflated views directly as children of this
        // LinearLayout.
        layoutInflater.inflate(R.layout.customview_expense_information_view, this)
    }

    private fun bindViews() {
        detailHeaderView = findViewById(R.id.detail_header_card_view)
        detailExpandableView = findViewById(R.id.detail_expandable_view)
        detailExpandIcon = findViewById(R.id.detail_header_expand_icon)

        publishedOnInputEditText = findViewById(R.id.detail_date_text_input_edit_text)

        findViewById<TextInputLayout>(R.id.detail_contact_text_input_layout)
        contactNameInputEditText = findViewById(R.id.detail_contact_text_input_edit_text)
        contactIcon = findViewById(R.id.detail_contact_icon)

        findViewById<TextInputLayout>(R.id.detail_tax_id_text_input_layout)
        taxIdInputEditText = findViewById(R.id.detail_tax_id_text_input_edit_text)

        findViewById<TextInputLayout>(R.id.detail_address_text_input_layout)
        addressInputEditText = findViewById(R.id.detail_address_text_input_edit_text)

        findViewById<TextInputLayout>(R.id.detail_branch_name_text_input_layout)
        branchNameInputEditText = findViewById(R.id.detail_branch_name_text_input_edit_text)

        expenseDescriptionInputEditText = findViewById(R.id.detail_info_text_input_edit_text)

        projectNameInputEditText = findViewById(R.id.detail_project_name_text_input_edit_text)

        findViewById<TextInputLayout>(R.id.detail_ref_no_text_input_layout)
        referenceInputEditText = findViewById(R.id.detail_ref_no_text_input_edit_text)

        remarksInputEditText = findViewById(R.id.detail_note_text_input_edit_text)

        moreToLessIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_more_to_less)

        lessToMoreIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_less_to_more)

        detailHeaderView.setOnClickListener { view -> onDetailHeaderClick(view) }

        publishedOnInputEditText.setOnClickListener { view -> onPublishedOnClick(view) }

        // setFromAutoKey later replaces or removes this listener, depending on how the contact is
        // entered.
        contactNameInputEditText.setOnClickListener { view -> onContactNameClick(view) }

        remarksInputEditText.setOnClickListener { view -> onRemarksClick(view) }

    }

    private fun onDetailHeaderClick(view: View) {
        // Passing the current state makes this a toggle: an expanded section collapses, and a
        // collapsed one expands.
        setExpanded(detailExpandableView.isExpanded())
    }

    private fun onPublishedOnClick(view: View) {
        listener?.onFieldClicked(view, FIELD_EXPENSE_PUBLISHED)
    }

    private fun onContactNameClick(view: View) {
        listener?.onFieldClicked(view, FIELD_EXPENSE_CONTACT_NAME)
    }

    private fun onRemarksClick(view: View) {
        listener?.onRemarksClicked()
    }

    // Collapses the details when isExpanded is true, otherwise expands them.
    fun setExpanded(isExpanded: Boolean) {
        // The icon's animation follows the transition, so collapsing plays less-to-more and
        // expanding plays more-to-less.
        val icon = if (isExpanded) lessToMoreIcon else moreToLessIcon
        detailExpandIcon.setImageDrawable(icon)
        // If the drawable could not be created, the icon image is cleared and nothing animates,
        // but the section still expands or collapses.
        icon?.start()

        if (isExpanded) {
            detailExpandableView.collapse()
        } else {
            detailExpandableView.expand()
        }
    }

    fun isExpanded(): Boolean = detailExpandableView.isExpanded()

    fun getAddress(): String = addressInputEditText.text.toString()

    fun setAddress(address: String) {
        addressInputEditText.setText(address)
    }

    fun getBranchName(): String = branchNameInputEditText.text.toString()

    fun setBranchName(branchName: String) {
        branchNameInputEditText.setText(branchName)
    }

    fun getContactName(): String = contactNameInputEditText.text.toString()

    fun setContactName(contactName: String) {
        contactNameInputEditText.setText(contactName)
    }

    /**
     * Returns null for an empty field instead of parsing; otherwise parses the shown text in
     * DISPLAY mode, the same way getPublishedOn does.
     */
    fun getDateString(): Calendar? {
        return if (publishedOnInputEditText.text.toString().length == 0)
            null
        else
            DateUtils.parseDate(
                publishedOnInputEditText.text.toString(),
                ViewMode.DISPLAY
            )

    }

    fun getExpenseDescription(): String = expenseDescriptionInputEditText.text.toString()

    /**
     * Writes only when the field is empty, so text already there is kept; for example, a field
     * holding "Taxi" stays "Taxi" after setExpenseDescription("Lunch").
     */
    fun setExpenseDescription(expenseDescription: String?) {
        val text = expenseDescriptionInputEditText.text
        if (text == null || text.length == 0) expenseDescriptionInputEditText.setText(
            expenseDescription
        )
    }

    fun getProjectName(): String = projectNameInputEditText.text.toString()

    fun setProjectName(projectName: String?) {
        val text = projectNameInputEditText.text
        if (text == null || text.length == 0) projectNameInputEditText.setText(projectName)
    }

    /**
     * Unlike getDateString, this passes the text straight to DateUtils.parseDate with no empty
     * check, and the return type is non-null.
     */
    fun getPublishedOn(): Calendar {
        return DateUtils.parseDate(
            publishedOnInputEditText.text.toString(),
            ViewMode.DISPLAY
        )
    }

    /**
     * A null date clears the field; any other value is shown in the format
     * DateUtils.formatCalendar produces.
     */
    fun setPublishedOn(publishedOn: Calendar?) {
        publishedOnInputEditText.setText(
            if (publishedOn == null) null else DateUtils.formatCalendar(publishedOn)
        )
    }

    fun getReference(): String = referenceInputEditText.text.toString()

    /**
     * Like the description and project setters, this fills the field only when it is still empty.
     */
    fun setReference(reference: String?) {
        val text = referenceInputEditText.text
        if (text == null || text.length == 0) referenceInputEditText.setText(reference)
    }

    fun getRemarks() = remarksInputEditText.text.toString()

    fun setRemarks(remarks: String?) {
        remarksInputEditText.setText(remarks)
    }

    fun getTaxID(): String = taxIdInputEditText.text.toString()

    fun setTaxID(taxID: String) {
        taxIdInputEditText.setText(taxID)
    }

    fun setListener(listener: ExpenseInformationListener) {
        this.listener = listener
    }

    fun setExpansionUpdateListener(listener: ExpandableLayout.OnExpansionUpdateListener) {
        detailExpandableView.setOnExpansionUpdateListener(listener)
    }

    /**
     * Only the tax ID, date, contact name and description are disabled and greyed out; address,
     * branch, project, reference and remarks stay editable. Nothing in this class enables them
     * again.
     */
    fun disableInputs() {
        taxIdInputEditText.isEnabled = false
        taxIdInputEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        publishedOnInputEditText.isEnabled = false
        publishedOnInputEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        contactNameInputEditText.isEnabled = false
        contactNameInputEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        expenseDescriptionInputEditText.isEnabled = false
        expenseDescriptionInputEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }

    /**
     * Switches the contact name between typed entry and picking through the listener. When true,
     * the picker icon is hidden, touch focus is allowed, and taps are not forwarded. When false,
     * the icon is shown and touch focus is blocked, so a tap fires the click listener and reaches
     * onFieldClicked with FIELD_EXPENSE_CONTACT_NAME.
     */
    fun setFromAutoKey(isFromAutoKey: Boolean) {
        contactNameInputEditText.let {
            when {
                isFromAutoKey -> {
                    contactIcon.visibility = View.GONE
                    it.isFocusableInTouchMode = true
                    it.setOnClickListener(null)
                }
                !isFromAutoKey -> {
                    contactIcon.visibility = View.VISIBLE
                    it.isFocusableInTouchMode = false
                    // This replaces the click listener set in bindViews; the result is the same
                    // forwarding through onContactNameTapped.
                    it.setOnClickListener { onContactNameTapped(it) }
                }
            }
        }
    }

    /**
     * Sends the same field constant as onContactNameClick, so the host handles both paths the same
     * way.
     */
    private fun onContactNameTapped(textView: View) {
        listener?.onFieldClicked(textView, FIELD_EXPENSE_CONTACT_NAME)
    }

}
