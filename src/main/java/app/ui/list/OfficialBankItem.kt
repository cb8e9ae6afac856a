/*
 * Wraps a bank model as a selectable list row with a favourite star. The holder shows the bank's
 * localized name, a logo loaded from the model's url, and a star that matches isFavourite. Tapping
 * the star area flips that flag on the model, redraws the star at once and then tells the optional
 * callback. Tapping the row reports a selection.
 */
package app.ui.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.ItemHolder
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.models.OfficialBankModel
import app.ui.base.ModelItem

class OfficialBankItem(model: OfficialBankModel, private val callback: OfficialBankCallback?)
    : ModelItem<OfficialBankModel, OfficialBankItem, OfficialBankItem.OfficialBankViewHolder>(model) {

    override fun getViewHolder(v: View): OfficialBankViewHolder {
        return OfficialBankViewHolder(v, callback)
    }

    override fun getLayoutRes(): Int {
        return R.layout.bank_model_list_item
    }

    interface OfficialBankCallback {
        fun onItemSelected(item: OfficialBankItem)
        fun onFavToggled(item: OfficialBankItem)
    }

    class OfficialBankViewHolder(view: View, private val callback: OfficialBankCallback?) : ItemHolder<OfficialBankItem>(view) {
        private val logoView: AppCompatImageView = itemView.findViewById(R.id.item_logo)
        private val nameView: TextView = itemView.findViewById(R.id.item_name)
        val favIcon: AppCompatImageView = itemView.findViewById(R.id.item_fav)
        private val favClickArea: LinearLayout = itemView.findViewById(R.id.item_fav_click_area)

        override fun bindView(item: OfficialBankItem, payloads: MutableList<Any>) {
            // The model's name must be non-null here; a null name throws before anything else is
            // bound.
            nameView.text = itemView.context.getString(item.model.name!!.nameResId)
            if (item.model.isFavourite) {
                favIcon.setImageResource(R.drawable.ic_selected_star)
            } else {
                favIcon.setImageResource(R.drawable.ic_unselected_star)
            }
            // A null or empty url clears any earlier load and shows the grey circle; only a
            // non-empty url starts a load, with the grey circle shown while loading or on failure.
            item.model.url.let {
                if (!it.isNullOrEmpty()) {
                    Glide.with(itemView.context)
                            .load(item.model.url)
                            .placeholder(R.drawable.circle_grey_empty_bank)
                            .error(R.drawable.circle_grey_empty_bank)
                            .fallback(R.drawable.circle_grey_empty_bank)
                            .into(logoView)
                } else {
                    Glide.with(itemView.context).clear(logoView)
                    logoView.setImageResource(R.drawable.circle_grey_empty_bank)
                }
            }
            // Listeners are set on every bind so they capture the item currently bound to this
            // recycled holder. Without a callback the row keeps the list's own click (FastAdapter's).
            if (callback != null) itemView.setOnClickListener {
                callback?.onItemSelected(item)
            }
            // The star has its own click area, separate from the row, so a star tap toggles the
            // favourite without selecting the bank.
            favClickArea.setOnClickListener {
                // The flag changes on the model held by the item, so later binds of this item show
                // the new state. The star is redrawn directly here because this code triggers no
                // rebind, and the callback then sees the updated flag.
                item.model.isFavourite = !item.model.isFavourite
                if (item.model.isFavourite) {
                    favIcon.setImageResource(R.drawable.ic_selected_star)
                } else {
                    favIcon.setImageResource(R.drawable.ic_unselected_star)
                }
                callback?.onFavToggled(item)
            }
        }

        override fun unbindView(item: OfficialBankItem) {
            // Only the name is cleared on unbind. The logo, star and listeners are left for the
            // next bindView to overwrite.
            nameView.text = null
        }

    }
}
