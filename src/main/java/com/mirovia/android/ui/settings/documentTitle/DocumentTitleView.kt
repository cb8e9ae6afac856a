/*
 * Shows a labelled text row whose label, main text, extra text and single-line flag come from XML
 * attributes and can be changed later through the setters.
 */
package com.mirovia.android.ui.settings.documentTitle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirovia.android.R.styleable as Styleable
import app.databinding.DocumentTitleViewBinding
import app.utils.clearCompoundDrawables

class DocumentTitleView : ConstraintLayout {

    private var binding = DocumentTitleViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The binding initializer runs before this constructor body, so the views exist when the
     * attributes are applied. Index 2 defaults to true; setting it to false strips the compound
     * drawables from the text view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Attribute indices within Styleable.DocumentTitleView
        context.obtainStyledAttributes(attrs, Styleable.DocumentTitleView).apply {
            binding.label.text = getString(1)
            binding.text.text = getString(4)
            binding.text.isSingleLine = getBoolean(3, false)
            binding.extraText.text = getString(0)

            val clearCompoundDrawables = getBoolean(2, true)
            if (!clearCompoundDrawables) {
                binding.text.clearCompoundDrawables()
            }
            // The TypedArray must not be read after recycle().
            recycle()
        }
    }

    fun setExtraText(text: String?) {
        binding.extraText.text = text ?: ""
        // Null or empty hides the extra text. The constructor sets this text without changing its
        // visibility.
        if (text.isNullOrEmpty())
            binding.extraText.visibility = View.GONE
        else
            binding.extraText.visibility = View.VISIBLE
    }

    fun setText(text: String?) {
        binding.text.text = text ?: ""
    }

    fun setTextInvoice(text: String?) {
      // Null leaves the current text unchanged. Otherwise only the part before the first "+" is
      // kept, trimmed: "INV-12 + 3" shows "INV-12", and text with no "+" is shown whole but
      // trimmed.
      text?.let {
          binding.text.text = it.split("+")[0].trim()
      }
    }

}
