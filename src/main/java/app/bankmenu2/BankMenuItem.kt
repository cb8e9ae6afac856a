/*
 * Base for bank menu rows: it holds the account model, a mutable display state and an editability
 * flag. Its nested holder binds what all rows share. bindView calls the subclass hooks for the
 * icon, account number and type, fills the name and amount itself, and then shows either the
 * amount or the edit icon depending on state. unbindView resets the same views to the View-state
 * defaults, so a recycled row keeps nothing from its last item. Subclasses provide their holder
 * through createViewHolder.
 */
package app.bankmenu2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.SecureHelper
import app.ui.base.ItemHolder
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.models.bankmenu.BankMenuAccount
import app.ui.item.FlexibleItem

abstract class BankMenuItem(
    model: BankMenuAccount,
    open var state: BankMenuBankAccountStateEnum,
    open val isEditable: Boolean
) : FlexibleItem<BankMenuAccount, BankMenuItem, BankMenuItem.BankMenuViewHolder>(model) {

    override fun getLayoutRes(): Int {
        return R.layout.item_bank_menu_account
    }

    abstract class BankMenuViewHolder(view: View) : ItemHolder<BankMenuItem>(view) {

        /**
         * These three views are public so subclass hooks can fill them; the other views are bound
         * only here.
         */
        val iconView: ImageView = view.findViewById(R.id.icon)
        private val nameView: TextView = view.findViewById(R.id.name)
        private val amountView: TextView = view.findViewById(R.id.amount)
        val accountNumberView: TextView = view.findViewById(R.id.account_number)
        val accountTypeView: TextView = view.findViewById(R.id.account_type)
        private val editView: ImageView = view.findViewById(R.id.edit)

        abstract fun bindImage(item: BankMenuItem)

        /**
         * The name falls back in order: account.name if non-empty, then the bank's name resource,
         * then unidentified_bank if getString throws. If bankName is null, the name stays empty.
         */
        private fun bindBankName(account: BankMenuAccount) {
            var name: CharSequence = account.name
            if (name.isEmpty()) {
                try {
                    val bankName = account.bankName
                    if (bankName != null) {
                        name = itemView.context.getString(bankName.nameResId)
                    }
                } catch (e: Exception) {
                    name = itemView.context.getString(R.string.unidentified_bank)
                }
            }
            nameView.text = name
        }

        abstract fun bindAccountNumber(item: BankMenuItem)

        abstract fun bindAccountType(item: BankMenuItem)

        override fun bindView(item: BankMenuItem, payloads: MutableList<Any>) {
            bindImage(item)
            bindBankName(item.model)
            // Non-editable rows never show the real value; they show the sensor_amount string
            // instead of the two-decimal amount.
            if (item.isEditable) {
                amountView.text = SecureHelper.formatAmountTwoDecimals(item.model.value)
            } else {
                amountView.text = itemView.context.getString(R.string.sensor_amount)
            }
            bindAccountNumber(item)
            bindAccountType(item)

            // Edit uses INVISIBLE so the amount keeps its space beside the edit icon. Any other
            // state leaves visibility unchanged, which is the View layout after unbindView.
            when (item.state) {
                BankMenuBankAccountStateEnum.View -> {
                    editView.visibility = View.GONE
                    amountView.visibility = View.VISIBLE
                }
                BankMenuBankAccountStateEnum.Edit -> {
                    editView.visibility = View.VISIBLE
                    amountView.visibility = View.INVISIBLE
                }
                else -> {}
            }
        }

        override fun unbindView(item: BankMenuItem) {
            // A transparent color resource clears any image Glide placed earlier.
            iconView.setImageResource(android.R.color.transparent)

            nameView.text = null
            amountView.text = null
            accountNumberView.text = null
            accountTypeView.text = null
            editView.visibility = View.GONE
            amountView.visibility = View.VISIBLE
        }
    }
}
