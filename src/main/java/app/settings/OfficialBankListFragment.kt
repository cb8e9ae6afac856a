/*
 * Shows the list of official banks fetched by the view model and hands the chosen one back to a
 * listener. initViews builds the adapters and starts the first load; officialBanks results fill
 * the list, while network errors swap it for a retry view that reloads. A tap converts the item to
 * a MyBankModel, notifies the listener and pops the back stack.
 */
package app.settings

import android.view.View
import app.base.BaseViewModelFragment
import app.ui.list.OfficialBankItem
import app.settings.viewmodel.OfficialBankListViewModel
import com.mirovia.android.R
import app.databinding.OfficialBankListBinding
import com.mirovia.android.models.BankModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResultWrapper
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Construction goes through newFragment, so the listener is attached when the fragment is created;
 * one the system re-creates reports to the bank account form beneath it.
 */
class OfficialBankListFragment : BaseViewModelFragment<OfficialBankListBinding, OfficialBankListViewModel>(OfficialBankListBinding::inflate) {
    companion object {
        fun newFragment(listener: OnBankSelectedListener) = OfficialBankListFragment().also {
            it.listener = listener
        }
    }

    interface OnBankSelectedListener {
        fun onBankSelected(bankModel: BankModel)
    }

    override val viewModel: OfficialBankListViewModel by viewModel()

    private lateinit var itemAdapter: ItemAdapter<OfficialBankItem>
    private lateinit var fastAdapter: FastAdapter<OfficialBankItem>
    /**
     * When the field is null, as after the system re-creates the fragment, each read searches the
     * parent fragment manager and uses the last fragment implementing the interface, or null if
     * none matches.
     */
    private var listener: OnBankSelectedListener? = null
        get() = field ?: parentFragmentManager.fragments.filterIsInstance<OnBankSelectedListener>().lastOrNull()

    override fun initViews() {
        binding.toolbar.apply {
            setTitle(R.string.select_bank)
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(::onBackClick)
        }
        // The FastAdapter wraps this ItemAdapter, so items added to itemAdapter show through
        // fastAdapter; initListeners needs fastAdapter set here first, since reading an unset
        // lateinit property throws.
        itemAdapter = ItemAdapter<OfficialBankItem>().also { ia ->
            fastAdapter = FastAdapter.with<OfficialBankItem, ItemAdapter<OfficialBankItem>>(ia)
            binding.recyclerView.adapter = fastAdapter
        }
        viewModel.getOfficialBanks()
    }

    override fun initObservers() {
        viewModel.apply {
            officialBanks.observe(viewLifecycleOwner, ::showBanks)
        }
    }

    override fun initListeners() {
        fastAdapter.withOnClickListener(::onBankItemClick)
        binding.retry.setOnClickListener(::onRetryClick)
    }

    override fun observeErrors() {
        viewModel.apply {
            businessError.observe(viewLifecycleOwner, ::showBusinessError)
        }
    }

    // The given callback is replaced: a network error shows the retry view instead of the list.
    override fun observeNetworkError(extraHandling: ((tag: String?) -> Unit)?) {
        super.observeNetworkError { showEmptyState() }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onRetryClick(view: View) {
        viewModel.getOfficialBanks()
    }

    private fun onBankItemClick(
        view: View?,
        adapter: IAdapter<OfficialBankItem>,
        item: OfficialBankItem,
        position: Int
    ): Boolean {
        // The listener gets a MyBankModel built from the tapped item's model, not the
        // OfficialBankModel itself; with no listener found the selection is dropped but the screen
        // still closes.
        val bankModel = MyBankModel.fromOfficialBank(item.model)
        listener?.onBankSelected(bankModel)
        requireActivity().run {
            supportFragmentManager.popBackStack()
        }
        return false
    }

    private fun showEmptyState() {
        binding.run {
            retry.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    private fun showBanks(data: List<OfficialBankModel>) {
        binding.run {
            retry.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // Clearing first keeps a reload after retry from duplicating rows; an empty list still
            // shows the list, not the retry view.
            itemAdapter.clear()
            data.forEach {
                itemAdapter.add(OfficialBankItem(it, null))
            }
        }
    }

    private fun showBusinessError(error: ResultWrapper.BusinessError) {
        // The error's contents are not used, so every business error shows the same
        // contact-support message.
        showAlertDialog("", getString(R.string.alert_contact_support_details))
    }
}
