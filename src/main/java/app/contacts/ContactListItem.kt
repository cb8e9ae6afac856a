package app.contacts

import android.view.View
import android.widget.TextView
import app.ui.base.h_2
import com.mirovia.android.R
import com.mirovia.android.models.ContactModel
import e7.a_2

class ContactListItem(model: ContactModel) : a_2<ContactModel, ContactListItem, ContactListItem.ContactViewHolder>(model) {

    /**
     * Layout inflated per row; it must contain company_name and company_description views.
     */
    override fun c(): Int {
        return R.layout.fragment_rd_contact_list_item
    }

    override fun r(view: View): ContactViewHolder {
        return ContactViewHolder(view)
    }

    class ContactViewHolder(private val view: View) : h_2<ContactListItem>(view) {

        /**
         * Looked up once per holder, so rebinding avoids repeated findViewById calls.
         */
        private var companyName: TextView = view.findViewById(R.id.company_name)

        private var companyDescription: TextView = view.findViewById(R.id.company_description)

        override fun b(item: ContactListItem, payloads: List<Any?>) {
            companyName.text = item.v().name
            companyDescription.text = view.context.getString(R.string.rd_search_company_list_description,
                    item.v().taxId, item.v().branch, item.v().branchCode)
        }

        /**
         * Clears both fields so a recycled holder does not show the previous contact's text.
         */
        override fun e(item: ContactListItem) {
            companyName.text = null
            companyDescription.text = null
        }
    }
}
