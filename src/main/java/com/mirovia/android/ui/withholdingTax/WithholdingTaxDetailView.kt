/*
 * Shows a withholding tax document's date and supplier as a compound view inflated from its own
 * layout, and hands taps on either field to a DetailViewListener instead of editing them in place.
 * The host fills the fields through bindModel or the setters and reads the date back through the
 * date property. Taps made before setListener is called are dropped. validateSupplierName and
 * setSupplierName share the supplier layout's error state: the first may raise the error and the
 * second clears it.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.common.DateUtils
import com.mirovia.android.R
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.util.ViewMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar

class WithholdingTaxDetailView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private lateinit var mDateEditText: TextInputEditText
    private lateinit var mSupplierNametextLayout: TextInputLayout
    private lateinit var mSupplierNameEditText: TextInputEditText
    private var listener: DetailViewListener? = null

    /**
     * Inflation and binding run in init, so the lateinit fields are set before any public method
     * can be called.
     */
    init {
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.customview_with_holding_tax_detail_view, this)
    }

    private fun bindViews() {
        mDateEditText = this.findViewById(R.id.date_text_input_edit_text)
        mSupplierNametextLayout = this.findViewById(R.id.supplier_name_text_input_layout)
        mSupplierNameEditText = this.findViewById(R.id.supplier_name_text_input_edit_text)

        // Both fields route taps to the listener; their shown values change only through setDate
        // or setSupplierName.
        mDateEditText.setOnClickListener(this::handleDateClick)
        mSupplierNameEditText.setOnClickListener(this::handleSupplierNameClick)
    }

    private fun handleDateClick(view: View) {
        // 4488 is the request code handed back to the listener for the date picker
        listener?.onDatePickerRequested(mDateEditText, 4488)
    }

    private fun handleSupplierNameClick(view: View) {
        listener?.onSupplierNameClick()
    }

    /**
     * Parses the shown text back into a Calendar in display format; when parsing yields null, the
     * current time is returned instead.
     */
    val date: Calendar
        get() = DateUtils.parseDate(mDateEditText.text.toString(), ViewMode.DISPLAY) ?: Calendar.getInstance()

    fun bindModel(model: IWithholdingTaxModel) {
        setDate(model.documentDate)
        // The supplier field is filled from the model's shippingAddress, and a null value shows as
        // an empty field.
        setSupplierName(model.shippingAddress ?: "")
    }

    fun setDate(date: Calendar) {
        mDateEditText.setText(DateUtils.formatCalendar(date))
    }

    fun setSupplierName(name: String) {
        mSupplierNameEditText.setText(name)
        // Clearing here removes any message left by an earlier failed validateSupplierName.
        mSupplierNametextLayout.error = null
        mSupplierNametextLayout.isErrorEnabled = false
    }

    fun setListener(listener: DetailViewListener) {
        this.listener = listener
    }

    fun disableInputs() {
        // Disabled fields no longer deliver clicks, so neither listener callback fires afterwards;
        // the text is greyed to match.
        mDateEditText.isEnabled = false
        mDateEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))

        mSupplierNameEditText.isEnabled = false
        mSupplierNameEditText.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }

    fun validateSupplierName(): Boolean {
        val supplierName = mSupplierNameEditText.text
        val isError = supplierName == null || supplierName.isEmpty()

        if (isError) {
            mSupplierNametextLayout.isErrorEnabled = true
            mSupplierNametextLayout.error = context.getString(R.string.wht_error_please_select_supplier)
        } else {
            mSupplierNametextLayout.error = null
            mSupplierNametextLayout.isErrorEnabled = false
        }

        // Returns true when the field is null or empty, meaning validation failed, and false when
        // a supplier name is present.
        return isError
    }

    interface DetailViewListener {
        fun onSupplierNameClick()

        fun onDatePickerRequested(
            onDateChange: View,
            requestCode: Int
        )
    }
}
