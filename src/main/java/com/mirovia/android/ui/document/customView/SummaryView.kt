/*
 * A custom RelativeLayout that shows the money summary of a document. It inflates one layout and
 * binds its child views once in the constructor, then offers setters that the caller uses to push
 * totals it has already computed, along with discount, VAT and withholding-tax values. The same
 * setters switch groups of rows on or off. Amounts are formatted through SecureHelper before
 * display, and the only value this class derives itself is the withholding rate parsed from the
 * spinner text. User input flows back out through three listener interfaces: discount percentage
 * and value edits, the VAT switch, and the withholding checkbox with its rate spinner. The rate
 * lives in withHeld, which the checkbox and spinner callbacks share.
 */
package com.mirovia.android.ui.document.customView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.common.SecureHelper
import com.mirovia.android.R
import com.mirovia.android.ui.shared.CurrencyEditText
import com.jaredrummler.materialspinner.MaterialSpinner

/**
 * The constructor takes an AttributeSet, so this view is built by layout inflation. Both init
 * steps run in the constructor, so every lateinit field is bound before any public method can be
 * called.
 */
class SummaryView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {
    internal lateinit var discountPercentageView: CurrencyEditText
    internal lateinit var discountValueView: CurrencyEditText
    internal lateinit var isVatView: SwitchCompat

    internal lateinit var paymentAmountView: TextView
    internal lateinit var totalView: TextView
    internal lateinit var totalAfterDiscountView: TextView
    internal lateinit var totalVatBeforeGrandTotal: TextView
    internal lateinit var grandTotalView: TextView
    internal lateinit var totalVatAfterGrandTotalView: TextView
    internal lateinit var withHeldTotalView: TextView

    internal lateinit var totalBatchView: TextView

    internal lateinit var rootViewSimple: LinearLayout
    internal lateinit var rootViewBatch: LinearLayout

    internal lateinit var groupViewVatBeforeGrandTotal: LinearLayout
    internal lateinit var groupViewVatAfterGrandTotal: LinearLayout
    internal lateinit var groupViewTotalExclusiveVat: LinearLayout
    internal lateinit var groupViewWithholding: LinearLayout
    internal lateinit var groupWithholdingNoSelected: LinearLayout
    internal lateinit var groupViewDiscount: LinearLayout

    internal lateinit var isWithHeldView: AppCompatCheckBox
    internal lateinit var withHeldListView: MaterialSpinner
    internal lateinit var withHeldPercentageView: TextView
    internal lateinit var totalExcludingVatView: TextView
    internal lateinit var exemptAmountView: TextView
    internal lateinit var txtDiscount: TextView
    internal lateinit var txtTextVatValue: TextView
    internal lateinit var txtGrandTotal: TextView
    internal lateinit var lineInlineVat: LinearLayout
    internal lateinit var layoutExemptAmount: LinearLayout

    /**
     * This is bound to the same R.id.percentage as discountPercentageView, so both fields refer to
     * one widget.
     */
    internal lateinit var percentage: CurrencyEditText
    internal lateinit var typeDiscount: TextView

    /**
     * Holds the selected withholding rate in percent, for example 3f for "3%". The spinner
     * callback sets it, and checking the box applies it again. It starts at 3f, which matches
     * arrayWithHeld[0].
     */
    var withHeld = 3f
    /**
     * These are the spinner items in display order. Index 0 becomes the selection again after
     * every checkbox change, and rates are parsed from these strings by stripping "%".
     */
    internal val arrayWithHeld: List<String> = listOf("3%", "5%", "0.5%", "0.75%", "1%", "1.5%", "2%", "10%", "15%")
    /**
     * Only updateTotalsVisibility reads this flag. Changing it through setVatVisibility changes
     * nothing on screen until that method runs again.
     */
    private var vatVisible = true

    init {
        inflateLayout()
        bindViews()
    }

    /**
     * The layout is inflated with this view as its root, so its views become children that the
     * findViewById calls in bindViews can reach.
     */
    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.customview_summary_view, this)
    }

    private fun bindViews() {
        groupViewDiscount = findViewById(R.id.root_group_discount)
        groupViewVatBeforeGrandTotal = findViewById(R.id.group_vat_before_grand_total)
        groupViewVatAfterGrandTotal = findViewById(R.id.group_var_after_grand_total)
        groupViewTotalExclusiveVat = findViewById(R.id.group_total_excluding_vat)

        layoutExemptAmount = findViewById(R.id.layout_exampt_amount)
        exemptAmountView = findViewById(R.id.exampt_amount)
        txtTextVatValue = findViewById(R.id.text_total_vat_value)
        txtGrandTotal = findViewById(R.id.text_grand_total)

        rootViewBatch = findViewById(R.id.group_delivery_note)
        totalBatchView = findViewById(R.id.grand_total_delivery_note)
        rootViewSimple = findViewById(R.id.group_normal)
        totalView = findViewById(R.id.total)
        discountPercentageView = findViewById(R.id.percentage)
        discountValueView = findViewById(R.id.discount)
        totalAfterDiscountView = findViewById(R.id.total_after_discount)
        isVatView = findViewById(R.id.switchVat)
        totalVatBeforeGrandTotal = findViewById(R.id.total_after_vat)
        grandTotalView = findViewById(R.id.grand_total)
        totalVatAfterGrandTotalView = findViewById(R.id.var_after_grand_total)
        totalExcludingVatView = findViewById(R.id.total_excluding_vat_value)

        groupViewWithholding = findViewById(R.id.root_group_withholding_tex)
        groupWithholdingNoSelected = findViewById(R.id.group_withholding_tax_no_select)
        isWithHeldView = findViewById(R.id.checkBox_withholding_tax)
        withHeldListView = findViewById(R.id.spinner_withholding_tax)
        withHeldPercentageView = findViewById(R.id.value_choose_withholding_tax)
        withHeldTotalView = findViewById(R.id.after_withholding_tax)
        paymentAmountView = findViewById(R.id.payment_amount)

        txtDiscount = findViewById(R.id.text_discount)
        percentage = findViewById(R.id.percentage)
        typeDiscount = findViewById(R.id.type_discount)
        lineInlineVat = findViewById(R.id.line_2)
        // The spinner starts disabled. Only enableWithHeld, checking the checkbox,
        // setWithholdingTaxEnable(true) or setViewOnly(false) turn it on.
        withHeldListView.isEnabled = false
    }

    /**
     * Focused fields are skipped, so recalculated values do not overwrite text the user is typing.
     * Setting the value color back to primary undoes the color that setDiscountInline applies. The
     * percentage uses two-decimal formatting, while the value uses formatAmount.
     */
    fun updateDiscountValues(percentage: Double, discountValue: Double) {
        discountValueView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        if (!discountPercentageView.isFocused) {
            discountPercentageView.setText(SecureHelper.formatAmountTwoDecimals(percentage))
        }
        if (!discountValueView.isFocused) {
            discountValueView.setText(SecureHelper.formatAmount(discountValue))
        }
    }

    /**
     * Decides which VAT row receives grandTotal. Partial or VAT-inclusive documents use the
     * after-grand-total row plus the excluding-VAT row. Other documents use the before-grand-total
     * row and sync the VAT switch. For example, with isPartial=false, isIncludeVat=false and
     * vatVisible=true, the before row shows and the other two are GONE. When vatVisible is false,
     * all three VAT groups end up GONE in either branch.
     */
    fun updateTotalsVisibility(isPartial: Boolean, isVatAfterDiscount: Boolean, grandTotal: Double, isIncludeVat: Boolean) {
        if (isPartial || isIncludeVat) {
            groupViewVatAfterGrandTotal.visibility = if (vatVisible) View.VISIBLE else View.GONE
            groupViewTotalExclusiveVat.visibility = if (vatVisible) View.VISIBLE else View.GONE
            groupViewVatBeforeGrandTotal.visibility = View.GONE

            totalVatAfterGrandTotalView.text = SecureHelper.formatAmountTwoDecimals(grandTotal)
        } else {
            groupViewVatAfterGrandTotal.visibility = View.GONE
            groupViewTotalExclusiveVat.visibility = View.GONE
            groupViewVatBeforeGrandTotal.visibility = if (vatVisible) View.VISIBLE else View.GONE

            // Setting isChecked fires the listener from setOnVatCheckedChangeListener when the
            // state actually changes, so the caller may get a callback from this update.
            isVatView.isChecked = isVatAfterDiscount
            totalVatBeforeGrandTotal.text = SecureHelper.formatAmountTwoDecimals(grandTotal)
        }
    }

    fun setGrandTotal(nimber: Double) {
        grandTotalView.text = SecureHelper.formatAmountTwoDecimals(nimber)
    }

    fun setVatVisibility(isShow: Boolean) {
        this.vatVisible = isShow
    }

    fun setPaymentAmountView(nimber: Double) {
        paymentAmountView.text = SecureHelper.formatAmountTwoDecimals(nimber)
    }

    fun setVatEnable(enable: Boolean) {
        isVatView.isEnabled = enable
    }

    fun setDiscountEnable(enable: Boolean) {
        discountPercentageView.isEnabled = enable
        discountValueView.isEnabled = enable
    }

    /**
     * In inline mode the discount total is shown in a different color. Unlike
     * updateDiscountValues, this writes the text even while the field has focus.
     */
    fun setDiscountInline(discount: Double) {
        discountValueView.setTextColor(ContextCompat.getColor(context, R.color.notification_date_unread))
        discountValueView.setText(SecureHelper.formatAmount(discount))
    }

    fun setTotalExcludingVat(totalExcludingVat: Double) {
        totalExcludingVatView.text = SecureHelper.formatAmountTwoDecimals(totalExcludingVat)
    }

    /**
     * Enables the checkbox and the spinner and tints the box, but leaves the box unchecked.
     */
    fun enableWithHeld() {
        isWithHeldView.isEnabled = true
        isWithHeldView.isClickable = true
        withHeldListView.isEnabled = true
        setWithHeldCheckBoxTintColor(true)
    }

    private fun setWithHeldCheckBoxTintColor(enable: Boolean) {
        if (enable) {
            isWithHeldView.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
        } else {
            isWithHeldView.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray))
        }
    }

    /**
     * A vatable document labels this row as the vatable amount in normal weight. Any other
     * document labels it as the grand total in bold with the primary color.
     * setTextTotalExcludingVat uses the opposite mapping, so when both get the same flag, only one
     * row carries the bold grand-total label.
     */
    fun setTextGrandTotal(isVatable: Boolean) {
        if (isVatable) {
            txtGrandTotal.setTypeface(null, Typeface.NORMAL)
            txtGrandTotal.text = context.getString(R.string.vatable_amount)
            grandTotalView.setTypeface(null, Typeface.NORMAL)
            grandTotalView.setTextColor(ContextCompat.getColor(context, R.color.notification_date_unread))
        } else {
            txtGrandTotal.setTypeface(null, Typeface.BOLD)
            txtGrandTotal.text = context.getString(R.string.grand_total)
            grandTotalView.setTypeface(null, Typeface.BOLD)
            grandTotalView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        }
    }

    fun setTextTotalExcludingVat(isVatable: Boolean) {
        if (isVatable) {
            txtTextVatValue.text = context.getString(R.string.grand_total)
            txtTextVatValue.setTypeface(null, Typeface.BOLD)
            totalExcludingVatView.setTypeface(null, Typeface.BOLD)
            totalExcludingVatView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        } else {
            txtTextVatValue.text = context.getString(R.string.total_excluding_vat)
            txtTextVatValue.setTypeface(null, Typeface.NORMAL)
            totalExcludingVatView.setTypeface(null, Typeface.NORMAL)
            totalExcludingVatView.setTextColor(ContextCompat.getColor(context, R.color.notification_date_unread))
        }
    }

    fun setTotal(total: Double) {
        totalView.text = SecureHelper.formatAmountTwoDecimals(total)
    }

    /**
     * The CurrencyEditText callback's first argument is dropped, and the listener gets only the
     * new number.
     */
    fun setOnPercentageChangeListener(listener: OnValueChangeListener) {
        discountPercentageView.setValueChangeListener { _, newValue -> listener.onValueChange(newValue) }
    }

    fun setOnDiscountValueChangeListener(listener: OnValueChangeListener) {
        discountValueView.setValueChangeListener { _, newValue -> listener.onValueChange(newValue) }
    }

    fun setTotalAfterDiscount(totalAfterDiscount: Double) {
        totalAfterDiscountView.text = SecureHelper.formatAmountTwoDecimals(totalAfterDiscount)
    }

    /**
     * The switch is made clickable before the callback is attached, so user taps reach the
     * listener.
     */
    fun setOnVatCheckedChangeListener(listener: OnCheckedValueChangeListener) {
        isVatView.isClickable = true
        isVatView.setOnCheckedChangeListener { _, isChecked -> listener.onCheckedValueChange(isChecked) }
    }

    fun setOnWithHeldChangeListener(listener: OnWithHeldChangeListener) {
        isWithHeldView.isClickable = true
        // On every change the spinner is refilled and reset to index 0 before the branch runs. The
        // checked branch then selects the stored withHeld rate again and reports it.
        isWithHeldView.setOnCheckedChangeListener { _, isChecked ->
            withHeldListView.setItems(arrayWithHeld)
            withHeldListView.setSelectedIndex(0)
            if (isChecked) {
                withHeldListView.isEnabled = true
                setWithHeldSelected(withHeld)
                groupWithholdingNoSelected.visibility = View.VISIBLE
                listener.onWithHeldChange(isChecked, withHeld)
            } else if (!isChecked) {
                withHeldListView.isEnabled = false
                // The spinner text is cleared so no rate shows while the box is unchecked, and the
                // listener receives a rate of 0f.
                withHeldListView.text = ""
                groupWithholdingNoSelected.visibility = View.GONE
                listener.onWithHeldChange(isChecked, 0f)
            }
        }
        // An item such as "0.75%" loses its "%" and becomes 0.75f. The label shows the raw item.
        // The listener gets the checkbox's current state, so a selection made while unchecked
        // reports false with the new rate.
        withHeldListView.setOnItemSelectedListener { _, _, _, item ->
            withHeld = item.toString().replace("%", "").toFloat()
            val text: String = context.getString(R.string.withholding_tax______) + " " + item
            withHeldPercentageView.text = text
            listener.onWithHeldChange(isWithHeldView.isChecked, withHeld)
        }
    }

    /**
     * Searches linearly for the matching item. For example, 3f gives "3.0", which becomes "3" and
     * matches "3%" at index 0, while 0.5f gives "0.5" and matches index 2. If nothing matches, the
     * selection stays as it was.
     */
    fun setWithHeldSelected(percent: Float) {
        var indexSpinnerSelect: Int
        var i = 0
        // Items and rate are compared without "%" and without a trailing ".0"
        while (i < arrayWithHeld.size) {
            if (arrayWithHeld[i].replace("%", "").replace(".0", "") ==
                percent.toString().replace(".0", "")
            ) {
                indexSpinnerSelect = i
                withHeldListView.setSelectedIndex(indexSpinnerSelect)
                break
            }
            i++
        }
        // The label is read back from the spinner text, so it shows whatever item is actually
        // displayed, even when no match was found above.
        val text: String = context.getString(R.string.withholding_tax______) + " " + withHeldListView.text
        withHeldPercentageView.text = text
    }

    fun setWithHeldAmount(withHeldAmount: Double) {
        withHeldTotalView.text = SecureHelper.formatAmountTwoDecimals(withHeldAmount)
    }

    fun setExemptAmount(amount: Double) {
        exemptAmountView.text = SecureHelper.formatAmountTwoDecimals(amount)
    }

    fun setDiscountNormalGroupVisibility(isDocument: Boolean) {
        if (isDocument) {
            groupViewDiscount.visibility = View.VISIBLE
            percentage.visibility = View.VISIBLE
            typeDiscount.visibility = View.VISIBLE
            txtDiscount.text = context.getString(R.string.discount)
        } else {
            groupViewDiscount.visibility = View.GONE
        }
    }

    /**
     * Inline mode keeps the discount group but hides the percentage field and the type label, so
     * only the total discount value remains.
     */
    fun setInlineDiscountVisibility(isDocument: Boolean) {
        if (isDocument) {
            groupViewDiscount.visibility = View.VISIBLE
            percentage.visibility = View.GONE
            typeDiscount.visibility = View.GONE
            txtDiscount.text = context.getString(R.string.Total_discount)
        } else {
            groupViewDiscount.visibility = View.GONE
        }
    }

    /**
     * When the exempt row is hidden, the divider becomes INVISIBLE rather than GONE, so it still
     * takes up its space in the layout.
     */
    fun setLayoutExemptAmountVisibility(isDocument: Boolean) {
        if (isDocument) {
            layoutExemptAmount.visibility = View.VISIBLE
            lineInlineVat.visibility = View.VISIBLE
        } else {
            layoutExemptAmount.visibility = View.GONE
            lineInlineVat.visibility = View.INVISIBLE
        }
    }

    fun setWithholdingInfoVisibility(isDocument: Boolean) {
        if (isDocument) {
            groupViewWithholding.visibility = View.VISIBLE
        } else {
            groupViewWithholding.visibility = View.GONE
        }
    }

    /**
     * Unlike setWithholdingInfoVisibility, this also sets the checkbox. If that changes its state,
     * the listener from setOnWithHeldChangeListener runs, resets the spinner and reports to the
     * caller.
     */
    fun setWithholdingGroupVisibility(isDocument: Boolean) {
        if (isDocument) {
            groupViewWithholding.visibility = View.VISIBLE
            isWithHeldView.isChecked = true
        } else {
            groupViewWithholding.visibility = View.GONE
            isWithHeldView.isChecked = false
        }
    }

    /**
     * The flag works inverted. False shows the batch group with its own total and hides the normal
     * group, and true does the reverse.
     */
    fun setBatchVisibility(isDocument: Boolean) {
        if (!isDocument) {
            rootViewBatch.visibility = View.VISIBLE
            rootViewSimple.visibility = View.GONE
        } else {
            rootViewBatch.visibility = View.GONE
            rootViewSimple.visibility = View.VISIBLE
        }
    }

    fun setWithholdingTaxEnable(isEnable: Boolean) {
        isWithHeldView.isEnabled = isEnable
        withHeldListView.isEnabled = isEnable
        setWithHeldCheckBoxTintColor(isEnable)
    }

    /**
     * Turns the withholding controls off when the flag is true and on when it is false. The call
     * to setWithholdingTaxEnable also updates the checkbox tint.
     */
    fun setViewOnly(isReserviceOnly: Boolean) {
        isWithHeldView.isEnabled = !isReserviceOnly
        withHeldListView.isEnabled = !isReserviceOnly
        setWithholdingTaxEnable(!isReserviceOnly)
    }

    /**
     * isShown is true only when this group and all its ancestors are visible and attached, so it
     * can be false even while the group's own visibility is VISIBLE.
     */
    fun isWithholdingGroupShown(): Boolean {
        return groupViewWithholding.isShown()
    }

    interface OnValueChangeListener {
        fun onValueChange(value: Double)
    }

    interface OnCheckedValueChangeListener {
        fun onCheckedValueChange(checked: Boolean)
    }

    /**
     * The rate is in percent, for example 0.75f, and it is 0f when the box is unchecked.
     */
    interface OnWithHeldChangeListener {
        fun onWithHeldChange(checked: Boolean, rate: Float)
    }
}
