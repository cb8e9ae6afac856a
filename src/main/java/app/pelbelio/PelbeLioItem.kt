/*
 * Draws one bank account row in the list, showing its name, account number, logo and a favourite
 * star. Taps are passed to the listener given at construction, both for the whole row and for the
 * star. If the listener is null, a row tap does nothing, and a star tap only flips the model's
 * flag.
 */
package app.pelbelio

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.ItemHolder
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.models.MyBankModel
import app.ui.item.FlexibleItem

class PelbeLioItem(model: MyBankModel, private val listener: OnBankItemListener?) : FlexibleItem<MyBankModel, PelbeLioItem,
    PelbeLioItem.PelbeLioViewHolder>(model) {

    override fun getLayoutRes() = R.layout.my_bankmodel_list_item

    override fun createViewHolder(v: View): PelbeLioViewHolder {
        return PelbeLioViewHolder(v, listener)
    }

    class PelbeLioViewHolder(view: View, private val listener: OnBankItemListener?) : ItemHolder<PelbeLioItem>(view) {

        private val nameView = view.findViewById<TextView>(R.id.item_name)
        private val accountNumberView = view.findViewById<TextView>(R.id.item_account_number)
        private val logoView = view.findViewById<AppCompatImageView>(R.id.item_logo)
        private val favoriteView = view.findViewById<AppCompatImageView>(R.id.item_fav)

        override fun bindView(item: PelbeLioItem, payloads: List<Any>) {
            nameView.text = itemView.context.getString(item.model.bankNameType.nameResId)
            accountNumberView.text = item.model.accountNumber
            // The bankName value is used as the image source for Glide. When it is empty, the
            // default circle is shown instead.
            if (!item.model.bankName.isNullOrEmpty())
                Glide.with(itemView.context)
                    .load(item.model.bankName)
                    .placeholder(R.drawable.circle_grey_empty_bank)
                    .error(R.drawable.circle_grey_empty_bank)
                    .fallback(R.drawable.circle_grey_empty_bank)
                    .into(logoView)
            else {
                // Clearing first stops a load still pending from this view's previous row from
                // replacing the default image after the row is recycled.
                Glide.with(itemView.context).clear(logoView)
                logoView.setImageResource(R.drawable.circle_grey_empty_bank)
            }
            if (item.model.isFavourite)
                favoriteView.setImageResource(R.drawable.ic_selected_star)
            else
                favoriteView.setImageResource(R.drawable.ic_unselected_star)

            // Click handlers are set again on every bind, so a recycled holder always acts on the
            // item it currently shows.
            itemView.setOnClickListener {
                listener?.onBankSelected(item.model)
            }

            favoriteView.setOnClickListener {
                // The flag is flipped before the listener is told, and the star image is not
                // changed here. It only changes when the listener causes a rebind.
                item.model.isFavourite = !item.model.isFavourite
                listener?.onFavoriteToggled(item.model, adapterPosition)
            }
        }

        override fun unbindView(item: PelbeLioItem) {
            nameView.text = null
        }
    }

    interface OnBankItemListener {
        fun onBankSelected(model: MyBankModel)

        fun onFavoriteToggled(model: MyBankModel, adapterPosition: Int)
    }
}
