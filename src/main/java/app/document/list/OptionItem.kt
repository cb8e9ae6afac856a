/*
 * Shows an ItemOptionModel's name as a single text row. OptionItem wraps the model and creates
 * OptionViewHolder, which sets the name and vertical padding on bind and empties the text on
 * unbind.
 */
package app.document.list

import android.view.View
import android.widget.TextView
import app.ui.base.ItemHolder
import app.ui.item.FlexibleItem
import com.mirovia.android.R
import com.mirovia.android.models.ItemOptionModel

class OptionItem<T : ItemOptionModel>(model: T) : FlexibleItem<
        T, OptionItem<T>, OptionItem.OptionViewHolder<T>>(model) {

    override fun getLayoutRes() = R.layout.list_option_item

    override fun createViewHolder(v: View) = OptionViewHolder<T>(v)

    class OptionViewHolder<T : ItemOptionModel>(itemView: View)
        : ItemHolder<OptionItem<T>>(itemView) {

        private var nameTextView: TextView = itemView.findViewById(R.id.company_name)

        override fun bindView(item: OptionItem<T>, payloads: MutableList<Any>) {
            nameTextView.text = item.model.name
            // setPadding takes pixels, so this is 15 px top and bottom, and it also resets left
            // and right padding to 0 on every bind.
            setVerticalPadding(15)
        }

        override fun unbindView(item: OptionItem<T>) {
            nameTextView.text = ""
        }

        fun setVerticalPadding(padding: Int) {
            nameTextView.setPadding(0, padding, 0, padding)
        }
    }
}
