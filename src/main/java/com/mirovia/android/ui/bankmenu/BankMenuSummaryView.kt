/*
 * Custom LinearLayout that inflates its binding into itself and reads its title and icon from XML
 * attributes at construction. Callers then drive it through setters. setAmount checks the
 * viewAccountingSettings flag at call time, so the flag must be set first, and changing it later
 * does not redraw the amount already shown.
 */
package com.mirovia.android.ui.bankmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.mirovia.android.R
import app.common.SecureHelper
import app.databinding.BankMenuSummaryViewBinding
import com.mirovia.android.R.styleable as Styleable

class BankMenuSummaryView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding = BankMenuSummaryViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts false, so amounts show the fixed placeholder string until a caller enables this.
     */
    private var viewAccountingSettings = false

    init {
        // index 1: title text, index 0: icon drawable
        val attributes = context.obtainStyledAttributes(attrs, Styleable.attributes)
        binding.title.text = attributes.getString(1)
        binding.icon.setImageDrawable(attributes.getDrawable(0))
        // The TypedArray must not be read after recycle, so both values are copied into the views
        // first.
        attributes.recycle()
    }

    fun setLoadingState(isLoading: Boolean) {
        binding.expandableView.collapse(isLoading)
    }

    fun setErrorState(isError: Boolean) {
        binding.expandableView.expand(isError)
    }

    fun setAmount(amount: Double) {
        // When enabled, the amount is formatted to two decimals by SecureHelper; otherwise the
        // real value is never shown.
        if (viewAccountingSettings) {
            binding.amount.text = SecureHelper.formatAmountTwoDecimals(amount)
        } else {
            binding.amount.text = context.getString(R.string.sensor_amount)
        }
    }

    fun setIcon(icon: Int) {
        binding.icon.setImageResource(icon)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setViewAccountingSettings(viewAccountingSettings: Boolean) {
        this.viewAccountingSettings = viewAccountingSettings
    }
}
