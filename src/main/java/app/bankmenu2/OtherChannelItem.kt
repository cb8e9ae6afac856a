/*
 * Renders a non-account channel row on the shared bank menu layout. channelType selects the icon
 * and label for Empty and PettyCash. All other rows use the channel's own name resource. The
 * account number line is shown only for EDC channels and holds the bank name there. Any lookup
 * that throws is absorbed: the number line is hidden or the type label is left blank, so binding
 * never fails.
 */
package app.bankmenu2

import android.view.View
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.data.BankingChannelType
import com.mirovia.android.data.OtherChannelsType
import com.mirovia.android.data.toOtherChannelNameRes
import com.mirovia.android.models.bankmenu.BankMenuAccount

class OtherChannelItem(
    model: BankMenuAccount,
    override var state: BankMenuBankAccountStateEnum,
    override val isEditable: Boolean
) : BankMenuItem(model, state, isEditable) {

    class OtherChannelViewHolder(view: View) : BankMenuViewHolder(view) {

        override fun bindImage(item: BankMenuItem) {
            // Empty maps to the cash icon and PettyCash to the petty cash icon; every other
            // channel type shares one generic icon.
            iconView.setImageResource(when (item.model.channelType) {
                BankingChannelType.Empty -> R.drawable.ic_bank_menu_cash
                BankingChannelType.PettyCash -> R.drawable.ic_bank_menu_petty_cash
                else -> R.drawable.ic_bank_menu_other_channel
            })
        }

        override fun bindAccountNumber(item: BankMenuItem) {
            // Visibility is set on every path because the base unbindView does not restore this
            // view.
            if (item.model.channel == OtherChannelsType.EDC) {
                try {
                    // A null bankName throws here through !!, and the catch hides the line
                    // instead.
                    accountNumberView.text =
                        itemView.context.getString(item.model.bankName!!.nameResId)
                    accountNumberView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    accountNumberView.visibility = View.GONE
                }
            } else accountNumberView.visibility = View.GONE
        }

        override fun bindAccountType(item: BankMenuItem) {
            // Starting empty means a failing channel mapping leaves a blank type label.
            var name = ""
            when (item.model.channelType) {
                BankingChannelType.Empty -> name = itemView.context.getString(R.string.bank_menu_other_channel_cash)
                BankingChannelType.PettyCash -> name = itemView.context.getString(R.string.bank_menu_other_channel_petty_cash)
                else -> {
                    try {
                        // toOtherChannelNameRes may give an id getString rejects; the exception is
                        // swallowed.
                        name = itemView.context.getString(item.model.channel.toOtherChannelNameRes())
                    }catch (e:Exception){}
                }
            }
            // The text is always assigned, even when blank, so no label from an earlier item stays
            // visible.
            accountTypeView.text = name
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.item_bank_menu_account
    }

    override fun createViewHolder(v: View): BankMenuViewHolder {
        return OtherChannelViewHolder(v)
    }

}
