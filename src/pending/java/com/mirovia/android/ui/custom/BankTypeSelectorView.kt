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

/**
 * Exactly one of the three labels is disabled once a type is set, and that disabled label is the
 * selection; getType reads it back from isEnabled alone.
 */
class BankTypeSelectorView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    private val binding = BankTypeSelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: SelectionListener? = null
    private var readOnly: Boolean = false

    interface SelectionListener {
        fun onSelectionChanged()
    }

    init {
        binding.savingLabel.setOnClickListener(::onSavingClicked)
        binding.currentLabel.setOnClickListener(::onCurrentClicked)
        binding.fixedDepositLabel.setOnClickListener(::onDepositClicked)
    }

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
        binding.savingLabel.isEnabled = true
        binding.currentLabel.isEnabled = false
        binding.fixedDepositLabel.isEnabled = true
        // The listener fires on every selection, including ones made through setType from code,
        // not only on taps.
        listener?.onSelectionChanged()
        // The view-only background goes only on a label selected after makeReadOnly has run.
        if (readOnly) binding.currentLabel.setBackgroundResource(R.drawable.selector_view_only)
    }

    private fun selectDeposit() {
        binding.savingLabel.isEnabled = true
        binding.currentLabel.isEnabled = true
        binding.fixedDepositLabel.isEnabled = false
        listener?.onSelectionChanged()
        if (readOnly) binding.fixedDepositLabel.setBackgroundResource(R.drawable.selector_view_only)
    }

    private fun selectSaving() {
        binding.savingLabel.isEnabled = false
        binding.currentLabel.isEnabled = true
        binding.fixedDepositLabel.isEnabled = true
        listener?.onSelectionChanged()
        if (readOnly) binding.savingLabel.setBackgroundResource(R.drawable.selector_view_only)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * Any type other than these three is shown as a saving account.
     */
    fun setType(type: BankAccountType) {
        when (type) {
            BankAccountType.SavingAccount -> selectSaving()
            BankAccountType.CurrentAccount -> selectCurrent()
            BankAccountType.DepositAccount -> selectDeposit()
            else -> selectSaving()
        }
    }

    // the selected type is the one whose label is disabled
    fun getType(): BankAccountType = when {
        // When no label is disabled yet, for example before any setType, this reports
        // SavingAccount.
        !binding.savingLabel.isEnabled -> BankAccountType.SavingAccount
        !binding.currentLabel.isEnabled -> BankAccountType.CurrentAccount
        !binding.fixedDepositLabel.isEnabled -> BankAccountType.DepositAccount
        else -> BankAccountType.SavingAccount
    }

    /**
     * The labels stay enabled or disabled as they were, because that state holds the selection.
     * Only clicks are blocked and the text colours changed.
     */
    fun makeReadOnly() {
        this.readOnly = true
        binding.accountTypeLabel.setTextColor(disableTitleTextColor)
        with(binding.savingLabel) {
            isClickable = false
            setTextColor(disableBodyTextColor)
        }
        with(binding.currentLabel) {
            isClickable = false
            setTextColor(disableBodyTextColor)
        }
        with(binding.fixedDepositLabel) {
            isClickable = false
            setTextColor(disableBodyTextColor)
        }
    }
}
