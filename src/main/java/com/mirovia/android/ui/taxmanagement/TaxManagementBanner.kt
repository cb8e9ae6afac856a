/*
 * Compound view that inflates its own layout into itself during init. It shows a tax-filing
 * message built from a date formatted as month and year.
 */
package com.mirovia.android.ui.taxmanagement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirovia.android.R
import app.common.DateFormats
import app.common.formatCalendar
import java.util.Calendar

class TaxManagementBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /* Variables */
    private lateinit var textView: TextView

    /* Initialisation */
    init {

        inflateLayout()
        bindViews()
    }

    /* Custom Methods */
    private fun inflateLayout() {

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {

            // Passing this view as root attaches the inflated children to it, so findViewById in
            // bindViews can find the text view.
            inflate(R.layout.customview_tax_management_banner, this@TaxManagementBanner)
        }
    }

    private fun bindViews() {

        textView = findViewById(R.id.tax_filing_text)
    }

    fun setText(date: Calendar) {

        // The formatted date fills the placeholder of the tax_filing_info string.
        textView.text = context.getString(R.string.tax_filing_info, date.formatCalendar(DateFormats.getMonthYearPattern()))
    }
}
