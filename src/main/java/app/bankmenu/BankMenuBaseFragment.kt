/*
 * Shared base for bank-menu account pages: it shows a group's accounts in a draggable list under a
 * summary header, and subclasses choose the summary content and row type. Data flows from the view
 * model's selectedGroup into onAccountsLoaded, which shows either an empty state or the rows.
 * Network errors switch to a retry button, and business errors raise an alert. Callers drive
 * editing through setState, showAccounts and updateAccounts; a changed order is sent with
 * sortAccounts, and its outcome returns through sortResult. initViews must run before any method
 * that touches the adapters, since they are lateinit.
 */
package app.bankmenu

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import app.autokey.AccountManager
import app.base.BaseViewModelFragment
import app.bankmenu2.BankMenuItem
import app.bankmenu3.BankMenuListViewModel
import com.mirovia.android.R
import com.mirovia.android.data.BankMenuBankAccountStateEnum
import com.mirovia.android.data.FlowExceptionEnum
import app.databinding.BankMenuListBinding
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.ui.bankmenu.BankMenuSummaryView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import org.koin.android.ext.android.inject
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil

abstract class BankMenuBaseFragment<T: BankMenuItem> :
    BaseViewModelFragment<BankMenuListBinding, BankMenuListViewModel>(BankMenuListBinding::inflate),
    ItemTouchCallback,
    BankMenuAccountListView {

    /** A page the system re-created has no listener set; its parent, the bank menu, is the one. */
    var listener: BankMenuListener? = null
        get() = field ?: parentFragment as? BankMenuListener

    /**
     * Holds the rows; subclasses add to it in loadAccountItems, and getAccounts returns its order
     * after any dragging.
     */
    lateinit var itemAdapter: ItemAdapter<T>
    private lateinit var fastAdapter: FastAdapter<T>
    private lateinit var dragCallback: SimpleDragCallback
    private lateinit var touchHelper: ItemTouchHelper

    /**
     * Injected by Koin; its hasCompany value is passed to every row built and to the summary view.
     */
    val settings: AccountManager by inject()

    // Last state the list was put into; only ever written
    private var currentState = BankMenuBankAccountStateEnum.View

    private fun vibrateOnLongPress(
        view: View?,
        adapter: IAdapter<T>,
        item: T,
        position: Int
    ): Boolean {
        val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // API 26 and later take a VibrationEffect, while older releases use the deprecated
        // millisecond overload, both for 100 ms.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }

        // Returning false leaves the long click unconsumed, so other handling of the same press
        // can still run.
        return false
    }

    private fun ignoreItemClick(
        view: View?,
        adapter: IAdapter<T>,
        item: T,
        position: Int
    ): Boolean {
        // Installed in View state in place of the vibrating handler; it reports the long click as
        // not consumed and does nothing else.
        return false
    }

    private fun setDraggingEnabled(enable: Boolean) {
        if (enable) {
            binding.summaryView.setErrorState(true)
            dragCallback.setIsDragEnabled(false)
            binding.swipeRefresh.isEnabled = true
        } else {
            binding.summaryView.setLoadingState(true)
            dragCallback.setIsDragEnabled(true)
            listener?.startEditing(this)
            binding.swipeRefresh.isEnabled = false
        }
    }

    private fun reloadAccounts() {
        // The spinner is stopped at once rather than when data arrives; the result reaches
        // onAccountsLoaded or the error observers.
        binding.swipeRefresh.isRefreshing = false
        viewModel.loadAccounts()
    }

    /**
     * True while the empty view or the retry button shows, meaning no account list is on screen.
     */
    private fun isPlaceholderVisible(): Boolean {
        return binding.emptyView.visibility == View.VISIBLE ||
                binding.retryButton.visibility == View.VISIBLE
    }

    private fun showErrorMessage(e: ResultWrapper.BusinessError) {
        binding.swipeRefresh.isRefreshing = false

        val title = ""
        // Only a PermissionDenied error shows the server's own message, and only when it is
        // non-empty; any other code, or a null or empty message, falls back to the contact-support
        // text.
        val message = if (e.code == FlowExceptionEnum.PermissionDenied) {
            e.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.alert_contact_support_details)
        } else {
            getString(R.string.alert_contact_support_details)
        }

        showAlertDialog(title, message)
    }

    private fun onAccountsLoaded(model: BankMenuGroupModel) {
        binding.swipeRefresh.isRefreshing = false

        val accounts = model.accounts
        // A null or empty account list shows the empty state and does not notify the listener.
        if (accounts.isNullOrEmpty()) {
            showEmptyState()
        } else {
            listener?.onGroupChanged(model)
            // forceRebind is true here, so every loaded group rebuilds the rows even when
            // isSameAccountList reports no change.
            bindGroupModel(model, true)
        }
    }

    private fun onSaveResult(result: Boolean) {
        if (result) {
            setState(BankMenuBankAccountStateEnum.View)
            listener?.onSortSuccess(viewModel.selectedGroup.value!!)
        } else {
            val title = ""
            val message = getString(R.string.alert_contact_support_details)
            showAlertDialog(title, message)
        }
    }

    abstract fun bindSummaryView(summaryView: BankMenuSummaryView)
    abstract fun loadAccountItems(accounts: List<BankMenuAccount>, hasCompany: Boolean)
    abstract fun clearSummary()

    private fun bindGroupModel(
        group: BankMenuGroupModel,
        forceRebind: Boolean
    ) {
        currentState = BankMenuBankAccountStateEnum.Default

        binding.summaryView.setAmount(group.summaryAmount)

        // Example: with no rows yet, the group's accounts are added directly; with three rows and
        // a group that isSameAccountList judges equal, nothing is rebuilt unless forceRebind is
        // set.
        if (itemAdapter.adapterItems.isEmpty()) {
            loadAccountItems(group.accounts, settings.hasCompany())
        } else {
            val accountsUnchanged = viewModel.isSameAccountList(itemAdapter.adapterItems, group.accounts)
            if (!accountsUnchanged || forceRebind) {
                // The subclass shown adds rows without clearing, so the adapter is emptied first
                // to avoid duplicates.
                itemAdapter.clear()
                loadAccountItems(group.accounts, settings.hasCompany())
            }
        }

        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.retryButton.visibility = View.GONE
    }

    private fun showEmptyState() {
        currentState = BankMenuBankAccountStateEnum.Empty

        // The header total is zeroed so it does not keep the previous group's amount.
        binding.summaryView.setAmount(0.0)
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.retryButton.visibility = View.GONE
    }

    private fun showErrorState() {
        currentState = BankMenuBankAccountStateEnum.Error

        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.retryButton.visibility = View.VISIBLE
    }

    private fun onRetryClick(view: View) {
        // The button hides itself before reloading; a new network failure shows it again through
        // showErrorState.
        view.visibility = View.GONE
        viewModel.loadAccounts()
    }

    fun setState(state: BankMenuBankAccountStateEnum) {
        // Only View and Edit change the long-click handler and drag setup; any other state is just
        // copied onto the rows.
        when (state) {
            BankMenuBankAccountStateEnum.View -> {
                setDraggingEnabled(true)
                fastAdapter.withOnLongClickListener(::ignoreItemClick)
            }
            BankMenuBankAccountStateEnum.Edit -> {
                setDraggingEnabled(false)
                fastAdapter.withOnLongClickListener(::vibrateOnLongPress)
            }
            else -> { }
        }

        // Each row carries its own state for drawing, so all rows are updated and the whole list
        // is redrawn.
        itemAdapter.adapterItems.forEach {
            it.state = state
        }
        fastAdapter.notifyAdapterDataSetChanged()
    }

    override fun getAccounts(): List<BankMenuAccount> {
        // Reads the models in current adapter order, so a reordering by drag is reflected in the
        // result.
        val accounts = mutableListOf<BankMenuAccount>()
        itemAdapter.adapterItems.forEach {
            accounts.add(it.model)
        }
        return accounts
    }

    override fun initViews() {
        clearSummary()
        bindSummaryView(binding.summaryView)
        binding.summaryView.setViewAccountingSettings(settings.hasCompany())

        // The adapters and drag helper are created here; methods that use them fail with an
        // uninitialized-property error if called earlier.
        itemAdapter = ItemAdapter()
        fastAdapter = FastAdapter.with(itemAdapter)
        dragCallback = SimpleDragCallback(this)
        touchHelper = ItemTouchHelper(dragCallback)

        binding.recyclerView.adapter = fastAdapter
        touchHelper.attachToRecyclerView(binding.recyclerView)

        // Dragging starts off until the state changes through setState or the show and update
        // calls.
        dragCallback.setIsDragEnabled(false)

        binding.swipeRefresh.setOnRefreshListener { reloadAccounts() }
    }

    override fun initObservers() {
        // selectedGroup feeds the list, and sortResult reports whether a saved order was accepted.
        viewModel.selectedGroup.observe(viewLifecycleOwner, ::onAccountsLoaded)
        viewModel.sortResult.observe(viewLifecycleOwner, ::onSaveResult)
    }

    override fun initListeners() {
        binding.retryButton.setOnClickListener { onRetryClick(it) }
    }

    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner, ::showErrorMessage)
    }

    override fun observeNetworkError(extraHandling: ((tag: String?) -> Unit)?) {
        // A network error stops the refresh spinner and replaces the list with the retry button.
        super.observeNetworkError {
            binding.swipeRefresh.isRefreshing = false
            showErrorState()
        }
    }

    override fun showAccounts(originalList: List<BankMenuAccount>) {
        // With a placeholder showing there are no rows to compare, so only the controls are reset.
        if (isPlaceholderVisible()) {
            setDraggingEnabled(true)
            return
        }

        setState(BankMenuBankAccountStateEnum.View)
        // Rows are rebuilt only when isSameAccountList finds the given list differs from what is
        // shown.
        val accountsUnchanged = viewModel.isSameAccountList(itemAdapter.adapterItems, originalList)
        if (!accountsUnchanged) {
            itemAdapter.clear()
            loadAccountItems(originalList, settings.hasCompany())
        }
    }

    override fun updateAccounts(originalList: List<BankMenuAccount>) {
        val accountsUnchanged = viewModel.isSameAccountList(itemAdapter.adapterItems, originalList)

        when {
            // There is nothing to save when no list shows or the order is unchanged, so editing
            // ends at once and the listener is told without a request.
            isPlaceholderVisible() || accountsUnchanged -> {
                setDraggingEnabled(true)
                setState(BankMenuBankAccountStateEnum.View)
                listener?.onSortSuccess()
            }
            else -> {
                // Sends the rows' current order; onSaveResult later returns to View on success or
                // shows an alert on failure.
                viewModel.sortAccounts(getAccounts().toMutableList())
                viewModel.trackSortEvent()
            }
        }
    }

    override fun itemTouchOnMove(oldPosition: Int, newPosition: Int): Boolean {
        // DragDropUtil moves the item within itemAdapter; returning true reports the move as
        // accepted.
        DragDropUtil.onMove(itemAdapter, oldPosition, newPosition)
        return true
    }

    override fun itemTouchDropped(oldPosition: Int, newPosition: Int) {
    }
}
