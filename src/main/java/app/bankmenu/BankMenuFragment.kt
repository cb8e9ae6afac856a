/*
 * Hosts the three-tab bank menu. A ViewPager2 holds the account, credit-card and other-channel
 * pages, and the activity owns the TabLayout, EditorBar and app bar that this fragment borrows.
 * Each tab's accounts live in the view model's firstGroup, secondGroup or thirdGroup, and the
 * pager's current item picks the slot. Each page gets this fragment as its BankMenuListener.
 * During editing the tabs are hidden and swiping is off, so the current item stays fixed until
 * onSortSuccess or the editor bar's navigation click restores them.
 */
package app.bankmenu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mirovia.android.R
import com.mirovia.android.R.id as ViewId
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.data.BankMenuGrouping
import app.databinding.BankMenuBinding
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.base.custom.EditorBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.base.BaseViewModelFragment
import app.bankmenu3.BankMenuGroupViewModel
import viewmodel2.getViewModel

class BankMenuFragment :
  BaseViewModelFragment<BankMenuBinding, BankMenuGroupViewModel>(BankMenuBinding::inflate), BankMenuListener {

  private lateinit var appBarLayout: AppBarLayout
  private lateinit var editorBar: EditorBar
  private lateinit var tabLayout: TabLayout
  /**
   * Set by startEditing and kept afterwards. It is null until the first edit starts, so before
   * then the editor bar callbacks do nothing.
   */
  private var editCallback: BankMenuAccountListView? = null
  /**
   * Holds the original app bar elevation, captured once in onResume and written back in onDestroy.
   */
  private var savedElevation: Float = 0f
  private lateinit var bankMenuAdapter: BankMenuPagerAdapter
  private var tabMediator: TabLayoutMediator? = null
  /**
   * Guards onResume so the styling and the elevation capture run only on the first resume. A
   * second capture would save the 1f set there instead of the original value.
   */
  private var tabsStyled: Boolean = false

  /**
   * These page positions must match the order in BankMenuPagerAdapter.createFragment and the tab
   * labels in setupViewPager.
   */
  private val accountTabIndex: Int = 0
  private val creditCardTabIndex: Int = 1
  private val otherTabIndex: Int = 2

  override val viewModel: BankMenuGroupViewModel by lazy { getViewModel(BankMenuGroupViewModel::class, null, null) }

  // The tab views are children of the TabLayout's first child, a LinearLayout strip
  private fun setTabsClickable(clickable: Boolean) {
    // The cast throws if the strip is not a LinearLayout. With clickable false, taps on the tabs
    // do nothing while editing.
    val tabStrip: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
    for (i in 0 until tabStrip.childCount) {
      tabStrip.getChildAt(i).isClickable = clickable
    }
  }

  private fun setupViewPager() {
    // The adapter takes tabLayout, so initViews must assign tabLayout before calling this.
    bankMenuAdapter = BankMenuPagerAdapter(this, tabLayout)
    binding.viewPager.adapter = bankMenuAdapter
    // Keeps every page in the pager's layout: a tab's scroll that dropped a page mid-layout would
    // strand the pending layout of the rows that page's answer had just added.
    binding.viewPager.offscreenPageLimit = bankMenuAdapter.itemCount - 1

    // Labels each tab by its position. Because getItemCount is fixed at 3, the else branch is not
    // reached.
    tabMediator = TabLayoutMediator(tabLayout, binding.viewPager) { tab, position ->
      when (position) {
        accountTabIndex -> {
          tab.text = getString(R.string.bank_menu_title_accounts)
        }
        creditCardTabIndex -> {
          tab.text = getString(R.string.bank_menu_title_credit_cards)
        }
        otherTabIndex -> {
          tab.text = getString(R.string.bank_menu_title_others)
        }
        else -> {
          throw IndexOutOfBoundsException("bank menu only has 3 tabs")
        }
      }
    }.apply { attach() }
  }

  /**
   * Undoes startEditing: shows the tabs, hides the editor bar, and turns swiping and tab taps back
   * on.
   */
  private fun restoreTabs() {
    tabLayout.visibility = View.VISIBLE
    editorBar.visibility = View.GONE
    binding.viewPager.isUserInputEnabled = true
    setTabsClickable(true)
  }

  override fun onGroupChanged(model: BankMenuGroupModel) {
    // Stores each group in the slot its tab reads. BankAccount goes to tab 0, PaymentOut to tab 1
    // (credit cards) and PaymentIn to tab 2; any other grouping is dropped.
    when(model.group) {
      BankMenuGrouping.BankAccount -> viewModel.firstGroup = model
      BankMenuGrouping.PaymentIn -> viewModel.thirdGroup = model
      BankMenuGrouping.PaymentOut -> viewModel.secondGroup = model
      else -> {}
    }
  }

  override fun initData() {}

  override fun initViews() {
    setHasOptionsMenu(true)
    (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.side_menu_bank))

    appBarLayout = (requireActivity() as AppCompatActivity).findViewById(ViewId.appbar_layout)

    editorBar = (requireActivity() as AppCompatActivity).findViewById(ViewId.editor_bar)
    editorBar.setOnClickListener(object : EditorBar.EditorBarListener {
      override fun onMenuItemClicked() {
        // While editing the current item cannot change, so it names the page that started the
        // edit.
        val position = binding.viewPager.currentItem
        // A position outside 0 to 2 sends an empty list.
        val list = when(position) {
          accountTabIndex -> {
            viewModel.firstGroup.accounts
          }
          creditCardTabIndex -> {
            viewModel.secondGroup.accounts
          }
          otherTabIndex -> {
            viewModel.thirdGroup.accounts
          }
          else -> ArrayList()
        }

        // Nothing happens if no edit has started, since editCallback is still null.
        editCallback?.updateAccounts(list)
      }

      override fun onNavigationClicked() {
        // The tabs come back first. Then the page is reset to the stored group's accounts, and the
        // view model is left as it was.
        restoreTabs()

        val position = binding.viewPager.currentItem

        when(position) {
          accountTabIndex -> {
            editCallback?.showAccounts(viewModel.firstGroup.accounts)
          }
          creditCardTabIndex -> {
            editCallback?.showAccounts(viewModel.secondGroup.accounts)
          }
          otherTabIndex -> {
            editCallback?.showAccounts(viewModel.thirdGroup.accounts)
          }
        }
      }
    })

    tabLayout = requireActivity().findViewById(ViewId.tablayout)
    // Clears any earlier ViewPager link on the shared TabLayout before the mediator attaches it to
    // this pager.
    tabLayout.setupWithViewPager(null)
    tabLayout.visibility = View.VISIBLE

    // Must follow the tabLayout assignment above, because both the adapter and the mediator use
    // it.
    setupViewPager()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.banking_menu, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onDestroyView() {
    // Detaching here unhooks the activity-owned TabLayout from this fragment's pager once the view
    // is gone.
    tabMediator?.detach()
    tabMediator = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    // These views belong to the activity and outlive this fragment, so they are hidden here and
    // the elevation saved in onResume is put back.
    editorBar.visibility = View.GONE
    tabLayout.visibility = View.GONE
    appBarLayout.elevation = savedElevation
    super.onDestroy()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Sort only shows the editor bar and puts the visible page into Edit. The title and the hiding
    // of the tabs happen in startEditing, not here.
    if (item.itemId == ViewId.action_sort) {
      editorBar.visibility = View.VISIBLE

      val position = binding.viewPager.currentItem

      if (position == accountTabIndex) {
        // The !! assumes the page exists: made by createFragment, or restored by the pager.
        bankMenuAdapter.accountFragment!!.setState(BankMenuBankAccountStateEnum.Edit)
      }
      else if (position == creditCardTabIndex) {
        bankMenuAdapter.creditCardFragment!!.setState(BankMenuBankAccountStateEnum.Edit)
      }
      else if (position == otherTabIndex) {
        bankMenuAdapter.otherFragment!!.setState(BankMenuBankAccountStateEnum.Edit)
      }
    }
    // Returns true for every item, sort or not, so each selection counts as handled here.
    return true
  }

  override fun onResume() {
    super.onResume()

    if (!tabsStyled) {
      tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.primary))
      tabLayout.setTabTextColors(
        ContextCompat.getColor(requireContext(), com.mirovia.android.R.color.year),
        ContextCompat.getColor(requireContext(), com.mirovia.android.R.color.primary)
      )

      // Read before the 1f below is set, so that onDestroy restores the original value.
      savedElevation = appBarLayout.elevation

      tabLayout.visibility = View.VISIBLE
      appBarLayout.elevation = 1f
      tabsStyled = true
    }
  }

  override fun initObservers() {

  }

  override fun initListeners() {

  }

  override fun startEditing(callback: BankMenuAccountListView) {
    editCallback = callback

    editorBar.visibility = View.VISIBLE

    // Uses the literal positions 0, 1 and 2, which match accountTabIndex, creditCardTabIndex and
    // otherTabIndex. Any other position gives an empty title.
    val title = when (binding.viewPager.currentItem) {
      0 -> getString(R.string.bank_menu_edit_bank_account)
      1 -> getString(R.string.bank_menu_edit_credit_card)
      2 -> getString(R.string.bank_menu_edit_other_channel)
      else -> ""
    }
    editorBar.setTitle(title)

    // Hiding the tabs and blocking taps and swipes keeps currentItem fixed until restoreTabs runs.
    tabLayout.visibility = View.GONE
    setTabsClickable(false)
    binding.viewPager.isUserInputEnabled = false
  }

  override fun onSortSuccess(model: BankMenuGroupModel?) {
    // A null model skips the update, but the tabs are restored either way.
    if (model != null) {
      val position = binding.viewPager.currentItem

      if (position == accountTabIndex) {
        (viewModel.firstGroup.accounts as ArrayList<BankMenuAccount>).clear()
        // The group's list is cleared and refilled in place from the edited order. accounts must
        // be an ArrayList at runtime or the cast throws, and with no editCallback the list stays
        // empty.
        editCallback?.let { (viewModel.firstGroup.accounts as ArrayList<BankMenuAccount>).addAll(it.getAccounts()) }
      }
      else if (position == creditCardTabIndex) {
        (viewModel.secondGroup.accounts as ArrayList<BankMenuAccount>).clear()
        editCallback?.let { (viewModel.secondGroup.accounts as ArrayList<BankMenuAccount>).addAll(it.getAccounts()) }
      }
      else if (position == otherTabIndex) {
        (viewModel.thirdGroup.accounts as ArrayList<BankMenuAccount>).clear()
        editCallback?.let { (viewModel.thirdGroup.accounts as ArrayList<BankMenuAccount>).addAll(it.getAccounts()) }
      }
    }

    restoreTabs()
  }

  companion object BankMenuFactory {
    fun create() : BankMenuFragment {
      return BankMenuFragment()
    }
  }

  /**
   * Holds each page fragment so the menu handlers can reach it. A later createFragment call for
   * the same position returns the held instance. A page the pager restored after re-creation is
   * found under the pager's tag, "f" and its position.
   */
  class BankMenuPagerAdapter(private val fragment: BankMenuFragment, tabLayout: TabLayout) : FragmentStateAdapter(fragment) {

    /**
     * Tries the backing field first, then the page the pager restored under tag f0, and gives null
     * if neither exists. Only createFragment assigns the field.
     */
    var accountFragment: BankAccountFragment? = null
      get() = field ?: fragment.childFragmentManager.findFragmentByTag("f0") as BankAccountFragment?
      private set
    var creditCardFragment: CreditCardFragment? = null
      get() = field ?: fragment.childFragmentManager.findFragmentByTag("f1") as CreditCardFragment?
      private set
    var otherFragment: BankMenuOtherChannelFragment? = null
      get() = field ?: fragment.childFragmentManager.findFragmentByTag("f2") as BankMenuOtherChannelFragment?
      private set

    /**
     * Each new page gets the host BankMenuFragment as its listener, and a page already held is
     * returned as it is.
     */
    override fun createFragment(position: Int): Fragment {
      return when (position) {
        0 -> {
          accountFragment ?: BankAccountFragment.create(fragment).apply { accountFragment = this }
        }
        1 -> {
          creditCardFragment ?: CreditCardFragment.create(fragment).apply { creditCardFragment = this }
        }
        2 -> {
          otherFragment ?: BankMenuOtherChannelFragment.newInstance(fragment).apply { otherFragment = this }
        }
        else -> {
          throw IndexOutOfBoundsException("bank menu has only 3 fragments")
        }
      }
    }

    /**
     * Must stay 3. The tab labels, createFragment and offscreenPageLimit (itemCount - 1 = 2) all
     * assume positions 0 to 2.
     */
    override fun getItemCount(): Int {
      return 3
    }

  }
}
