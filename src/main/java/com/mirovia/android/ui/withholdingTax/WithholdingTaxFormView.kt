/*
 * A withholding-tax form widget that inflates its own layout, wires its input fields, and passes
 * user edits out through a Listener. Data comes in through bindModel or the individual setters and
 * goes out through the Listener callbacks. Picking a form type from the bottom sheet updates the
 * field, notifies the listener, and expands or collapses the income section. The sFirst flag makes
 * the first expand or collapse happen without animation. Edits are only reported once setListener
 * has been called, and expansion only scrolls once setScrollView has been called.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.data.Entity
import com.mirovia.android.data.IncomeType
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.items.WithholdingTaxItem
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import java.util.Calendar
import net.cachapa.expandablelayout.ExpandableLayout

class WithholdingTaxFormView : ConstraintLayout
{
    interface Listener
    {
        fun onEntitySelected(entity: Entity)
        fun onIncomeTypeClicked()
        fun onYearChanged(year: String)
        fun onProvidentFundChanged(value: Double)
        fun onSocialSecurityFundChanged(value: Double)
    }

    // Kotlin runs property initializers such as entities, sFirst and listener after super() and
    // before this body, so they are already set when binding starts. Inflation must come first
    // because bindViews looks up the inflated children.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflateLayout()
        bindViews()
    }

    // Stays null until setListener is called, and every callback goes through ?., so edits made
    // before then are dropped without error.
    private var listener: Listener? = null

    private lateinit var formTypeTextLayout: TextInputLayout
    private lateinit var formTypeEditText: TextInputEditText

    // Holds the sheet id of the last chosen row, which is also that entity's position in entities.
    private var selectedEntityIndex = 0

    private lateinit var yearEditText: TextInputEditText
    private lateinit var providentFundCurrencyEditText: CurrencyEditText
    private lateinit var socialSecurityFundCurrencyEditText: CurrencyEditText

    // Optional; while it is null, expansion updates do nothing.
    private var scrollView: NestedScrollView? = null

    private lateinit var incomeExpandableView: ExpandableLayout

    private lateinit var incomeTypeTextLayout: TextInputLayout
    private lateinit var incomeTypeEditText: TextInputEditText

    // True until the expandable view has been updated once.
    private var sFirst = true;

    private fun inflateLayout()
    {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's children directly under this
        // ConstraintLayout, which is what lets findViewById find them.
        inflater.inflate(R.layout.customview_with_holding_tax_form_view, this)
    }

    private fun bindViews()
    {
        formTypeTextLayout = findViewById(R.id.form_type_input_layout)
        formTypeEditText = findViewById(R.id.form_type_input_edit_text)

        incomeExpandableView = findViewById(R.id.income_expandable_view)

        yearEditText = findViewById(R.id.social_year_input_edit_text)
        providentFundCurrencyEditText = findViewById(R.id.provident_fund_input_edit_text)
        socialSecurityFundCurrencyEditText = findViewById(R.id.social_security_fund_input_edit_text)

        incomeTypeTextLayout = findViewById(R.id.income_type_input_layout)
        incomeTypeEditText = findViewById(R.id.income_type_input_edit_text)

        incomeTypeEditText.setOnClickListener { onIncomeTypeOnClickListener(incomeTypeEditText) }
        incomeExpandableView.setOnExpansionUpdateListener { expansionFraction, state -> onExpansionUpdate(expansionFraction, state) }
        formTypeEditText.setOnClickListener { onFormOnClickListener(formTypeEditText) }
        yearEditText.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            // Also fires for setText from setYear, so the listener sees programmatic changes too,
            // and it can receive an empty string when the field is cleared.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                listener?.onYearChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?)
            {

            }
        })
        providentFundCurrencyEditText.setValueChangeListener { editable, value ->
            onProvidentFundValueChange(editable, value)
        }

        socialSecurityFundCurrencyEditText.setValueChangeListener { editable, value ->
            onSocialSecurityFundValueChange(editable, value)
        }
    }

    // Called by the expandable layout as its expansion changes; it scrolls the host scroll view to
    // the bottom so the income section can be seen.
    private fun onExpansionUpdate(expansionFraction: Float, state: Int)
    {
        // 130 is View.FOCUS_DOWN
        scrollView?.fullScroll(130)
    }

    private fun onFormOnClickListener(v: View?)
    {
        // The host context must be a BaseActivity; any other context, including a wrapper
        // around one, throws ClassCastException here.
        val builder = BottomSheet.Builder(context as BaseActivity)
        builder.title(context.getString(R.string.entity_title))

        // Sheet ids are assigned in list order, so the which value passed to the click handler
        // indexes entities directly. For example, the third row gives id 2, which is PND1K.
        var i = 0
        for (entity in entities)
        {
            builder.sheet(i, context.getString(entity.getNameRes()))
            i++
        }

        builder.listener { dialog, which -> onEntityDialogOnClickListener(dialog, which) }
        builder.show()
    }

    // The field text is set before the listener is told, and the income section is toggled last. A
    // listener that reads the form therefore already sees the new form type.
    private fun onEntityDialogOnClickListener(dialog: DialogInterface, which: Int)
    {
        selectedEntityIndex = which
        formTypeEditText.setText(context.getString(entities[which].getNameRes()))
        listener?.onEntitySelected(entities[which])

        setExpandableViewVisibility(entities[which])
    }

    private fun onProvidentFundValueChange(editable: Editable?, value: Double)
    {
        listener?.onProvidentFundChanged(value)
    }

    private fun onSocialSecurityFundValueChange(editable: Editable?, value: Double)
    {
        listener?.onSocialSecurityFundChanged(value)
    }

    private fun setExpandableViewVisibility(entity: Entity?)
    {
        // Only PND1K and PND1KSpecial show the income section; every other entity, and null,
        // collapses it.
        if (entity == Entity.PND1K || entity == Entity.PND1KSpecial)
        {
            // The animate flag is the inverse of sFirst, so the first call snaps straight to its
            // state and later calls animate.
            incomeExpandableView.expand(sFirst.not())
        }
        else
        {
            incomeExpandableView.collapse(sFirst.not())
        }

        if (sFirst)
        {
            sFirst = false
        }
    }

    private fun onIncomeTypeOnClickListener(v: View?)
    {
        listener?.onIncomeTypeClicked()
    }

    fun setListener(listener: Listener)
    {
        this.listener = listener
    }

    // The order of this list fixes the row order in the bottom sheet and the mapping from sheet id
    // to entity.
    private val entities = arrayListOf(Entity.PND3, Entity.PND53, Entity.PND1K, Entity.PND1KSpecial, Entity.PND2, Entity.PND2K, Entity.PND3K)

    // Disables all five inputs and greys their text; no code here enables them again.
    fun disableInputs()
    {
        formTypeEditText.isEnabled = false
        formTypeEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        yearEditText.isEnabled = false
        yearEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        providentFundCurrencyEditText.isEnabled = false
        providentFundCurrencyEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        socialSecurityFundCurrencyEditText.isEnabled = false
        socialSecurityFundCurrencyEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        incomeTypeEditText.isEnabled = false
        incomeTypeEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }

    // Both fields are checked on every call and both error labels are updated before returning. An
    // empty form therefore shows two errors at once, and the result is true if either field is
    // empty.
    fun hasErrors(): Boolean
    {
        var formTypeError = false

        if (formTypeEditText.text.isNullOrEmpty())
        {
            formTypeError = true
        }

        if (formTypeError)
        {
            formTypeTextLayout.isErrorEnabled = true
            formTypeTextLayout.error = context.getString(R.string.wht_error_please_select_form)
        }
        else
        {
            formTypeTextLayout.error = null
            formTypeTextLayout.isErrorEnabled = false
        }

        var typeOfIncomeError = false

        if (incomeTypeEditText.text.isNullOrEmpty())
        {
            typeOfIncomeError = true
        }

        if (typeOfIncomeError)
        {
            incomeTypeTextLayout.isErrorEnabled = true
            incomeTypeTextLayout.error = context.getString(R.string.wht_error_please_select_type_of_income)
        }
        else
        {
            incomeTypeTextLayout.error = null
            incomeTypeTextLayout.isErrorEnabled = false
        }

        return formTypeError || typeOfIncomeError
    }

    fun setEntity(entity: Entity?)
    {
        // Clearing the text leaves any existing error label in place; only a non-null entity
        // clears it.
        if (entity == null)
        {
            formTypeEditText.setText("")
        }
        else
        {
            formTypeEditText.setText(context.getString(entity.getNameRes()))
            formTypeTextLayout.error = null
            formTypeTextLayout.isErrorEnabled = false
        }

        // A null entity also collapses the income section, and on the first call it does so
        // without animation.
        setExpandableViewVisibility(entity)
    }

    fun setIncomeType(type: IncomeType?)
    {
        // A null type clears the field but still removes the error label.
        incomeTypeEditText.setText(type?.let { context.getString(it.getNameRes()) } ?: "")
        incomeTypeTextLayout.error = null
        incomeTypeTextLayout.isErrorEnabled = false
    }

    fun setProvidentFund(value: Double)
    {
        providentFundCurrencyEditText.setText(value)
    }

    fun setSocialSecurityFund(value: Double)
    {
        socialSecurityFundCurrencyEditText.setText(value)
    }

    fun setYear(calendar: Calendar)
    {
        // Only the year is taken from the calendar, so the field holds a value such as 2024 with
        // no month or day.
        yearEditText.setText(calendar.get(Calendar.YEAR).toString())
    }

    fun setScrollView(scrollView: NestedScrollView)
    {
        this.scrollView = scrollView
    }

    // The entity is set first so the income section is expanded or collapsed before the other
    // fields are filled.
    fun bindModel(model: IWithholdingTaxModel)
    {
        setEntity(model.getEntity())

        // Requires at least one item, and the first one must be a WithholdingTaxItem; an empty
        // list throws IndexOutOfBoundsException and any other item type throws ClassCastException.
        val item = model.items[0] as WithholdingTaxItem
        setIncomeType(item.incomeType)

        // The year comes from the current date, not from the model.
        val calendar = Calendar.getInstance()
        setYear(calendar)

        setProvidentFund(model.getNetAmount())
        setSocialSecurityFund(model.getTotalWithholding())
    }
}
