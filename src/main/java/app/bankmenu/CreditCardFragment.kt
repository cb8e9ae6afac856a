/*
 * Supplies the credit-card page of the bank menu. It sets the credit-card summary title and icon
 * and the empty-state texts, and wraps each BankMenuAccount in a CreditCardItem for the inherited
 * itemAdapter. Only the item type, strings and icon differ from the bank-account page.
 */
package app.bankmenu

import app.bankmenu2.CreditCardItem
import app.bankmenu3.BankMenuCreditCardViewModel
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.ui.bankmenu.BankMenuSummaryView
import viewmodel2.getViewModel

/**
 * Instances should come from create, which always attaches the listener before the fragment
 * is returned.
 */
class CreditCardFragment constructor() : BankMenuBaseFragment<CreditCardItem>() {

  override val viewModel: BankMenuCreditCardViewModel by lazy { getViewModel(BankMenuCreditCardViewModel::class, null, null) }

  override fun bindSummaryView(view: BankMenuSummaryView) {
    view.setTitle(getString(R.string.bank_menu_credit_card_summary_title))
    view.setIcon(R.drawable.ic_bank_menu_summary_credit_card)
  }

  override fun loadAccountItems(list: List<BankMenuAccount>, isEditMode: Boolean) {
    list.forEach {
      // Each card starts in the View state, and the page's isEditMode is passed to every item.
      itemAdapter.add(CreditCardItem(it, BankMenuBankAccountStateEnum.View, isEditMode))
    }
  }

  override fun clearSummary() {
    binding.emptyView.setTitle(getString(R.string.bank_menu_empty_credit_cards_title))
    binding.emptyView.setDetail(getString(R.string.bank_menu_empty_credit_cards_detail))
  }

  companion object CreditCardFactory {
    fun create(callback: BankMenuListener): CreditCardFragment {
      val creditCardFragment = CreditCardFragment()
      // The pager adapter in BankMenuFragment calls this and passes that host fragment in as the
      // callback.
      creditCardFragment.listener = callback

      return creditCardFragment
    }
  }
}
