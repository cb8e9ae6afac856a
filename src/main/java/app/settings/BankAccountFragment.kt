/*
 * Shows the user's bank accounts in a list, loads them from the view model at setup and rebuilds
 * the rows each time the observed account list emits. Tapping a row or the toolbar's create item
 * pushes a detail form onto the activity's back stack, and a long press asks for delete
 * confirmation. The position field ties these flows together: clicks and long presses record a row
 * index that deletion, row removal and the scroll after an update later read. Delete results,
 * business errors and network errors come in through view-model observers and are shown as alerts
 * or as the retry view.
 */
package app.settings

import alertdialog.AlertDialogFragment
import android.view.MenuItem
import android.view.View
import app.base.BaseViewModelFragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentMode
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.ResultWrapper
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.databinding.BankAccountListBinding
import items.MyBankAccountItem
import app.settings.viewmodel.MyBankAccountListViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Built through create().
 */
class BankAccountFragment :
    BaseViewModelFragment<BankAccountListBinding, MyBankAccountListViewModel>(
        BankAccountListBinding::inflate
    ), AlertDialogFragment.OnDialogListener {
    companion object {
        fun create() = BankAccountFragment()
    }

    /**
     * Resolved through Koin on first access, with no qualifier or parameters, so every use in this
     * fragment shares one instance.
     */
    override val viewModel by lazy {
        this.getViewModel(clazz = MyBankAccountListViewModel::class, qualifier = null, parameters = null) as MyBankAccountListViewModel
    }


    private lateinit var itemAdapter: ItemAdapter<MyBankAccountItem>
    private lateinit var fastAdapter: FastAdapter<MyBankAccountItem>
    /**
     * Index of the row last tapped or long-pressed; it stays 0 until a row is touched, so a scroll
     * or removal before that targets the first row.
     */
    private var position = 0

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onRefreshClick(view: View) {
        viewModel.getMyBankAccounts()
    }

    /**
     * A null value does nothing. True removes the row at the stored position, and false shows the
     * same alert text that a BankAccountIsAlreadyUsed business error gets.
     */
    private fun onDeleteResult(result: Boolean?) {
        if (result == true) {
            removeSelectedItem()
        } else if (result == false) {
            val title = getString(R.string.alert_error_delete_bank_account_title)
            val message = getString(R.string.alert_error_delete_bank_account_detail)
            showAlertDialog(title, message)
        }
    }

    /**
     * Every business error the view model emits ends up here. Only BankAccountIsAlreadyUsed gets
     * the delete-specific text; any other code shows the contact-support message with an empty
     * title.
     */
    private fun showDeleteError(businessError: ResultWrapper.BusinessError) {
        when (businessError.code) {
            FlowExceptionEnum.BankAccountIsAlreadyUsed -> {
                val title = getString(R.string.alert_error_delete_bank_account_title)
                val message = getString(R.string.alert_error_delete_bank_account_detail)
                showAlertDialog(title, message)
            }
            else -> {
                val title = ""
                val message = getString(R.string.alert_contact_support_details)
                showAlertDialog(title, message)
            }
        }
    }

    /**
     * The "delete" tag must match the tag that onPositiveClick2 checks, or the confirmation does
     * nothing.
     */
    private fun showDeleteConfirmation() {
        val message = getString(R.string.alert_confirm_delete_bank_account)
        AlertDialogFragment.Builder()
            .setTitle3("")
            .setMessage3(message)
            .setPositiveButtonAndColor(R.string.delete, R.color.primary)
            .setNegativeButtonAndColor(R.string.cancel, R.color.primary)
            .show2(childFragmentManager, "delete")
    }

    /**
     * Runs on a network error: it empties the rows and shows the retry image, and a tap on that
     * image reloads the list.
     */
    private fun showLoading() {
        itemAdapter.clear()
        binding.retryImageView.visibility = View.VISIBLE
    }


    private fun onBankListChanged(banks: List<MyBankModel>) {
        showBankAccounts(banks)
    }

    /**
     * Clearing first keeps the rows equal to the latest list rather than appending to it. For
     * example, three models give three rows with the empty view hidden, and an empty list gives no
     * rows and a visible empty view.
     */
    private fun showBankAccounts(banks: List<MyBankModel>) {
        binding.retryImageView.visibility = View.GONE
        itemAdapter.clear()
        if (banks.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
            banks.forEach { itemAdapter.add(MyBankAccountItem(it)) }
        }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.create_bank_account -> {
                // For a read-only user, an alert replaces the create screen.
                if (viewModel.isReadOnlyUser()) {
                    val title = getString(R.string.alert_cannot_add_bank_no_permission_title)
                    val message = getString(R.string.alert_cannot_add_bank_no_permission_detail)
                    showAlertDialog(title, message)
                } else {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.activity_open_enter,
                            R.anim.activity_close_exit,
                            R.anim.activity_open_enter,
                            R.anim.activity_close_exit
                        )
                        .add(
                            R.id.container,
                            BankAccountDetailFragment.newInstance(
                                MyBankModel.createDefault(), DocumentMode.Create
                            ),
                            BankAccountDetailFragment::class.simpleName
                        )
                        .addToBackStack("bank_back_stack")
                        .commit()
                }
            }
        }
        // The same value is returned whether or not the item matched.
        return false
    }

    private fun onEditItemClick(
        view: View?,
        @Suppress("UNUSED_PARAMETER") adapter: IAdapter<MyBankAccountItem>,
        item: MyBankAccountItem,
        position: Int
    ): Boolean {
        if (viewModel.isReadOnlyUser()) {
            val title = getString(R.string.alert_cannot_edit_bank_no_permission_title)
            val message = getString(R.string.alert_cannot_edit_bank_no_permission_detail)
            showAlertDialog(title, message)
        } else {
            // Stored so onBankAccountUpdated can scroll back to this row. The form goes on the back
            // stack under the name the detail screen pops when the account is saved.
            this@BankAccountFragment.position = position
            this@BankAccountFragment.requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.activity_open_enter,
                    R.anim.activity_close_exit,
                    R.anim.activity_open_enter,
                    R.anim.activity_close_exit
                )
                .add(
                    R.id.container,
                    BankAccountDetailFragment.newInstance(
                        item.model, DocumentMode.Update
                    ),
                    BankAccountDetailFragment::class.simpleName
                )
                .addToBackStack("bank_back_stack")
                .commit()
        }
        return false
    }

    /**
     * This records the row and asks for confirmation, and returning true marks the long press as
     * handled. The read-only check is not done here; it happens when the deletion is confirmed.
     */
    private fun onEditItemLongClick(
        @Suppress("UNUSED_PARAMETER") view: View?,
        @Suppress("UNUSED_PARAMETER") adapter: IAdapter<MyBankAccountItem>,
        @Suppress("UNUSED_PARAMETER") item: MyBankAccountItem,
        position: Int
    ): Boolean {
        this@BankAccountFragment.position = position
        showDeleteConfirmation()
        return true
    }

    fun refresh() {
        viewModel.getMyBankAccounts()
    }

    /**
     * Removes the row at the stored index. If that was the last row, the empty list shown
     * afterwards makes the empty view visible: a single row at index 0 gives a count of 0.
     */
    fun removeSelectedItem() {
        itemAdapter.remove(position)
        if (fastAdapter.itemCount == 0) showBankAccounts(arrayListOf())
    }

    /**
     * Asks the view model to reload, then scrolls to the row recorded by onEditItemClick. The rows
     * themselves are rebuilt when the myBanks observer receives the new list.
     */
    fun onBankAccountUpdated(myBankModel: MyBankModel) {
        viewModel.getMyBankAccounts()
        binding.recyclerView.scrollToPosition(position)
    }

    /**
     * The read-only check is repeated here because the long press that opens this dialog does not
     * check it. The !! requires a row to exist at the stored index.
     */
    override fun onPositiveClick2(tag: String) {
        if (tag == "delete") {
            if (viewModel.isReadOnlyUser()) {
                val title = getString(R.string.alert_cannot_delete_bank_no_permission_title)
                val message = getString(R.string.alert_cannot_delete_bank_no_permission_detail)
                showAlertDialog(title, message)
            } else {
                val item = fastAdapter.getItem(position)
                viewModel.deleteBankAccount(item!!.model)
            }
        }
    }

    override fun onNegativeClick2(tag: String) {
    }

    override fun onCancelClick2(tag: String) {
    }

    /**
     * itemAdapter and fastAdapter are lateinit, so they must be created before any listener,
     * observer or error handler uses them. The first load is started only after the adapter is
     * attached.
     */
    override fun initViews() {
        with(binding.toolbar) {
            setTitle(R.string.settings_bank_account)
            inflateMenu(R.menu.bank_account_menu)
            setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { onNavigationClick(it) }
        }
        itemAdapter = ItemAdapter()
        fastAdapter = FastAdapter.with(itemAdapter)
        binding.recyclerView.adapter = fastAdapter
        viewModel.getMyBankAccounts()
    }

    override fun initObservers() {
        // Each emission replaces the full set of rows, so the latest list is always what is shown.
        viewModel.myBanks.observe(viewLifecycleOwner) { banks ->
            onBankListChanged(banks)
        }
    }

    override fun initListeners() {
        binding.toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }
        fastAdapter.withOnClickListener { view, adapter, item, position ->
            onEditItemClick(view, adapter, item, position)
        }
        fastAdapter.withOnLongClickListener { view, adapter, item, position ->
            onEditItemLongClick(view, adapter, item, position)
        }
        binding.retryImageView.setOnClickListener {
            onRefreshClick(it)
        }
    }

    // The given listener is ignored: a network error clears the list and shows the retry view.
    override fun observeNetworkError(extraHandling: ((tag: String?) -> Unit)?) {
        super.observeNetworkError { showLoading() }
        // Delete results are observed together with network errors, so each one is routed to
        // onDeleteResult for as long as the view lifecycle lasts.
        viewModel.deleting.observe(viewLifecycleOwner) { onDeleteResult(it) }
    }

    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) { showDeleteError(it) }
    }
}
