/*
 * Provides a collapsible section for a withholding tax document's payer, remarks, internal note
 * and signature setting, inflated from its own layout. Tapping the title or arrow icon animates
 * the icon and expands or collapses the content, and every expansion update scrolls an attached
 * NestedScrollView to its bottom. Taps on the payer, remarks and note fields and changes to the
 * signature switch go to an EtcViewListener rather than being edited in place. bindModel resets
 * every field from a model and leaves the section collapsed.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.mirovia.android.R
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.textfield.TextInputEditText
import net.cachapa.expandablelayout.ExpandableLayout

class WithholdingTaxEtcView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    View.OnClickListener {
    private lateinit var mTitle: TextView
    private lateinit var mIcon: ImageView
    private lateinit var mExpandableView: ExpandableLayout
    private lateinit var mPayerEditText: TextInputEditText
    private lateinit var mRemarksEditText: TextInputEditText
    private lateinit var mNoteEditText: TextInputEditText
    private lateinit var mSignatureSwitch: Switch
    /**
     * Created in bindViews; create may return null, so both are nullable and started with a safe
     * call.
     */
    private var expandDrawable: AnimatedVectorDrawableCompat? = null
    private var collapseDrawable: AnimatedVectorDrawableCompat? = null

    private var listener: EtcViewListener? = null

    /**
     * Kept so the payer label can be rebuilt; it is never null, because setTaxPayments replaces a
     * null input with this default.
     */
    private var taxPayments: TaxPayments = TaxPayments.DeductionTaxWithheld
    private var scrollView: NestedScrollView? = null

    init {
        inflateLayout()
        bindViews()
    }

    private fun toggleExpansion() {
        // The icon is chosen from the state before toggling: an expanded section gets the collapse
        // animation and a collapsed one the expand animation. Below API 21 the icon is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val drawable = if (mExpandableView.isExpanded()) {
                collapseDrawable
            } else {
                expandDrawable
            }
            mIcon.setImageDrawable(drawable)
            drawable?.start()
        }

        // Expanding requires this view's context to be a BaseActivity, since the cast below throws
        // for any other context.
        if (mExpandableView.isExpanded()) {
            mExpandableView.collapse()
        } else {
            // Hide the keyboard before the expandable view expands.
            (context as BaseActivity).hideKeyboard()
            mExpandableView.expand()
        }
    }

    private fun inflateLayout() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.customview_with_holding_tax_etc_view, this)
    }

    private fun bindViews() {
        mTitle = findViewById(R.id.title)
        mIcon = findViewById(R.id.expand_icons)
        mExpandableView = findViewById(R.id.content_view)
        mPayerEditText = findViewById(R.id.payer_input_edit_text)
        mRemarksEditText = findViewById(R.id.remarks_input_edit_text)
        mNoteEditText = findViewById(R.id.note_input_edit_text)
        mSignatureSwitch = findViewById(R.id.switch_signature)

        // Title, icon and payer share onClick through this view's OnClickListener; the other
        // inputs use their own method references.
        mTitle.setOnClickListener(this)
        mIcon.setOnClickListener(this)
        mPayerEditText.setOnClickListener(this)
        mRemarksEditText.setOnClickListener(this::handleRemarksClick)
        mNoteEditText.setOnClickListener(this::handleNoteClick)
        mSignatureSwitch.setOnCheckedChangeListener(this::handleSignatureChanged)
        mExpandableView.setOnExpansionUpdateListener(this::handleExpansionUpdate)

        expandDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_more_to_less)
        collapseDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_less_to_more)
    }

    private fun handleRemarksClick(view: View) {
        listener?.onRemarksClick()
    }

    private fun handleNoteClick(view: View) {
        listener?.onNoteClick()
    }

    private fun handleSignatureChanged(button: CompoundButton, checked: Boolean) {
        listener?.onSignatureChanged(checked)
    }

    /**
     * Runs on every expansion or collapse update and jumps the attached scroll view to its bottom;
     * it does nothing until setScrollView is called.
     */
    private fun handleExpansionUpdate(fraction: Float, state: Int) {
        scrollView?.fullScroll(View.FOCUS_DOWN)
    }

    fun isNoteVisible(): Boolean {
        return mNoteEditText.visibility == View.VISIBLE
    }
    fun setListener(listener: EtcViewListener) {
        this.listener = listener
    }

    fun disablePayerInput() {
        // Once disabled, the field no longer delivers clicks, so onPayerClick stops firing for it.
        mPayerEditText.isEnabled = false
        mPayerEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.title, R.id.expand_icons -> toggleExpansion()
            R.id.payer_input_edit_text -> listener?.onPayerClick()
        }
    }

    fun setInternalNoteVisible(visible: Boolean) {
        mNoteEditText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNote(notes: String) {
        mNoteEditText.setText(notes)
    }

    fun setRemarks(remarks: String) {
        mRemarksEditText.setText(remarks)
    }

    fun setScrollView(scrollView: NestedScrollView) {
        this.scrollView = scrollView
    }

    fun setTaxPayments(payments: TaxPayments?) {
        this.taxPayments = payments ?: TaxPayments.DeductionTaxWithheld
        // For example, passing null stores DeductionTaxWithheld and shows that value's label
        // string.
        mPayerEditText.setText(context.getString(this.taxPayments.labelRes))
    }

    fun bindModel(model: IWithholdingTaxModel) {
        setTaxPayments(model.getTaxPayments())
        mRemarksEditText.setText(model.remarks)
        mNoteEditText.setText(model.internalNotes)
        // Setting isChecked to a different value fires handleSignatureChanged, so a listener that
        // is already set also gets onSignatureChanged during binding.
        mSignatureSwitch.isChecked = model.isTaxIncluded

        // An empty or null note only hides the field here; a non-empty note does not make it
        // visible again, which is left to setInternalNoteVisible.
        if (model.internalNotes.isNullOrEmpty()) {
            mNoteEditText.visibility = View.GONE
        }

        // Binding always leaves the section collapsed, and it does so without going through
        // toggleExpansion.
        if (mExpandableView.isExpanded()) {
            mExpandableView.collapse()
        }
    }



    /**
     * Each callback is invoked only if a listener has been set through setListener.
     */
    interface EtcViewListener {
        fun onRemarksClick()

        fun onPayerClick()

        fun onNoteClick()

        fun onSignatureChanged(isChecked: Boolean)
    }
}
