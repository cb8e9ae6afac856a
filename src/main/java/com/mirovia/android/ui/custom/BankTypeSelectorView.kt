/*
 * Lets the user pick one of three bank account types by tapping a label, and can lock into a
 * greyed, view-only display. The selection lives only in the labels' enabled flags: the chosen
 * label is disabled and the other two are enabled, and getType reads the type back from them. Taps
 * and setType both go through the same select methods, so the listener fires for programmatic
 * changes too. makeReadOnly must run before setType for the chosen label to get the view-only
 * background, which is applied only at selection time.
 */
package com.mirovia.android.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.BankTypeSelectorViewBinding
import com.mirovia.android.R
import com.mirovia.android.data.BankAccountType

class BankTypeSelectorView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    private val binding = BankTypeSelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds at most one listener; a later setListener replaces the earlier one, and selections
     * made before any is set notify no one.
     */
    private var listener: SelectionListener? = null
    /**
     * Set only by makeReadOnly and never cleared; each select method checks it to decide whether
     * to apply the view-only background.
     */
    private var readOnly: Boolean = false

    interface SelectionListener {
        fun onSelectionChanged()
    }

    init {
        binding.savingTextView.setOnClickListener(::onSavingClicked)
        binding.currentTextView.setOnClickListener(::onCurrentClicked)
        binding.fixedDepositTextView.setOnClickListener(::onDepositClicked)
    }

    /**
     * Built from the color resource on every read and used only by makeReadOnly.
     */
    private val disableTitleTextColor: ColorStateList
        get() = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.view_only_title))

    private val disableBodyTextColor: ColorStateList
        get() = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.view_only_body))

    private fun onSavingClicked(clicked: View) {
        selectSaving()
    }

    private fun onCurrentClicked(clicked: View) {
        selectCurrent()
    }

    private fun onDepositClicked(clicked: View) {
        selectDeposit()
    }

    private fun selectCurrent() {
        binding.savingTextView.isEnabled = true
        binding.currentTextView.isEnabled = false
        binding.fixedDepositTextView.isEnabled = true
        // The listener runs after the enabled flags change, so calling getType inside
        // onSelectionChanged returns the new type.
        listener?.onSelectionChanged()
        if (readOnly) binding.currentTextView.setBackgroundResource(R.drawable.selector_view_only)
    }

    private fun selectDeposit() {
        binding.savingTextView.isEnabled = true
        binding.currentTextView.isEnabled = true
        binding.fixedDepositTextView.isEnabled = false
        listener?.onSelectionChanged()
        if (readOnly) binding.fixedDepositTextView.setBackgroundResource(R.drawable.selector_view_only)
    }

    private fun selectSaving() {
        binding.savingTextView.isEnabled = false
        binding.currentTextView.isEnabled = true
        binding.fixedDepositTextView.isEnabled = true
        listener?.onSelectionChanged()
        if (readOnly) binding.savingTextView.setBackgroundResource(R.drawable.selector_view_only)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    fun setType(type: BankAccountType) {
        // Any type other than these three falls back to Saving, matching the fallback in getType.
        when (type) {
            BankAccountType.SavingAccount -> selectSaving()
            BankAccountType.CurrentAccount -> selectCurrent()
            BankAccountType.DepositAccount -> selectDeposit()
            else -> selectSaving()
        }
    }

    // the selected type is the one whose label is disabled
    fun getType(): BankAccountType = when {
        // Checks run in order, so Saving wins if several labels were disabled; with none disabled,
        // as before any selection, the result is SavingAccount.
        !binding.savingTextView.isEnabled -> BankAccountType.SavingAccount
        !binding.currentTextView.isEnabled -> BankAccountType.CurrentAccount
        !binding.fixedDepositTextView.isEnabled -> BankAccountType.DepositAccount
        else -> BankAccountType.SavingAccount
    }

    /**
     * Turning off clicks stops user changes only; setType still works and still notifies the
     * listener.
     */
    fun makeReadOnly() {
        this.readOnly = true
        binding.bankAccountTypeLabel.setTextColor(disableTitleTextColor)
        with(binding.savingTextView) {
            isClickable = false
            setTextColor(disableBodyTextColor)
        }
        with(binding.currentTextView) {
            isClickable = false
            setTextColor(disableBodyTextColor)
        }
        with(binding.fixedDepositTextView) {
            isClickable = false
            setTextColor(disableBodyTextColor)
        }
    }
}
