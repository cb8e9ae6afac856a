/*
 * Shows one bank account as a list row. The item supplies its layout and its holder, and the
 * holder fills in the name, the formatted account number, the type label and the logo each time
 * the row is bound. Rows are recycled, so each bind resets every view it uses.
 */
package items

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.ItemHolder
import app.ui.base.ModelItem
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.util.BankAccountUtil

/**
 * One of my bank accounts in the settings list: logo, name, account number and account type.
 */
class MyBankAccountItem(model: MyBankModel) :
    ModelItem<MyBankModel, MyBankAccountItem, MyBankAccountItem.MyBankAccountViewHolder>(model) {

    override fun getViewHolder(v: View): MyBankAccountViewHolder {
        return MyBankAccountViewHolder(v)
    }

    override fun getLayoutRes(): Int {
        return R.layout.bank_account_list_item
    }

    class MyBankAccountViewHolder(view: View) : ItemHolder<MyBankAccountItem>(view) {
        private val logoView: AppCompatImageView = itemView.findViewById(R.id.item_logo)
        private val nameView: TextView = itemView.findViewById(R.id.item_name)
        private val accountNumberView: TextView = itemView.findViewById(R.id.item_account_number)
        private val accountTypeView: TextView = itemView.findViewById(R.id.item_account_type)

        override fun bindView(item: MyBankAccountItem, payloads: MutableList<Any>) {
            val model = item.model
            // A blank account name falls back to the bank's name, as in BankAccountAdapter.
            if (model.accountName.isBlank()) {
                nameView.text = itemView.context.getString(model.bankNameType.nameResId)
            } else {
                nameView.text = model.accountName
            }
            accountNumberView.text = BankAccountUtil.formatBankAccount(model.accountNumber)
            accountTypeView.text = itemView.context.getString(model.accountType.nameResId)
            // Cancels any logo load still pending from the account this recycled row showed
            // before, so a late image cannot land on this row.
            Glide.with(itemView.context).clear(logoView)
            // This grey circle stays in place when bankName is null or empty, because then no load
            // starts.
            logoView.setImageResource(R.drawable.circle_grey_empty_bank)
            // bankName is handed to Glide as the image source, so here it serves as the logo's
            // location rather than as display text.
            model.bankName?.let {
                if (it.isNotEmpty()) {
                    Glide.with(itemView.context)
                        .load(it)
                        .placeholder(R.drawable.circle_grey_empty_bank)
                        .error(R.drawable.circle_grey_empty_bank)
                        .fallback(R.drawable.circle_grey_empty_bank)
                        .into(logoView)
                }
            }
        }

        override fun unbindView(item: MyBankAccountItem) {
            // Only the name is cleared; the other texts are all overwritten on the next bind.
            nameView.text = null
        }
    }
}
