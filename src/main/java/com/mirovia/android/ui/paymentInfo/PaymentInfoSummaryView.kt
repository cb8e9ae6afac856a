/*
 * Displays a payment summary with a title, document serial, grand total, net receipt and two
 * optional sections: deduction and withholding tax. The layout is inflated in the constructor, and
 * its children are looked up in onFinishInflate, so every setter and getter needs that step done
 * first. Each section's switch expands or collapses its expandable view. Each type picker opens a
 * bottom sheet and stores the chosen position as an index into a label array, which paired helper
 * functions turn into a DeductionType or a Float rate. Amount fields keep their last value in
 * plain fields for the getters, and an optional listener hears both user edits and several
 * programmatic setters.
 */
package com.mirovia.android.ui.paymentInfo

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.document.ICumulativeModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.common.SecureHelper.formatAmountTwoDecimals
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Only the two-argument constructor exists, with a non-null AttributeSet. This is the form the
 * layout inflater calls, so the view is built for XML declaration.
 */
class PaymentInfoSummaryView(
        context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    /**
     * All lateinit views are assigned in bindViews. Touching any of them before onFinishInflate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mTitle: TextView
    private lateinit var mDocumentSerial: TextView
    private lateinit var mGrandTotal: TextView
    private lateinit var mNetReceiptLayout: TextInputLayout
    private lateinit var mNetReceipt: CurrencyEditText
    private lateinit var mDeductionDivider: View
    private lateinit var mDeductionSwitch: Switch
    private lateinit var mDeductionExpandableView: ExpandableLayout
    private lateinit var mDeductionTypeEditText: TextInputEditText
    private lateinit var mDeductionAmountEditText: CurrencyEditText
    private lateinit var mWithHoldingTaxSwitch: Switch
    private lateinit var mWithHoldingTaxExpandableView: ExpandableLayout
    private lateinit var mWithHoldingTaxEditText: TextInputEditText
    private lateinit var mWithHoldingTaxAmountEditText: CurrencyEditText

    /**
     * Holds the last deduction amount, from either the edit text's change listener or
     * setDeductionAmount. getDeductionAmount returns this value and does not reread the field.
     */
    private var deductionAmount: Double = 0.0
    private var withHoldingTaxAmount: Double = 0.0
    /**
     * Positions in the label arrays. The default of 0 matches the label shown first in bindViews,
     * so the stored index and the visible text agree.
     */
    private var deductionTypeIndex: Int = 0
    private var withHoldingTaxTypeIndex: Int = 0
    /**
     * The order must stay in step with deductionTypeToIndex, indexToDeductionType and the sheet
     * ids 0 to 3. Reordering it would make the shown label and the reported type differ.
     */
    private val deductionLabels = arrayOf(
            R.string.cash_discount,
            R.string.commission,
            R.string.management_fee,
            R.string.rounding)
    /**
     * The order must stay in step with rateToIndex and indexToRate. For example, position 3 pairs
     * with .5f and position 0 pairs with -1f.
     */
    private val withHoldingTaxLabels = arrayOf(
            R.string.whtax_amount,
            R.string.whtax_3,
            R.string.whtax_5,
            R.string.whtax_05,
            R.string.whtax_075,
            R.string.whtax_1,
            R.string.whtax_105,
            R.string.whtax_2,
            R.string.whtax_10,
            R.string.whtax_15)

    /**
     * While this is null, every callback is skipped, so changes made before setListener are never
     * reported.
     */
    private var listener: PaymentInfoSummaryListener? = null

    init {
        // Inflating here attaches the layout's children before the inflater calls onFinishInflate,
        // where bindViews looks them up.
        inflateView()
    }

    private fun inflateView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a root given and no attach flag, the two-argument inflate attaches the inflated
        // children to this ConstraintLayout.
        inflater.inflate(R.layout.customview_payment_info_summary_view, this)
    }

    private fun bindViews() {
        mTitle = findViewById(R.id.title)
        mDocumentSerial = findViewById(R.id.document_serial)
        mGrandTotal = findViewById(R.id.grand_total)
        mNetReceiptLayout = findViewById(R.id.net_receipt_text_input_layout)
        mNetReceipt = findViewById(R.id.net_receipt_currency_edit_text)
        mDeductionDivider = findViewById(R.id.deduction_divider)
        mDeductionSwitch = findViewById(R.id.deduction_switch)
        mDeductionExpandableView = findViewById(R.id.deduction_expandable_view)
        mDeductionTypeEditText = findViewById(R.id.deduction_type_edit_text)
        mDeductionAmountEditText = findViewById(R.id.deduction_amount_currency_edit_text)
        mWithHoldingTaxSwitch = findViewById(R.id.with_holding_tax_switch)
        mWithHoldingTaxExpandableView = findViewById(R.id.with_holding_tax_expandable_view)
        mWithHoldingTaxEditText = findViewById(R.id.with_holding_tax_type_edit_text)
        mWithHoldingTaxAmountEditText = findViewById(R.id.with_holding_tax_amount_currency_edit_text)

        // This also runs when setIsDeducted changes the checked state, so programmatic toggles
        // expand the section and notify the listener just like taps.
        mDeductionSwitch.setOnCheckedChangeListener { _, isChecked ->
            setDeductionExpanded(isChecked)
            listener?.onDeductionToggled(isChecked)
        }
        mWithHoldingTaxSwitch.setOnCheckedChangeListener { _, isChecked ->
            setWithHoldingTaxExpanded(isChecked)
            listener?.onWithHoldingTaxToggled(isChecked)
        }
        // Showing label 0 here matches the default deductionTypeIndex.
        mDeductionTypeEditText.setText(deductionLabels[0])
        mDeductionTypeEditText.setOnClickListener {
            // Requires the view to be hosted directly in a BaseActivity. Any other
            // context makes this cast throw ClassCastException.
            val activity = context as BaseActivity
            // The sheet ids are the label indices 0 to 3, so the i passed to the listener indexes
            // deductionLabels directly.
            val builder = BottomSheet.Builder(activity)
            builder.title(context.getString(R.string.deduction))
            builder.sheet(0, deductionLabels[0])
            builder.sheet(1, deductionLabels[1])
            builder.sheet(2, deductionLabels[2])
            builder.sheet(3, deductionLabels[3])
            builder.listener(DialogInterface.OnClickListener { _, i ->
                deductionTypeIndex = i
                mDeductionTypeEditText.setText(deductionLabels[i])
                // The index is mapped back to a type before notifying. For example, choosing i = 2
                // reports DeductionType.ManagementFee.
                listener?.onDeductionTypeChanged(indexToDeductionType(i))
            })
            builder.show()
        }
        mWithHoldingTaxEditText.setText(withHoldingTaxLabels[0])
        mWithHoldingTaxEditText.setOnClickListener {
            // The same BaseActivity requirement applies as for the deduction picker.
            val activity = context as BaseActivity
            val builder = BottomSheet.Builder(activity)
            builder.title(context.getString(R.string.with_holding_tax))
            builder.sheet(0, withHoldingTaxLabels[0])
            builder.sheet(1, withHoldingTaxLabels[1])
            builder.sheet(2, withHoldingTaxLabels[2])
            builder.sheet(3, withHoldingTaxLabels[3])
            builder.sheet(4, withHoldingTaxLabels[4])
            builder.sheet(5, withHoldingTaxLabels[5])
            builder.sheet(6, withHoldingTaxLabels[6])
            builder.sheet(7, withHoldingTaxLabels[7])
            builder.sheet(8, withHoldingTaxLabels[8])
            builder.sheet(9, withHoldingTaxLabels[9])
            builder.listener(DialogInterface.OnClickListener { _, i ->
                withHoldingTaxTypeIndex = i
                mWithHoldingTaxEditText.setText(withHoldingTaxLabels[i])
                // The index is mapped back to a rate. For example, choosing i = 4 shows whtax_075
                // and reports .75f.
                listener?.onWithHoldingTaxRateChanged(indexToRate(i))
            })
            builder.show()
        }
        // The amount is stored before the listener runs, so a listener that calls
        // getDeductionAmount sees the new value.
        mDeductionAmountEditText.setValueChangeListener { _, amount ->
            deductionAmount = amount
            listener?.onDeductionAmountChanged(amount)
        }
        mWithHoldingTaxAmountEditText.setValueChangeListener { _, amount ->
            withHoldingTaxAmount = amount
            listener?.onWithHoldingTaxAmountChanged(amount)
        }
    }

    private fun setDeductionExpanded(expand: Boolean) {
        if (expand) {
            mDeductionExpandableView.expand()
        } else {
            mDeductionExpandableView.collapse()
        }
    }

    private fun setWithHoldingTaxExpanded(expand: Boolean) {
        if (expand) {
            mWithHoldingTaxExpandableView.expand()
        } else {
            mWithHoldingTaxExpandableView.collapse()
        }
    }

    /**
     * super runs first, then the views are bound. The children already exist from the inflate done
     * in init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    fun setListener(l: PaymentInfoSummaryListener) {
        listener = l
    }

    fun setDocumentSerial(documentSerial: String) {
        mDocumentSerial.text = documentSerial
    }

    /**
     * Only sell-group and buy-group types change anything; a type in neither group leaves the
     * title, hint and visibility as they were. The buy group hides the whole deduction section but
     * does not uncheck its switch. The withholding tax section stays visible for both groups.
     */
    fun setDocumentType(documentType: DocumentType) {
        if (documentType.isSellGroup) {
            mTitle.text = context.getString(R.string.collect_title)
            mNetReceipt.hint = context.getString(R.string.collect_net_receipt)
            mDeductionDivider.visibility = View.VISIBLE
            mDeductionSwitch.visibility = View.VISIBLE
            mDeductionExpandableView.visibility = View.VISIBLE
        } else if (documentType.isBuyGroup) {
            mTitle.text = context.getString(R.string.paid_title)
            mNetReceipt.hint = context.getString(R.string.paid_net_paid)
            mDeductionDivider.visibility = View.GONE
            mDeductionSwitch.visibility = View.GONE
            mDeductionExpandableView.visibility = View.GONE
        }
    }

    /**
     * The listener is notified on every call, even when the error state has not changed. Zero
     * counts as valid; for example, -0.01 sets the error and reports true.
     */
    fun setNetReceipt(net: Double) {
        mNetReceipt.setText(formatAmountTwoDecimals(net))
        val invalid = net < 0
        if (invalid) {
            mNetReceiptLayout.error = context.getString(R.string.error_negative_amount)
        } else {
            mNetReceiptLayout.error = null
        }
        listener?.onNetReceiptErrorChanged(invalid)
    }

    fun setGrandTotal(grandTotal: Double) {
        mGrandTotal.text = context.getString(R.string.payment_info_grand_total, formatAmountTwoDecimals(grandTotal))
    }

    /**
     * The switch fires its change listener only when the checked state actually changes. Setting
     * the value it already has does not expand the section or call onDeductionToggled.
     */
    fun setIsDeducted(isDeducted: Boolean) {
        mDeductionSwitch.isChecked = isDeducted
    }

    /**
     * A type with no label gives -1 and is ignored, leaving the index, the label and the listener
     * untouched. For the four mapped types, the reported type is the same one passed in.
     */
    fun setDeductionType(deductionType: DeductionType) {
        val i = deductionTypeToIndex(deductionType)
        if (i != -1) {
            deductionTypeIndex = i
            mDeductionTypeEditText.setText(deductionLabels[i])
            listener?.onDeductionTypeChanged(indexToDeductionType(i))
        }
    }

    /**
     * The switch, the type picker and the amount field are enabled or disabled together. Only the
     * amount field's text color switches between primary and text_disable.
     */
    fun setDeductionEnable(isEnable: Boolean) {
        mDeductionSwitch.isEnabled = isEnable
        mDeductionTypeEditText.isEnabled = isEnable
        mDeductionAmountEditText.isEnabled = isEnable
        if (isEnable) {
            mDeductionAmountEditText.setTextColor(ContextCompat.getColor(context, R.color.primary))
        } else {
            mDeductionAmountEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
        }
    }

    /**
     * A null amount becomes 0.0 in both the stored value and the displayed text.
     */
    fun setDeductionAmount(amount: Double?) {
        deductionAmount = amount ?: 0.0
        mDeductionAmountEditText.setText(formatAmountTwoDecimals(amount ?: 0.0))
    }

    fun setIsWithHoldingTax(isWithHoldingTax: Boolean) {
        mWithHoldingTaxSwitch.isChecked = isWithHoldingTax
    }

    /**
     * The rate must equal one of the ten Float values exactly. For example, 0.5f gives index 3,
     * while 0.6f gives -1 and changes nothing.
     */
    fun setWithHoldingTaxType(taxRate: Float) {
        val i = rateToIndex(taxRate)
        if (i != -1) {
            withHoldingTaxTypeIndex = i
            mWithHoldingTaxEditText.setText(withHoldingTaxLabels[i])
            listener?.onWithHoldingTaxRateChanged(indexToRate(i))
        }
    }

    fun setWithHoldingTaxType(documentModel: IDocumentModel) {
        // && binds tighter than ||, so the picker is locked when the model is cumulative, or when
        // it is both approved and paid.
        if (documentModel is ICumulativeModel && documentModel.isCumulative
                || documentModel.isApproved && documentModel.isPaid) {
            mWithHoldingTaxEditText.setText(withHoldingTaxLabels[0])
            mWithHoldingTaxEditText.isEnabled = false
            mWithHoldingTaxEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
        } else {
            // When unlocked, the picker uses chart_gray and not primary, unlike the amount fields.
            mWithHoldingTaxEditText.isEnabled = true
            mWithHoldingTaxEditText.setTextColor(ContextCompat.getColor(context, R.color.chart_gray))
        }
    }

    fun setWithHoldingTaxAmount(amount: Double) {
        withHoldingTaxAmount = amount
        mWithHoldingTaxAmountEditText.setText(formatAmountTwoDecimals(amount))
    }

    fun setWithHoldingTaxAmountEnable(isEnable: Boolean) {
        mWithHoldingTaxAmountEditText.isEnabled = isEnable
        if (isEnable) {
            mWithHoldingTaxAmountEditText.setTextColor(ContextCompat.getColor(context, R.color.primary))
        } else {
            mWithHoldingTaxAmountEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
        }
    }

    /**
     * This follows the switch, because toggling the switch is what expands or collapses the view.
     */
    fun isDeductionExpanded(): Boolean {
        return mDeductionExpandableView.isExpanded()
    }

    fun isWithHoldingTaxExpanded(): Boolean {
        return mWithHoldingTaxExpandableView.isExpanded()
    }

    fun getDeductionAmount(): Double {
        return deductionAmount
    }

    /**
     * This is derived from the stored index. The default index 0 gives CashDiscount.
     */
    fun getDeductionType(): DeductionType {
        return indexToDeductionType(deductionTypeIndex)
    }

    fun getWithHoldingTaxAmount(): Double {
        return withHoldingTaxAmount
    }

    /**
     * The default index 0 gives -1f.
     */
    fun getWithHoldingTaxType(): Float {
        return indexToRate(withHoldingTaxTypeIndex)
    }

    // Returns the label index for a deduction type, or -1 when it has no label
    private fun deductionTypeToIndex(deductionType: DeductionType): Int {
        return when (deductionType) {
            DeductionType.CashDiscount -> 0
            DeductionType.Commission -> 1
            DeductionType.ManagementFee -> 2
            DeductionType.Roundings -> 3
            else -> -1
        }
    }

    /**
     * An out-of-range index falls back to CashDiscount, the same result as index 0.
     */
    private fun indexToDeductionType(index: Int): DeductionType {
        return when (index) {
            0 -> DeductionType.CashDiscount
            1 -> DeductionType.Commission
            2 -> DeductionType.ManagementFee
            3 -> DeductionType.Roundings
            else -> DeductionType.CashDiscount
        }
    }

    // Returns the label index for a withholding tax rate, or -1 when no label matches
    private fun rateToIndex(rate: Float): Int {
        // The comparisons use exact Float equality, so only the same literals match. For example,
        // .75f gives 4.
        return if (rate == -1f) {
            0
        } else if (rate == 3f) {
            1
        } else if (rate == 5f) {
            2
        } else if (rate == .5f) {
            3
        } else if (rate == .75f) {
            4
        } else if (rate == 1f) {
            5
        } else if (rate == 1.5f) {
            6
        } else if (rate == 2f) {
            7
        } else if (rate == 10f) {
            8
        } else if (rate == 15f) {
            9
        } else {
            -1
        }
    }

    /**
     * An out-of-range index gives -1f, the same as index 0. For each of the ten rates,
     * indexToRate(rateToIndex(r)) returns r.
     */
    private fun indexToRate(index: Int): Float {
        return when (index) {
            0 -> -1f
            1 -> 3f
            2 -> 5f
            3 -> .5f
            4 -> .75f
            5 -> 1f
            6 -> 1.5f
            7 -> 2f
            8 -> 10f
            9 -> 15f
            else -> -1f
        }
    }

    /**
     * These callbacks fire for user actions and also for setNetReceipt, setDeductionType,
     * setWithHoldingTaxType(Float), and the switch setters when they change the state.
     * Implementations should expect calls that the user did not start.
     */
    interface PaymentInfoSummaryListener {
        fun onDeductionToggled(isDeducted: Boolean)
        fun onDeductionTypeChanged(deductionType: DeductionType)
        fun onDeductionAmountChanged(amount: Double)
        fun onNetReceiptErrorChanged(isError: Boolean)
        fun onWithHoldingTaxToggled(isWithHoldingTax: Boolean)
        fun onWithHoldingTaxRateChanged(tax: Float)
        fun onWithHoldingTaxAmountChanged(amount: Double)
    }
}
