/*
 * Turns one ContactModel into a list row. The item supplies the row layout and builds the holder.
 * The holder finds the two text views once, fills them from the model on bind and blanks them on
 * unbind. The description comes from a string resource that takes tax id, branch and branch code
 * as its three format arguments.
 */
package app.contacts

import android.view.View
import android.widget.TextView
import app.ui.base.ItemHolder
import com.mirovia.android.R
import com.mirovia.android.models.ContactModel
import app.ui.base.ModelItem

class ContactListItem(model: ContactModel) : ModelItem<ContactModel, ContactListItem, ContactListItem.ContactViewHolder>(model) {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_rd_contact_list_item
    }

    override fun getViewHolder(view: View): ContactViewHolder {
        return ContactViewHolder(view)
    }

    class ContactViewHolder(private val view: View) : ItemHolder<ContactListItem>(view) {

        private var companyName: TextView = view.findViewById(R.id.company_name)

        private var companyDescription: TextView = view.findViewById(R.id.company_description)

        override fun bindView(item: ContactListItem, payloads: List<Any?>) {
            companyName.text = item.model.name
            companyDescription.text = view.context.getString(R.string.rd_search_company_list_description,
                    item.model.taxId, item.model.branch, item.model.branchCode)
        }

        /**
         * Clearing both fields keeps a recycled row from showing the previous contact's text.
         */
        override fun unbindView(item: ContactListItem) {
            companyName.text = null
            companyDescription.text = null
        }
    }
}
