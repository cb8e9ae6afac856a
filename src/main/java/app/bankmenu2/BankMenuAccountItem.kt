/*
 * Renders a bank account row in the bank menu list. The item supplies the shared account layout
 * and creates a holder whose hooks load the icon with Glide, format the account number and show a
 * localized account type. The base holder binds the name, the amount and the state around these
 * hooks.
 */
package app.bankmenu2

import android.view.View
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.models.util.BankAccountUtil

class BankMenuAccountItem(
    model: BankMenuAccount,
    override var state: BankMenuBankAccountStateEnum,
    override val isEditable: Boolean
) : BankMenuItem(model, state, isEditable) {

    class BankMenuAccountViewHolder(view: View) : BankMenuViewHolder(view) {

        override fun bindImage(item: BankMenuItem) {
            // Glide shows ghost_background while the model's icon is loading.
            Glide.with(itemView)
                .load(item.model.icon)
                .placeholder(R.drawable.ghost_background)
                .into(iconView)
        }

        override fun bindAccountNumber(item: BankMenuItem) {
            // BankAccountUtil does all the number formatting; the holder only places the result.
            accountNumberView.text = BankAccountUtil.formatBankAccount(item.model.bankAccountNumber)
        }

        override fun bindAccountType(item: BankMenuItem) {
            // accountType.nameResId must be a string resource id, or getString throws.
            accountTypeView.text = itemView.context.getString(item.model.accountType.nameResId)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.item_bank_menu_account
    }

    /**
     * Returning the account holder makes the abstract bind hooks that bindView calls run the
     * account versions.
     */
    override fun createViewHolder(v: View): BankMenuViewHolder {
        return BankMenuAccountViewHolder(v)
    }

}
