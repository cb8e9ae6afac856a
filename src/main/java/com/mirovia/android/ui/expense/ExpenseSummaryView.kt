/*
 * Hosts an expense summary panel: a price field, a VAT toggle group with three buttons, a VAT
 * switch and an expandable area showing the VAT amount and grand total. The constructor inflates
 * the layout and binds views, after which every public setter and listener works on those bound
 * views. User input flows outward through a single SummaryListener, while the owner pushes
 * computed figures back in through setGrandTotal, setVatValue, setPrice and setToggleCheckVat. The
 * last price seen is cached in price, so a later switch change can report it alongside the new VAT
 * flag.
 */
package com.mirovia.android.ui.expense

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mirovia.android.R
import com.mirovia.android.data.CalculatorsVat
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputLayout
import formatting.formatAmountTwoDecimals
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Takes an AttributeSet in its only constructor, so it is built from XML inflation and cannot be
 * created in code without attributes.
 */
class ExpenseSummaryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * A document serial
     */
    var documentSerial: String
        get() = documentSerialTextView.text.toString()
        set(value) {
            // The getter reads the text view back, so the value is whatever the view shows,
            // including edits made to it outside this property.
            documentSerialTextView.setText(value)
        }

    private lateinit var overallExpandTextInput: TextInputLayout
    private lateinit var vatSelectToggleButton: MaterialButtonToggleGroup
    private lateinit var btnVatExclusive: MaterialButton
    private lateinit var btnVatInclusive: MaterialButton
    private lateinit var btnNoVat: MaterialButton
    /**
     * Cached price used by the VAT switch callback; updated both by user edits in
     * priceInputEditText and by setPrice, and starts at 0.0 until either runs.
     */
    private var price: Double = 0.0

    /**
     * Nullable because it is attached later via setSummaryListener; every notification uses a safe
     * call, so events before that are dropped silently.
     */
    private var listener: SummaryListener? = null
    private lateinit var documentSerialTextView: TextView
    private lateinit var priceInputEditText: CurrencyEditText
    private lateinit var totalTextView: TextView
    private lateinit var vatValueTextView: TextView

    private lateinit var grandTotalTextView: TextView
    private lateinit var overallIsVatSwitch: Switch
    private lateinit var overallExpandableView: ExpandableLayout

    /**
     * Order matters: bindViews looks up children with findViewById, which only finds them once
     * inflateLayout has attached the layout, and all lateinit fields stay unset until bindViews
     * runs.
     */
    init {
        inflateLayout()

        bindViews()
    }
    /**
     * Read-only styling used by setDisabled: all three buttons share one stroke and text colour,
     * and only the checked one gets a distinct background tint.
     */
    private fun updateButtonStyles() {
        listOf(btnVatInclusive, btnVatExclusive, btnNoVat).forEach {

            it.setStrokeColorResource(R.color.button_selector_view_only_text)
            it.setTextColor(ContextCompat.getColor(context, R.color.button_selector_view_only_text))


            // With nothing checked, all three end up white; with one checked, that one alone takes
            // header_background.
            if (it.isChecked) {
                it.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.header_background)

            } else {
                it.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.white)

            }
        }
    }
     /**
      * Restyles the three buttons so the one matching state shows the select text and stroke
      * colours and the expense_text_background tint, while the other two get the un-select
      * colours. Buttons are looked up each time through the ids in ids.BankViewIds rather than the
      * bound fields. A state matching none of the three CalculatorsVat values leaves every button
      * unchanged.
      */
     private fun setStateColorBackground(state: Int){
         if (state == CalculatorsVat.Inclusive.value) {
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_un_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_un_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).strokeColor = ContextCompat.getColorStateList(
                 context,
                 R.color.expense_text_select
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).strokeColor =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_stoke_un_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).strokeColor =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_stoke_un_select
                 )

             // inclusive vat true
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background
                 )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_un_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_un_select
                 )
         }else if (state ==  CalculatorsVat.Exclusive.value){
             // exclusive vat true
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_un_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_un_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).strokeColor = ContextCompat.getColorStateList(
                 context,
                 R.color.expense_text_background_stoke_un_select
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).strokeColor =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).strokeColor =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_stoke_un_select
                 )

             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_un_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background
                 )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_un_select
                 )
         }else if (state ==CalculatorsVat.NoVat.value){
             // no vat true
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_un_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_un_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).setTextColor(
                 ContextCompat.getColor(
                     context,
                     R.color.expense_text_select
                 )
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).strokeColor = ContextCompat.getColorStateList(
                 context,
                 R.color.expense_text_background_stoke_un_select
             )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).strokeColor =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_stoke_un_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).strokeColor =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_select
                 )

             findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_un_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background_un_select
                 )
             findViewById<MaterialButton>(ids.BankViewIds.noVatId).backgroundTintList =
                 ContextCompat.getColorStateList(
                     context,
                     R.color.expense_text_background
                 )
         }
    }

    /**
     * Inflate root view from layout XML file.
     */
    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.customview_expense_summary_view, this)
    }

    /**
     * Bind view from layout XML file.
     */
    @SuppressLint("ResourceAsColor")
    private fun bindViews() {
        documentSerialTextView = findViewById(R.id.overall_exp_number_text)
        priceInputEditText = findViewById(R.id.overall_price_text_input_edit_text)
        totalTextView = findViewById(R.id.overall_expandable_grand_total_label_text)
        vatValueTextView = findViewById(R.id.overall_expandable_vat_7_amount_text)
        grandTotalTextView = findViewById(R.id.overall_expandable_grand_total_amount_text)
        overallIsVatSwitch = findViewById(R.id.overall_vat_inclusive_switch)
        overallExpandableView = findViewById(R.id.overall_expandable_view)
        vatSelectToggleButton = findViewById(R.id.toggleButton)
        overallExpandTextInput = findViewById(R.id.overall_grand_total_text_input_layout)
        btnVatInclusive = findViewById(R.id.btn_vat_inclusive)
        btnVatExclusive = findViewById(R.id.btn_vat_exclusive)
        btnNoVat  = findViewById(R.id.btn_no_vat)

        // The group calls back for both checks and unchecks; only the checked side is handled, so
        // switching from one button to another acts once, for the newly checked button.
        vatSelectToggleButton.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {

                // Each case follows the same order: set the field hint and total label, expand or
                // collapse the breakdown, notify the listener with the CalculatorsVat value, then
                // restyle the buttons. An id outside these three does nothing.
                when (checkedId) {
                    // No VAT collapses the breakdown, since there is no VAT amount to show, and
                    // labels both hint and total as the grand total.
                    R.id.btn_no_vat -> {
                        overallExpandTextInput.hint =
                            context.getString(R.string.expense_grand_total)
                        totalTextView.setText(R.string.expense_grand_total)
                        setOverallExpanded(false)
                        listener?.onVatTypeSelected(CalculatorsVat.NoVat.value)
                        setStateColorBackground(CalculatorsVat.NoVat.value)
                    }
                    // Exclusive uses its own hint for the price field but keeps the grand total
                    // label, and expands the breakdown.
                    R.id.btn_vat_exclusive -> {
                        overallExpandTextInput.hint =
                            context.getString(R.string.expense_grand_total_exclusive)
                        totalTextView.setText(R.string.expense_grand_total)
                        setOverallExpanded(true)
                        listener?.onVatTypeSelected(CalculatorsVat.Exclusive.value)
                        setStateColorBackground(CalculatorsVat.Exclusive.value)
                    }
                    // Inclusive is the only case that relabels the total line with expense_total,
                    // and it also expands the breakdown.
                    R.id.btn_vat_inclusive -> {
                        overallExpandTextInput.hint =
                            context.getString(R.string.expense_grand_total)
                        totalTextView.setText(R.string.expense_total)
                        setOverallExpanded(true)
                        listener?.onVatTypeSelected(CalculatorsVat.Inclusive.value)
                        setStateColorBackground(CalculatorsVat.Inclusive.value)
                    }
                }


            }
        }

        // Caches the new value before notifying, so a later switch change reports this same price;
        // the includingVat flag sent here is always true, whatever the switch shows.
        priceInputEditText.setValueChangeListener(CurrencyEditText.ValueChangeListener { _, price ->
            this.price = price
            listener?.onVatInputChanged(true, price)
        })

        // Reports the switch state together with the cached price, for example 120.0 if that was
        // last typed or set through setPrice.
        overallIsVatSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onVatInputChanged(isChecked, price)
        }
    }
    /**
     * One-way: makes the VAT buttons non-checkable, restyles them, and greys out and disables the
     * price field and switch. Nothing in this class turns these back on.
     */
    fun  setDisabled(){
        btnVatInclusive.isCheckable= false
        btnVatExclusive.isCheckable= false
        btnNoVat.isCheckable= false
        // Runs after the buttons are made non-checkable, so the styling reflects whatever checked
        // state each button still holds.
        updateButtonStyles()
        priceInputEditText.isEnabled= false
        priceInputEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
        overallIsVatSwitch.isEnabled= false
        overallIsVatSwitch.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
        vatValueTextView.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
        grandTotalTextView.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }
    /**
     * Thin wrapper over ExpandableLayout expand and collapse, called from both the toggle handler
     * and setToggleCheckVat to show or hide the VAT breakdown.
     */
    fun setOverallExpanded(expand: Boolean) {
        if (expand) {
            overallExpandableView.expand()
        } else {
            overallExpandableView.collapse()
        }
    }

    /**
     * Display only; the value is formatted with formatAmountTwoDecimals and not stored, so nothing
     * here reads it back.
     */
    fun setGrandTotal(grandTotal: Double) {
        grandTotalTextView.text = grandTotal.formatAmountTwoDecimals()
    }

    /**
     * Setting isChecked on a switch fires its OnCheckedChangeListener when the state actually
     * changes, so this can send onVatInputChanged with the cached price.
     */
    fun setIncludingVat(includingVat: Boolean) {
        overallIsVatSwitch.isChecked = includingVat
    }

    /**
     * Updates the cached price first, then shows the value formatted to two decimals in the price
     * field.
     */
    fun setPrice(priceAfterDiscount: Double) {
        price = priceAfterDiscount
        priceInputEditText.setText(priceAfterDiscount.formatAmountTwoDecimals())
    }
    /**
     * Maps the model's two flags onto one button: vat with inclusive picks Inclusive, vat without
     * inclusive picks Exclusive, and anything else picks No VAT. For example isVat false with
     * isVatInclusive true still selects No VAT. Each branch then expands or collapses, notifies
     * the listener and restyles, matching the toggle handler above.
     */
    fun setToggleCheckVat(model: ExpenseModel) {
        val vat = model.isVat()
        val isVatInclusive = model.isVatInclusive()

        if (vat&&isVatInclusive ) {
            // Inclusive selected
            findViewById<MaterialButton>(ids.BankViewIds.vatInclusiveId).isChecked = true
            setOverallExpanded(true)
            listener?.onVatTypeSelected(CalculatorsVat.Inclusive.value)
            setStateColorBackground(CalculatorsVat.Inclusive.value)

        } else if (vat &&!isVatInclusive) {
            // Exclusive selected
            findViewById<MaterialButton>(ids.BankViewIds.vatExclusiveId).isChecked = true
            setOverallExpanded(true)
            listener?.onVatTypeSelected(CalculatorsVat.Exclusive.value)
            setStateColorBackground(CalculatorsVat.Exclusive.value)

        } else {
            // No Vat selected
            findViewById<MaterialButton>(ids.BankViewIds.noVatId).isChecked = true
            setOverallExpanded(false)
            listener?.onVatTypeSelected(CalculatorsVat.NoVat.value)
            setStateColorBackground(CalculatorsVat.NoVat.value)

        }
    }
    /**
     * Display only, like setGrandTotal: shows the VAT amount formatted to two decimals in the
     * breakdown.
     */
    fun setVatValue(vatValue: Double) {
        vatValueTextView.text = vatValue.formatAmountTwoDecimals()
    }

    /**
     * Forwards straight to the price field, so the owner can react to keyboard actions such as
     * done while typing a price.
     */
    fun setPriceEditorActionListener(listener: TextView.OnEditorActionListener) {
        priceInputEditText.setOnEditorActionListener(listener)
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setSummaryListener(listener: SummaryListener) {
        this.listener = listener
    }

    /**
     * Callbacks sent to the owner of this view when the VAT type or the price input changes.
     */
    interface SummaryListener {
        /**
         * Receives the Int value of a CalculatorsVat entry, not a button id.
         */
        fun onVatTypeSelected(type: Int)

        /**
         * Sends the VAT switch state with a price: the new price when the field changes, or the
         * cached price when the switch changes.
         */
        fun onVatInputChanged(includingVat: Boolean, price: Double)
    }

}
