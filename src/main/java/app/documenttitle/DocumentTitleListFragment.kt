package app.documenttitle

import app.base.BaseViewModelFragment
import app.databinding.FragmentDocumentTitleListBinding
import com.mirovia.android.R
import com.mirovia.android.ui.settings.SettingsDetailActivity
import viewmodel.documenttitle.DocumentTitleListViewModel
import viewmodel2.getViewModel

/**
 * The advanced document title mode: shows the title each sale document prints with, in the
 * document language, and the cash invoice switch. Save sends the titles with the switch's value.
 */
class DocumentTitleListFragment private constructor() :
    BaseViewModelFragment<FragmentDocumentTitleListBinding, DocumentTitleListViewModel>(
        FragmentDocumentTitleListBinding::inflate
    ) {

    companion object {
        fun newInstance(): DocumentTitleListFragment {
            return DocumentTitleListFragment()
        }
    }

    override val viewModel: DocumentTitleListViewModel by lazy {
        getViewModel(DocumentTitleListViewModel::class, null, null)
    }

    override fun initViews() {
        binding.toolbar.apply {
            setTitle(R.string.document_title_settings)
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun initObservers() {
        // The titles follow the profile, which the view model reloads after the screen opens.
        viewModel.meLiveData.observe(viewLifecycleOwner) {
            binding.quotation.setText(viewModel.getQuotationTitle())
            binding.billingNote.setText(viewModel.getBillingNoteTitle())
            binding.invoice.setTextInvoice(viewModel.getInvoiceTitle())
            binding.receipt.setText(viewModel.getReceiptTitle())
            binding.cashInvoice.setText(viewModel.getCashInvoiceTitle())
            binding.cashInvoiceSwitch.isChecked = viewModel.isCashInvoiceEnabled()
            if (viewModel.isCashInvoiceEnabled()) binding.expandableCash.expand(false) else binding.expandableCash.collapse(false)
        }

        // A saved update drops the cached settings and closes the screen when
        // SettingsDetailActivity hosts it.
        viewModel.documentHeaderLiveData.observe(viewLifecycleOwner) {
            viewModel.refreshSettings()
            val activity = requireActivity()
            if (activity is SettingsDetailActivity) {
                activity.finishWithResult()
            }
        }
    }

    override fun initListeners() {
        binding.cashInvoiceSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setCachedUseCashInvoice(isChecked)
            if (isChecked) binding.expandableCash.expand() else binding.expandableCash.collapse()
        }

        binding.saveButton.setOnClickListener {
            // A tap while an update is running sends nothing more.
            if (!viewModel.isUpdating()) {
                viewModel.submitDocumentTitleUpdate()
                viewModel.updateDocumentTitles()
            }
        }
    }
}
