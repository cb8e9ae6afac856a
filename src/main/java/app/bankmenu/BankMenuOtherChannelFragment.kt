/*
 * Bank-menu page for other-channel accounts: it fills the shared list fragment's summary title and
 * icon, builds one OtherChannelItem per account, and blanks the empty view's texts.
 */
package app.bankmenu

import app.bankmenu2.OtherChannelItem
import app.bankmenu3.BankMenuOtherChannelViewModel
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.ui.bankmenu.BankMenuSummaryView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Instances should come from newInstance, which sets the listener.
 */
class BankMenuOtherChannelFragment constructor() : BankMenuBaseFragment<OtherChannelItem>() {

    override val viewModel by viewModel<BankMenuOtherChannelViewModel>()

    override fun bindSummaryView(view: BankMenuSummaryView) {
        view.setTitle(getString(R.string.bank_menu_other_channel_summary_title))
        view.setIcon(R.drawable.ic_bank_menu_summary_other)
    }

    override fun loadAccountItems(list: List<BankMenuAccount>, hasCompany: Boolean) {
        list.forEach {
            // Rows are always created in View state; a later setState call changes them all.
            itemAdapter.add(
                OtherChannelItem(it, BankMenuBankAccountStateEnum.View, hasCompany)
            )
        }
    }

    override fun clearSummary() {
        binding.emptyView.setTitle("")
        binding.emptyView.setDetail("")
    }

    companion object {
        fun newInstance(callback: BankMenuListener) = BankMenuOtherChannelFragment().also {
            // This stores the listener in the field, which the getter returns before falling back
            // to the parent fragment.
            it.listener = callback
        }
    }
}
