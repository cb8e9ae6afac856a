/*
 * A ConstraintLayout row that inflates a checkable header control, holds the DocumentHeaderModel
 * it stands for, and passes taps on that control to an OnItemClickListener. Text and checked state
 * are read from and written to the inflated control directly, so the row keeps no copy of either.
 * model is lateinit and must be assigned before anything reads it.
 */
package app.documenttitle

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ItemDocumentTitleDetailBinding
import com.mirovia.android.R
import com.mirovia.android.models.settings.DocumentHeaderModel

class DocumentItemView @JvmOverloads constructor(
    context: Context
) : androidx.constraintlayout.widget.ConstraintLayout(context) {

    lateinit var model: DocumentHeaderModel
    private var binding = ItemDocumentTitleDetailBinding
        .inflate(LayoutInflater.from(context), this, true)

    interface OnItemClickListener {
        fun onClick(v: DocumentItemView)
    }

    fun getText(): String {
        // The cast expects the control's text to be a plain String and throws ClassCastException
        // for any other CharSequence.
        return binding.radioHeader.text as String
    }

    fun setText(text: String) {
        binding.radioHeader.text = text
    }

    /**
     * When isRecieptOnly is true only the given text is shown; otherwise a second line is added,
     * for example "Tax invoice" becomes "Tax invoice\n+" followed by the receipt string.
     */
    fun setDisplayText(text: String, isRecieptOnly: Boolean) {
        if (isRecieptOnly) {
            binding.radioHeader.text = text
        } else {
            val receipt: String = context.getString(R.string.receipt)
            binding.radioHeader.text = String.format("%s\n+%s", text, receipt)
        }
    }

    fun setClickListener(listener: OnItemClickListener) {
        binding.radioHeader.setOnClickListener {
            // Hands the listener this row rather than the tapped child view, so it can reach the
            // row's model and checked state.
            listener.onClick(this@DocumentItemView)
        }
    }

    fun setChecked(isChecked: Boolean) {
        binding.radioHeader.isChecked = isChecked
    }

    fun isChecked(): Boolean {
        return binding.radioHeader.isChecked
    }

}
