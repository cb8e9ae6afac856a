/*
 * Supplies the bank-account page of the bank menu. It sets the summary header and the empty-state
 * texts, and turns each BankMenuAccount into a BankMenuAccountItem that goes into the inherited
 * itemAdapter. Its overrides only fill in the parts that differ between pages.
 */
package app.bankmenu

import app.bankmenu2.BankMenuAccountItem
import app.bankmenu3.BankMenuBankAccountViewModel
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.ui.bankmenu.BankMenuSummaryView
import viewmodel2.getViewModel

/**
 * Instances should come from create, which always attaches the listener before the fragment
 * is returned.
 */
class BankAccountFragment constructor() : BankMenuBaseFragment<BankMenuAccountItem>() {

  override val viewModel: BankMenuBankAccountViewModel by lazy { getViewModel(BankMenuBankAccountViewModel::class, null, null) }

  override fun bindSummaryView(view: BankMenuSummaryView) {
    view.setTitle(getString(R.string.bank_menu_bank_account_summary_title))
    view.setIcon(R.drawable.ic_bank_menu_account)
  }

  override fun loadAccountItems(list: List<BankMenuAccount>, isEditMode: Boolean) {
    list.forEach {
      // Every item starts in the View state, and isEditMode is passed through unchanged.
      itemAdapter.add(BankMenuAccountItem(it, BankMenuBankAccountStateEnum.View, isEditMode))
    }
  }

  override fun clearSummary() {
    binding.emptyView.setTitle(getString(R.string.bank_menu_empty_accounts_title))
    binding.emptyView.setDetail(getString(R.string.bank_menu_empty_accounts_detail))
  }

  companion object BankAccountFactory {
    fun create(callback: BankMenuListener) : BankAccountFragment {
      val bankMenuAccountFragment = BankAccountFragment()
      // BankMenuFragment's pager adapter is the caller, and it passes that host fragment in as the
      // callback.
      bankMenuAccountFragment.listener = callback

      return bankMenuAccountFragment
    }
  }
}
