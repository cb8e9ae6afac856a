/*
 * Wraps a bank model as a credit card row in a list built on ModelItem. The item supplies the row
 * layout and a view holder, and the holder fills in the name, card number and logo on each bind.
 * Taps are passed, with the bound item, to an optional callback.
 */
package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.ItemHolder
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.models.OfficialBankModel
import app.ui.base.ModelItem

class CreditCardItem(model: OfficialBankModel, private val callback: CreditCardCallback?)
    : ModelItem<OfficialBankModel, CreditCardItem, CreditCardItem.CreditCardViewHolder>(model) {

    override fun getViewHolder(v: View): CreditCardViewHolder {
        return CreditCardViewHolder(v, callback)
    }

    override fun getLayoutRes(): Int {
        return R.layout.credit_card_list_item
    }

    interface CreditCardCallback {
        fun onItemSelected(item: CreditCardItem)
    }

    /**
     * getViewHolder hands over the callback, so a holder reports taps to the callback of the item
     * that created it, passing whichever item is bound at that moment.
     */
    class CreditCardViewHolder(view: View, private val callback: CreditCardCallback?) : ItemHolder<CreditCardItem>(view) {
        private val nameView: TextView = itemView.findViewById(R.id.item_name)
        private val accountNumberView: TextView = itemView.findViewById(R.id.item_account_number)
        private val logoView: ImageView = itemView.findViewById(R.id.item_logo)

        private fun bindName(item: CreditCardItem) {
            // A null, empty or blank card name falls back to the localized name of the bank's
            // type.
            if (item.model.cardName.isNullOrBlank()) {
                nameView.text = itemView.context.getString(item.model.bankNameType.nameResId)
            } else {
                nameView.text = item.model.cardName
            }
        }

        override fun bindView(item: CreditCardItem, payloads: MutableList<Any>) {
            bindName(item)
            // The card number is shown in its plain string form, with no grouping.
            accountNumberView.text = item.model.cardNumber.toString()
            // bankName is the Glide load source here; null or empty skips the load and leaves the
            // grey placeholder, not a recycled row's logo.
            Glide.with(itemView.context).clear(logoView)
            logoView.setImageResource(R.drawable.circle_grey_empty_bank)
            item.model.bankName?.let {
                if (!it.isNullOrEmpty()) {
                    Glide.with(itemView.context)
                            .load(item.model.bankName)
                            .placeholder(R.drawable.circle_grey_empty_bank)
                            .error(R.drawable.circle_grey_empty_bank)
                            .fallback(R.drawable.circle_grey_empty_bank)
                            .into(logoView)
                }
            }
            // This is set again on each bind so the lambda captures the item currently bound. With
            // a null callback, a tap does nothing.
            itemView.setOnClickListener {
                callback?.onItemSelected(item)
            }
        }

        override fun unbindView(item: CreditCardItem) {

        }
    }
}
