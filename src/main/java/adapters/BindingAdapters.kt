package adapters

import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import com.jaredrummler.materialspinner.MaterialSpinner

/**
 * Two-way text binding for a MaterialSpinner: the spinner shows the selected item as its text, so
 * the text is what the layout binds and reads back.
 */
object BindingAdapters {

    @JvmStatic
    fun getTextString(spinner: MaterialSpinner): String = spinner.text.toString()

    @JvmStatic
    fun setText(spinner: MaterialSpinner, text: CharSequence?) {
        TextViewBindingAdapter.setText(spinner, text)
    }

    /**
     * textAttrChanged hears every text change, so a newly selected item reaches the reverse
     * binding.
     */
    @JvmStatic
    fun setTextWatcher(
        spinner: MaterialSpinner,
        before: TextViewBindingAdapter.BeforeTextChanged?,
        on: TextViewBindingAdapter.OnTextChanged?,
        after: TextViewBindingAdapter.AfterTextChanged?,
        textAttrChanged: InverseBindingListener?
    ) {
        TextViewBindingAdapter.setTextWatcher(spinner, before, on, after, textAttrChanged)
    }
}
