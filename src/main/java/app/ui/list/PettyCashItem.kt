/*
 * Shows one PettyCashModel as a list row with its name; a tap passes the whole PettyCashItem, not
 * the model, to the optional listener.
 */
package app.ui.list

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.ui.base.ItemHolder
import com.mirovia.android.R
import com.mirovia.android.models.PettyCashModel
import app.ui.base.ModelItem

class PettyCashItem(model: PettyCashModel, private val clickListener: PettyCashClickListener?)
    : ModelItem<PettyCashModel, PettyCashItem, PettyCashItem.PettyCashViewHolder>(model) {

    @LayoutRes
    override fun getLayoutRes(): Int = R.layout.fragment_petty_cash_list_item

    override fun getViewHolder(v: View): PettyCashViewHolder {
        return PettyCashViewHolder(v, clickListener)
    }

    class PettyCashViewHolder(private val rootView: View, private val clickListener: PettyCashClickListener?) : ItemHolder<PettyCashItem>(rootView) {
        private val nameView: TextView = rootView.findViewById(R.id.item_name)

        /**
         * With a null listener the tap does nothing.
         */
        private fun onItemClick(holder: PettyCashViewHolder, item: PettyCashItem, v: View) {
            holder.clickListener?.onPettyCashClick(item)
        }

        override fun bindView(item: PettyCashItem, payloads: List<Any>) {
            nameView.text = item.model.name

            // Set again on every bind, so a reused holder reports its current item rather than an
            // earlier one.
            rootView.setOnClickListener { view -> onItemClick(holder = this, item = item, v = view) }
        }

        /**
         * Clears only the name; the click listener stays until the next bind replaces it.
         */
        override fun unbindView(item: PettyCashItem) {
            nameView.text = null
        }
    }

    interface PettyCashClickListener {
        fun onPettyCashClick(item: PettyCashItem)
    }
}
