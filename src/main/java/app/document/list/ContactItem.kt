/*
 * Renders a contact as a list row with a company name, a contact person, a colored dot for the
 * client or vendor role, and a detail line. The holder looks up its four views once, at creation.
 * bindView fills them from the item's ContactModel and shows or hides the lower two lines.
 * unbindView clears the texts before the holder is reused. The detail line is built by
 * buildDetailText from the code, branch and branch code.
 */
package app.document.list

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.item.FlexibleItem
import app.ui.base.ItemHolder
import com.mirovia.android.R
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.ContactType
import com.mirovia.android.models.ContactModel

class ContactItem(val data: ContactModel) :
    FlexibleItem<ContactModel, ContactItem, ContactItem.ContactViewHolder>(data) {

    override fun getLayoutRes(): Int = R.layout.list_contact_item

    override fun createViewHolder(v: View) = ContactViewHolder(v)


    class ContactViewHolder(itemView: View) : ItemHolder<ContactItem>(itemView) {

        private lateinit var companyNameView: AppCompatTextView
        private lateinit var contactNameView: AppCompatTextView
        private lateinit var typeImageView: AppCompatImageView
        private lateinit var detailView: AppCompatTextView

        init {
            companyNameView = itemView.findViewById(R.id.companyNameTextView)
            contactNameView = itemView.findViewById(R.id.contactNameTextView)
            typeImageView = itemView.findViewById(R.id.typeImageView)
            detailView = itemView.findViewById(R.id.detailTextView)
        }

        @SuppressLint("SetTextI18n")
        override fun bindView(item: ContactItem, payloads: MutableList<Any>) {
            contactNameView.text = item.data.contactPerson
            companyNameView.text = item.data.name
            // Other contact types set no image, leaving whatever drawable the view already has.
            when (item.data.contactType) {
                ContactType.CLIENT -> typeImageView.setImageResource(R.drawable.ic_oval_blue)
                ContactType.VENDOR -> typeImageView.setImageResource(R.drawable.ic_oval_orange)
                ContactType.CLIENTANDVENDOR -> typeImageView.setImageResource(R.drawable.ic_oval_green)
                else -> {}
            }

            val detailString = buildDetailText(item.data)
            if (detailString.isEmpty()) {
                detailView.text = ""
            } else {
                detailView.text = detailString
            }

            // Both lower lines are hidden together only when both are empty; otherwise both are
            // shown. The else branch restores visibility on recycled holders.
            if (detailView.text.isEmpty() && contactNameView.text.isEmpty()) {
                detailView.visibility = View.GONE
                contactNameView.visibility = View.GONE
            } else {
                detailView.visibility = View.VISIBLE
                contactNameView.visibility = View.VISIBLE
            }
        }

        // Only texts are cleared here; visibility is reset on each bindView instead.
        override fun unbindView(item: ContactItem) {
            contactNameView.text = ""
            companyNameView.text = ""
            detailView.text = ""
        }

        // Examples: code "C1", branch "Main", branch code "B2" on a Corporation gives "C1 / Main
        // (B2)". Code "C1" alone gives "C1 /  ", which becomes "C1" after the separator is removed
        // and the text trimmed. Branch "Main" alone gives "Main". A branch code alone yields ""
        // unless the contact is a Corporation, which gives "(B2)".
        private fun buildDetailText(model: ContactModel) : String {
            var details = ""
            if (model.code.isNullOrEmpty() && model.branch.isNullOrEmpty() && model.branchCode.isNullOrEmpty()) {
                return details
            } else {
                details += if (model.code.isNullOrEmpty()) " " else model.code + " / "
                details += if (model.branch.isNullOrEmpty()) " " else model.branch
                details += if (model.branchCode.isNullOrEmpty() || model.contactGroup != ContactGroup.Corporation) "" else " (${model.branchCode})"
                // Without a branch the " / " separator has nothing after it, so it is removed.
                if (model.branch.isNullOrEmpty()) details = details.replace(" / ", "")
                return  details.trim()
            }
        }

    }
}
