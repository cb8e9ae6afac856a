package app.documenttitle

import app.base.BaseViewModelFragment
import app.databinding.FragmentDocumentTitleListBinding
import com.google.gson.Gson
import com.mirovia.android.R
import com.mirovia.android.dao.daos.PreferenceDao
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.settings.DocumentHeaderModel
import com.mirovia.android.ui.settings.SettingsDetailActivity
import viewmodel.documenttitle.DocumentTitleListViewModel
import viewmodel2.getViewModel

/**
 * The advanced document title mode: shows the title each sale document prints with, in the
 * document language, and the cash invoice switch. A row opens the titles its document may take
 * (SelectDocumentFragment); the one picked stands in the profile shown here, and save sends the
 * titles with the switch's value.
 */
class DocumentTitleListFragment :
    BaseViewModelFragment<FragmentDocumentTitleListBinding, DocumentTitleListViewModel>(
        FragmentDocumentTitleListBinding::inflate
    ), DocumentTitleCallback {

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

        mapOf(binding.quotation to DocumentType.Quotation, binding.billingNote to DocumentType.BillingNote,
            binding.invoice to DocumentType.Invoice, binding.cashInvoice to DocumentType.CashInvoice)
            .forEach { (row, type) -> row.setOnClickListener { openTitles(type) } }

        binding.saveButton.setOnClickListener {
            // A tap while an update is running sends nothing more.
            if (!viewModel.isUpdating()) {
                viewModel.submitDocumentTitleUpdate()
                viewModel.updateDocumentTitles()
            }
        }
    }

    /** The preferences' key stem of a document's titles (quotationTitleTH, quotationTitleEN, ...). */
    private fun titleKey(type: DocumentType) = when (type) {
        DocumentType.BillingNote -> "billingNote"
        DocumentType.Invoice -> "invoice"
        DocumentType.CashInvoice -> "cashInvoice"
        else -> "quotation"
    }

    private fun preferences() = Gson().toJsonTree(viewModel.meLiveData.value?.company?.preferences ?: PreferenceDao()).asJsonObject

    private fun openTitles(type: DocumentType) {
        val preferences = preferences()
        val current = DocumentHeaderModel(
            enValue = preferences.get(titleKey(type) + "TitleEN")?.asString ?: "",
            thValue = preferences.get(titleKey(type) + "TitleTH")?.asString ?: ""
        )
        val titles = SelectDocumentFragment.newInstance(
            type, current, viewModel.isPartialReceiptEnabled(), viewModel.isPrintOneInvoiceEnabled(), this
        )
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.container, titles, SelectDocumentFragment::class.simpleName)
            .addToBackStack(null)
            .commit()
    }

    /** The picked titles (and an invoice's receipt flags) replace the document's in the profile this screen saves. */
    override fun onDocumentTitleSelected(documentType: DocumentType, documentHeaderModel: DocumentHeaderModel) {
        val me = viewModel.meLiveData.value ?: return
        val preferences = preferences()
        preferences.addProperty(titleKey(documentType) + "TitleTH", documentHeaderModel.thValue)
        preferences.addProperty(titleKey(documentType) + "TitleEN", documentHeaderModel.enValue)
        if (documentType == DocumentType.Invoice) {
            preferences.addProperty("usePartialReceipt", documentHeaderModel.usePartialReceipt)
            preferences.addProperty("printOneInvoice", documentHeaderModel.printOneInvoice)
        }
        val picked = Gson().fromJson(preferences, PreferenceDao::class.java)
        viewModel.meLiveData.value = me.copy(company = me.company?.copy(preferences = picked))
        requireActivity().supportFragmentManager.popBackStack()
    }
}
