/*
 * Renders a credit card row on the shared bank menu layout. Its holder loads the card icon with
 * Glide and shows the masked card number. It also shows a fixed credit card label as the type,
 * while the base holder binds the name, the amount and the edit state.
 */
package app.bankmenu2

import android.view.View
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.models.bankmenu.BankMenuAccount

class CreditCardItem(
    model: BankMenuAccount,
    override var state: BankMenuBankAccountStateEnum,
    override val isEditable: Boolean
) : BankMenuItem(model, state, isEditable) {

    class CreditCardViewHolder(view: View) : BankMenuItem.BankMenuViewHolder(view) {

        override fun bindImage(item: BankMenuItem) {
            Glide.with(itemView)
                .load(item.model.icon)
                .placeholder(R.drawable.ghost_background)
                .into(iconView)
        }

        override fun bindAccountNumber(item: BankMenuItem) {
            // The text is the credit_card_mask string, one space, then cardNumber as stored; with
            // mask "****" and cardNumber "1234" it reads "**** 1234".
            accountNumberView.text = "${itemView.context.getString(R.string.credit_card_mask)} ${item.model.cardNumber}"
        }

        override fun bindAccountType(item: BankMenuItem) {
            // The type label is the same for every card and does not read the model.
            accountTypeView.text = itemView.context.getString(R.string.credit_card)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_bank_menu_account
    }

    /**
     * This holder makes bindView use the card-specific number and type hooks.
     */
    override fun createViewHolder(v: View): BankMenuViewHolder {
        return CreditCardViewHolder(v)
    }
}
