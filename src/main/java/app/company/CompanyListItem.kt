/*
 * Binds one CompanyModel to a list row. CompanyListItem holds the model, the preferences and the
 * click listener, and hands the last two to each view holder it creates. bindView shows a check
 * icon for the default company, loads the logo, fills the name and branch localized by the
 * preferences' documentType, and routes clicks to the listener; unbindView blanks the texts.
 */
package app.company

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.autokey.AppPreferences
import app.ui.base.ItemHolder
import app.ui.item.FlexibleItem
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.models.CompanyModel

class CompanyListItem(model: CompanyModel,
                      private val settingManager: AppPreferences,
                      private val mListener: CompanyItemListener) : FlexibleItem<CompanyModel, CompanyListItem, CompanyListItem.CompanyItemViewHolder>(model) {

    interface CompanyItemListener {
        fun onItemClick(item: CompanyListItem)
    }

    override fun getLayoutRes(): Int {
        return R.layout.company_list_item
    }

    override fun createViewHolder(view: View): CompanyItemViewHolder {
        return CompanyItemViewHolder(view, settingManager, mListener)
    }

    class CompanyItemViewHolder(private val view: View,
                                private val settingManager: AppPreferences,
                                private val mListener: CompanyItemListener) : ItemHolder<CompanyListItem>(view) {
        private val selectedIcon: ImageView = view.findViewById(R.id.selected)
        private val logoView: ImageView = view.findViewById(R.id.company_logo)
        private val nameView: TextView = view.findViewById(R.id.company_name)
        private val branchView: TextView = view.findViewById(R.id.branch_name)

        override fun bindView(item: CompanyListItem, payloads: List<Any>) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the
            // company is the default.
            selectedIcon.visibility = if (item.model.isDefault) View.VISIBLE else View.INVISIBLE

            // Glide loads nothing for a null or empty logo; the view is cleared instead.
            if (!item.model.logoImage.isNullOrEmpty()) {
                Glide.with(view).load(item.model.logoImage).into(logoView)
            } else {
                // Clearing cancels any pending load started while this recycled holder showed
                // another company.
                Glide.with(view).clear(logoView)
                logoView.setImageDrawable(null)
            }
            nameView.text  = item.model.getLocalizedName(settingManager.documentType)
            branchView.text = item.model.getLocalizedBranch(settingManager.documentType)
            // The listener is replaced on each bind, so a recycled row reports the item it
            // currently shows.
            view.setOnClickListener { mListener.onItemClick(item) }
        }

        /**
         * The logo and click listener are left in place; the next bindView replaces both.
         */
        override fun unbindView(item: CompanyListItem) {
            nameView.text = null
            branchView.text = null
        }
    }
}
