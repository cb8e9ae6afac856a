/*
 * A form for a withholding tax summary, built as a ConstraintLayout that inflates its own layout,
 * binds its child views and passes user edits to one TaxSummaryListener. Edits to the grand total
 * and the custom amount, VAT button clicks and choices from a tax type bottom sheet all go out
 * through the listener. The caller then pushes computed figures back in through the set methods.
 * bindModel fills the form from the first item of a model and a WithholdingTaxCalculator. The
 * selected VAT button is marked by being disabled and raised, and onVatButtonSelected, bindModel
 * and setViewOnlyMode all read or write that marker.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.data.VatType
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.common.SecureHelper
import app.pricing.WithholdingTaxCalculator

/**
 * Implements View.OnClickListener so that all three VAT buttons share one onClick handler, which
 * dispatches on the view id.
 */
class WithholdingTaxSummaryView : ConstraintLayout, View.OnClickListener {

    private lateinit var documentSerialTextView: TextView
    private lateinit var grandTotalCurrencyEditText: CurrencyEditText
    private lateinit var includeVatButton: Button
    private lateinit var excludeVatButton: Button
    private lateinit var noVatButton: Button
    private lateinit var taxRateTypeEditText: TextInputEditText
    private lateinit var taxAmountLayout: TextInputLayout
    private lateinit var taxRateAmountEditText: CurrencyEditText
    private lateinit var vatExclusiveAmountTextView: TextView
    private lateinit var vat7AmountTextView: TextView
    private lateinit var amountTextView: TextView
    private lateinit var withholdingTaxAmountTextView: TextView
    private lateinit var paymentAmountTextView: TextView

    /**
     * The order is relied on: index 0 is include, 1 is exclude and 2 is no VAT, and
     * setViewOnlyMode picks the left, middle and right rounded backgrounds by these positions.
     */
    private lateinit var vatButtons: ArrayList<Button>

    /**
     * Every notification uses a safe call, so events raised before setListener is called are
     * dropped silently.
     */
    private var listener: WithholdingTaxSummaryView.TaxSummaryListener? = null

    /**
     * Holds the position of the last choice made in the tax type bottom sheet.
     */
    private var taxRateTypeIndex = 0

    /**
     * Ten labels whose positions must match taxRateForIndex and taxRateIndexOf. The last entry,
     * index 9, is the custom amount choice.
     */
    private val taxRateTypeLabels = arrayOf(
        R.string.whtax_3,
        R.string.whtax_5,
        R.string.whtax_05,
        R.string.whtax_075,
        R.string.whtax_1,
        R.string.whtax_105,
        R.string.whtax_2,
        R.string.whtax_10,
        R.string.whtax_15,
        R.string.whtax_amount
    )

    // Maps a tax type index to its rate; -1 marks the custom amount entry.
    private fun taxRateForIndex(index: Int): Float {
        // For example, index 3 returns 0.75, while index 9 or any other value falls through to -1.
        return when (index) {
            0 -> 3f
            1 -> 5f
            2 -> 0.5f
            3 -> 0.75f
            4 -> 1f
            5 -> 1.5f
            6 -> 2f
            7 -> 10f
            8 -> 15f
            else -> -1f
        }
    }

    // Maps a tax rate to its tax type index; unknown rates map to the custom amount entry.
    private fun taxRateIndexOf(taxRate: Double): Int {
        // Matches by exact Double equality, so 0.75 gives 3 but 0.7 gives 9. A rate that differs
        // from a listed value only by rounding also lands on the custom entry.
        return when (taxRate) {
            3.0 -> 0
            5.0 -> 1
            0.5 -> 2
            0.75 -> 3
            1.0 -> 4
            1.5 -> 5
            2.0 -> 6
            10.0 -> 7
            15.0 -> 8
            else -> 9
        }
    }

    /**
     * Only the XML constructor is provided. The layout must be inflated before the views are
     * bound, because findViewById can only find children that already exist.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
        bindViews()
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly, so bindViews
     * can look them up on this view.
     */
    private fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.customview_with_holding_tax_summary_view, this)
    }

    private fun bindViews() {
        documentSerialTextView = findViewById(R.id.document_serial)
        grandTotalCurrencyEditText = findViewById(R.id.grand_total_currency_edit_text)
        includeVatButton = findViewById(R.id.include_vat)
        excludeVatButton = findViewById(R.id.exclude_vat)
        noVatButton = findViewById(R.id.no_vat)
        taxRateTypeEditText = findViewById(R.id.tax_rate_type_text_input_edit_text)
        taxAmountLayout = findViewById(R.id.tax_rate_amount_text_input_layout)
        taxRateAmountEditText = findViewById(R.id.tax_rate_amount_currency_edit_text)
        vatExclusiveAmountTextView = findViewById(R.id.vat_exclusive_amount_value)
        vat7AmountTextView = findViewById(R.id.vat_7_value)
        amountTextView = findViewById(R.id.amount_value)
        withholdingTaxAmountTextView = findViewById(R.id.with_holding_tax_value)
        paymentAmountTextView = findViewById(R.id.payment_amount_value)

        vatButtons = arrayListOf(includeVatButton, excludeVatButton, noVatButton)

        // The Editable argument is ignored by the notify methods, and only the parsed Double
        // reaches the listener.
        grandTotalCurrencyEditText.setValueChangeListener { editable, value ->
            this.notifyGrandTotalChanged(editable, value)
        }

        includeVatButton.setOnClickListener(this)
        excludeVatButton.setOnClickListener(this)
        noVatButton.setOnClickListener(this)

        // Tapping the tax type field opens the selection sheet rather than accepting text.
        taxRateTypeEditText.setOnClickListener {
            showTaxRateTypeDialog(it)
        }

        taxRateAmountEditText.setValueChangeListener { editable, value ->
            this.notifyTaxRateAmountChanged(editable, value)
        }

    }

    private fun notifyGrandTotalChanged(editable: Editable?, value: Double) {
        listener?.onGrandTotalChanged(value)
    }

    private fun notifyTaxRateAmountChanged(editable: Editable?, value: Double) {
        listener?.onTaxRateAmountChanged(value)
    }

    private fun showTaxRateTypeDialog(view: View) {
        // The cast throws ClassCastException if this view is hosted in any context that is not a
        // BaseActivity.
        val parentActivity = this.context as BaseActivity

        val builder = BottomSheet.Builder(parentActivity)
        builder.title(context.getString(R.string.tax_type_dialog_title))

        // Each item's id equals its array position, so the index handed to the sheet listener can
        // be used directly against taxRateTypeLabels and taxRateForIndex.
        builder.sheet(0, taxRateTypeLabels[0])
        builder.sheet(1, taxRateTypeLabels[1])
        builder.sheet(2, taxRateTypeLabels[2])
        builder.sheet(3, taxRateTypeLabels[3])
        builder.sheet(4, taxRateTypeLabels[4])
        builder.sheet(5, taxRateTypeLabels[5])
        builder.sheet(6, taxRateTypeLabels[6])
        builder.sheet(7, taxRateTypeLabels[7])
        builder.sheet(8, taxRateTypeLabels[8])
        builder.sheet(9, taxRateTypeLabels[9])

        builder.listener { dialogInterface, index ->
            this.onTaxRateTypeSelected(dialogInterface, index)
        }

        builder.show()
    }

    /**
     * For example, choosing index 9 yields -1, which enables the amount field in the primary
     * colour, while choosing index 1 yields 5 and disables the field. The listener receives -1
     * when the custom amount is chosen.
     */
    private fun onTaxRateTypeSelected(dialogInterface: DialogInterface, index: Int) {
        this.taxRateTypeIndex = index
        this.taxRateTypeEditText.setText(taxRateTypeLabels[index])

        val taxRate = taxRateForIndex(index)

        this.taxRateAmountEditText.isEnabled = (taxRate == -1f)
        if (taxRate == -1f) {
            this.taxRateAmountEditText.setTextColor(ContextCompat.getColor(this.context, R.color.primary))
        }
        else {
            this.taxRateAmountEditText.setTextColor(ContextCompat.getColor(this.context, R.color.text_disable))
        }

        this.listener?.onTaxRateChanged(taxRate)
    }

    /**
     * Re-enabling and lowering every button before disabling and raising the clicked one leaves
     * exactly one button marked as selected. Elsewhere in the class, that disabled state is read
     * as the selection.
     */
    private fun onVatButtonSelected(view: View, vatType: VatType) {
        vatButtons.forEach {
            it.isEnabled = true

            it.translationZ = 0f
        }
        view.isEnabled = false

        listener?.onVatTypeChanged(vatType)

        view.translationZ = 10f
    }

    fun setListener(listener: WithholdingTaxSummaryView.TaxSummaryListener) {
        this.listener = listener
    }

    /**
     * Must run after the VAT selection has been set, because the backgrounds below are chosen from
     * each button's isEnabled state, and a disabled button gets a select drawable.
     */
    fun setViewOnlyMode() {
        this.grandTotalCurrencyEditText.isEnabled = false
        this.grandTotalCurrencyEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        vatButtons.forEach {
            // Turning off clickability, rather than enabling or disabling the buttons, keeps the
            // isEnabled selection marker intact for the background checks that follow.
            it.isClickable = false
            // The foreground property exists only from API 23, so older devices keep their
            // foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) it.foreground = null
            it.setTextColor(ContextCompat.getColor(context, R.color.button_selector_view_only_text))
        }

        //vat buttons
        if (vatButtons[0].isEnabled) {
            vatButtons[0].setBackgroundResource(R.drawable.button_selector_view_view_only_not_select_round_left)
        } else {
            vatButtons[0].setBackgroundResource(R.drawable.button_selector_view_view_only_select_round_left)
        }
        if (vatButtons[1].isEnabled) {
            vatButtons[1].setBackgroundResource(R.drawable.button_selector_view_view_only_not_select)
        } else {
            vatButtons[1].setBackgroundResource(R.drawable.button_selector_view_view_only_select)
        }
        if (vatButtons[2].isEnabled) {
            vatButtons[2].setBackgroundResource(R.drawable.button_selector_view_view_only_not_select_round_right)
        } else {
            vatButtons[2].setBackgroundResource(R.drawable.button_selector_view_view_only_select_round_right)
        }

        this.taxRateTypeEditText.isEnabled = false
        this.taxRateTypeEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        this.taxRateAmountEditText.isEnabled = false
        this.taxRateAmountEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }

    fun getGrandTotalEditText(): CurrencyEditText {
        return this.grandTotalCurrencyEditText
    }

    override fun onClick(view: View?) {
        // Ignores null views; ids other than the three VAT buttons do nothing.
        if (view == null) return
        when (view.id) {
            R.id.include_vat -> this.onVatButtonSelected(view, VatType.InclusiveVat)
            R.id.exclude_vat -> this.onVatButtonSelected(view, VatType.ExclusiveVat)
            R.id.no_vat -> this.onVatButtonSelected(view, VatType.NoVat)
        }
    }

    fun setAmount(value: Double) {
        this.amountTextView.text = SecureHelper.formatAmountTwoDecimals(value)
    }

    fun setDocumentSerial(text: String) {
        this.documentSerialTextView.text = text
    }

    fun setPaymentAmount(value: Double) {
        this.paymentAmountTextView.text = SecureHelper.formatAmountTwoDecimals(value)
    }

    /**
     * A non-empty message turns the error on and shows it, while null or an empty string sets the
     * error text and then turns error display off.
     */
    fun setTaxAmountError(error: String?) {
        if (error != null && error.isNotEmpty()) {
            this.taxAmountLayout.isErrorEnabled = true
            this.taxAmountLayout.error = error
        }
        else {
            this.taxAmountLayout.error = error
            this.taxAmountLayout.isErrorEnabled = false
        }
    }

    fun setTaxRateAmount(value: Double) {
        this.taxRateAmountEditText.setText(value)
    }

    fun setVat7Amount(value: Double) {
        this.vat7AmountTextView.text = SecureHelper.formatAmountTwoDecimals(value)
    }

    fun setVatExclusiveAmount(value: Double) {
        this.vatExclusiveAmountTextView.text = SecureHelper.formatAmountTwoDecimals(value)
    }

    fun setWithholdingTaxAmount(value: Double) {
        this.withholdingTaxAmountTextView.text = SecureHelper.formatAmountTwoDecimals(value)
    }

    /**
     * Reads only the first item, so model.items must not be empty or the index access throws. Set
     * the listener first, since this method reports the VAT type through it.
     */
    fun bindModel(model: IWithholdingTaxModel, calculator: WithholdingTaxCalculator) {

        val projectItems = model.items

        this.grandTotalCurrencyEditText.setText(SecureHelper.formatAmountTwoDecimals(projectItems[0].value))

        vatButtons.forEach {
            it.isEnabled = true
        }

        // ZeroVat is shown on the no VAT button and reported to the listener as NoVat. A null VAT
        // type leaves all three buttons enabled, with no selection and no callback.
        when (model.items[0].vatType) {
            VatType.InclusiveVat -> {
                this.includeVatButton.isEnabled = false
                this.includeVatButton.translationZ = 10f

                listener?.onVatTypeChanged(VatType.InclusiveVat)
            }
            VatType.ExclusiveVat -> {
                this.excludeVatButton.isEnabled = false
                this.excludeVatButton.translationZ = 10f

                listener?.onVatTypeChanged(VatType.ExclusiveVat)
            }
            VatType.NoVat, VatType.ZeroVat -> {
                this.noVatButton.isEnabled = false
                this.noVatButton.translationZ = 10f

                listener?.onVatTypeChanged(VatType.NoVat)
            }
            null -> {}
        }

        // For example, a rate of 1.5 gives index 5 with its label and a disabled amount field,
        // while 4.0 gives index 9, the custom entry, with the field enabled.
        val taxRate = model.items[0].taxRate
        val taxRateIndex = taxRateIndexOf(taxRate)

        this.taxRateTypeEditText.setText(context.getString(taxRateTypeLabels[taxRateIndex]))

        // Only the custom amount entry allows editing the amount
        this.taxRateAmountEditText.isEnabled = (taxRateIndexOf(model.items[0].taxRate) == 9)
        if (this.taxRateAmountEditText.isEnabled) {
            this.taxRateAmountEditText.setTextColor(ContextCompat.getColor(this.context, R.color.primary))
        }
        else {
            this.taxRateAmountEditText.setTextColor(ContextCompat.getColor(this.context, R.color.text_disable))
        }
        this.taxRateAmountEditText.setText(SecureHelper.formatAmountTwoDecimals(calculator.getWithholdingBase(model)))

        // Each summary field is filled from a calculator call on the whole model and formatted
        // through SecureHelper.formatAmountTwoDecimals.
        this.vatExclusiveAmountTextView.text = SecureHelper.formatAmountTwoDecimals(calculator.getWithholdingTotal(model))
        this.vat7AmountTextView.text = SecureHelper.formatAmountTwoDecimals(calculator.getWithholdingNet(model))
        this.amountTextView.text = SecureHelper.formatAmountTwoDecimals(calculator.getWithholdingAmount(model))
        this.withholdingTaxAmountTextView.text = SecureHelper.formatAmountTwoDecimals(calculator.getWithholdingBase(model))
        this.paymentAmountTextView.text = SecureHelper.formatAmountTwoDecimals(calculator.getWithholdingRate(model))
    }

    /**
     * onTaxRateChanged receives -1 when the custom amount entry is chosen. The amount and grand
     * total callbacks carry the parsed value of their fields.
     */
    interface TaxSummaryListener {

        fun onVatTypeChanged(vatType: VatType)

        fun onTaxRateChanged(taxRate: Float)

        fun onTaxRateAmountChanged(value: Double)

        fun onGrandTotalChanged(value: Double)
    }

}
