/*
 * Custom radio row that reads a title, a tax-rate text and an icon from XML attributes, inflates
 * its layout and reports selection to a single OnSelectedListener. Both a tap on the row and a
 * check of the button end in onItemSelected. A withholding-tax suggestion can be attached to the
 * row for the listener to read back.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirovia.android.R
import com.mirovia.android.data.WithholdingTaxSuggestion

class RadioItem @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener {

    interface OnSelectedListener {

        fun onItemSelected(item: RadioItem)
    }

    /* Variables */
    private lateinit var mSuggestion: WithholdingTaxSuggestion

    /* Views */
    private lateinit var mainView: View
    private lateinit var radioButton: RadioButton
    private lateinit var titleView: TextView
    private lateinit var taxRateView: TextView
    private lateinit var icon: AppCompatImageView

    /* Attributes */
    private var title: String = ""
    private var taxRate: String = ""
    private var iconResId: Int = 0

    /* Variables */
    private var listener: OnSelectedListener? = null

    /* Initialisation */
    init {

        // Attributes are read before the layout is inflated, so bindViews can copy them into the
        // views.
        setAttrs(attrs)
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {

            inflate(R.layout.customview_radio_item, this@RadioItem)
        }
    }

    private fun bindViews() {

        mainView = findViewById(R.id.main_view)
        radioButton = findViewById(R.id.radio_button)
        titleView = findViewById(R.id.title)
        taxRateView = findViewById(R.id.tax_rate)
        icon = findViewById(R.id.icon)

        titleView.text = title
        taxRateView.text = taxRate
        icon.setImageResource(iconResId)

        mainView.setOnClickListener(this)
        // Reports only changes to checked, including those made by setSelection(true) or onClick;
        // unchecking reports nothing.
        radioButton.setOnCheckedChangeListener { param, isChecked ->

            if (isChecked) {
                listener?.onItemSelected(this@RadioItem)
            }
        }
    }

    private fun setAttrs(attrs: AttributeSet) {

        context.obtainStyledAttributes(attrs, R.styleable.RadioItem).apply {

            title = getString(R.styleable.RadioItem_title) ?: ""
            taxRate = getString(R.styleable.RadioItem_taxRate) ?: ""
            iconResId = getResourceId(R.styleable.RadioItem_icon, -1)

            // The styled attributes are recycled once all three values have been copied into
            // fields.
            recycle()
        }
    }

    /**
     * mSuggestion is lateinit, so this throws if called before setSuggestion.
     */
    fun getSuggestion(): WithholdingTaxSuggestion = mSuggestion

    /* System Listener */
    override fun onClick(view: View?) {

        view?.let {

            when (it.id) {

                R.id.main_view -> {

                    // Checking an unchecked button already fires the change listener, so the
                    // listener is called directly only when the item was already checked.
                    if (radioButton.isChecked) {
                        listener?.onItemSelected(this)
                    } else {
                        radioButton.isChecked = true
                    }
                }
            }
        }
    }

    /* Custom Methods */
    fun setSelection(select: Boolean) {

        // This class never unchecks the button on its own, so passing false here is how a caller
        // clears it.
        radioButton.isChecked = select
    }

    fun setSuggestion(suggestion: WithholdingTaxSuggestion) {

        mSuggestion = suggestion
    }

    fun isChecked() = radioButton.isChecked

    fun setOnSelectedListener(listener: OnSelectedListener) {

        // Only one listener is held; a later call replaces the earlier one.
        this.listener = listener
    }
}
