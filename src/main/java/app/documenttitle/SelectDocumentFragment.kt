/*
 * Shows the document headers for one DocumentType as a list of checkable rows, lets the user pick
 * one, and reports the pick to a DocumentTitleCallback. newInstance packs the type, the current
 * selection and two invoice flags into the arguments, and initViews reads them back and asks the
 * view model to load headers. Each documentHeaders emission makes showDocuments rebuild a
 * DocumentRadioAdapter and its rows, pre-checking the row that matches the current selection.
 * Business and network errors switch the screen to its retry state, and retry reloads the same
 * type.
 */
package app.documenttitle

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewModelFragment
import app.databinding.FragmentDocumentTitleDetailBinding
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.settings.DocumentHeaderModel
import org.koin.android.ext.android.inject
import viewmodel.documenttitle.DocumentTitleDetailViewModel

class SelectDocumentFragment : BaseViewModelFragment<FragmentDocumentTitleDetailBinding, DocumentTitleDetailViewModel>(FragmentDocumentTitleDetailBinding::inflate) {

    // region Attributes
    // A screen the system re-creates reports to the titles list beneath it.
    private var callback: DocumentTitleCallback? = null
        get() = field ?: parentFragmentManager.fragments.filterIsInstance<DocumentTitleCallback>().lastOrNull()
    private lateinit var docType: DocumentType
    private lateinit var selectedModel: DocumentHeaderModel
    private var isPartialReceipt: Boolean = false
    private var isPrintOneInvoice: Boolean = false
    private lateinit var adapter: DocumentRadioAdapter
    override val viewModel: DocumentTitleDetailViewModel by inject()

    companion object {
        @JvmStatic
        fun newInstance(docType: DocumentType,
                        selectedModel: DocumentHeaderModel,
                        isPartialReceipt: Boolean,
                        isPrintOneInvoice: Boolean,
                        callback: DocumentTitleCallback): SelectDocumentFragment =
            SelectDocumentFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("docType", docType)
                        putParcelable("selectedModel", selectedModel)
                        putBoolean("isPartialReceipt", isPartialReceipt)
                        putBoolean("isPrintOneInvoice", isPrintOneInvoice)
                    }
                    // The callback is set on this instance only and is not put in the arguments
                    // bundle (see callback).
                    setCallback(callback)
                }
    }

    // endregion

    // region inheritance
    override fun initViews() {
        val bundle = arguments
        // The unchecked cast throws if the arguments or the "docType" entry are missing, so this
        // fragment must be created through newInstance.
        docType = bundle?.getSerializable("docType") as DocumentType
        // The !! throws NullPointerException when no "selectedModel" entry exists.
        selectedModel = bundle?.getParcelable<DocumentHeaderModel>("selectedModel")!!
        isPartialReceipt = bundle?.getBoolean("isPartialReceipt", false) ?: false
        isPrintOneInvoice = bundle?.getBoolean("isPrintOneInvoice", false) ?: false

        binding.toolbar.apply {
            setTitle(R.string.select_document_title_settings)
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { onNavigationClick(it) }
        }
        // The result arrives later through the documentHeaders and visibleHeaderCount observers
        // registered in initObservers.
        viewModel.loadDocumentHeaders(docType)
    }

    override fun initObservers() {
        viewModel.run {
            // The emitted value is applied unchanged as the retry view's visibility, so it must be
            // a View visibility constant.
            visibleHeaderCount.observe(viewLifecycleOwner, {
                onLoadingVisibilityChanged(it)
            })
            documentHeaders.observe(viewLifecycleOwner, {
                onDocumentsLoaded(it)
            })
        }
    }

    override fun initListeners() {
        binding.apply {
            retry.setOnClickListener { onRetryClick(it) }
            selectButton.setOnClickListener { onConfirmClick(it) }
        }
    }

    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner, {
            onBusinessError(it)
        })
    }

    /**
     * extraHandling is not used; the parent always receives a handler that switches to the empty
     * state.
     */
    override fun observeNetworkError(extraHandling: ((tag: String?) -> Unit)?) {
        super.observeNetworkError {
            onEmptyStateRequested()
        }
    }
    // endregion

    // region Business Logic

    private fun onEmptyStateRequested() {
        showEmptyState()
    }

    private fun onNavigationClick(clickedView: View) {
        requireActivity().onBackPressed()
    }

    private fun isSelectedModel(headerModel: DocumentHeaderModel): Boolean {
        // Invoice rows also have to match both flags, so a header with the same English and Thai
        // values but a different usePartialReceipt is not pre-checked for Invoice, yet would be
        // for other types.
        return if (docType.getId() == DocumentType.Invoice.getId()) {
            headerModel.enValue == selectedModel.enValue &&
                    headerModel.thValue == selectedModel.thValue &&
                    headerModel.usePartialReceipt == isPartialReceipt &&
                    headerModel.printOneInvoice == isPrintOneInvoice
        } else {
            headerModel.enValue == selectedModel.enValue &&
                    headerModel.thValue == selectedModel.thValue
        }
    }

    private fun onBusinessError(businessError: ResultWrapper.BusinessError) {
        var message = getString(R.string.alert_contact_support_details)
        // The server message is shown only for PermissionDenied with a non-empty message; every
        // other case uses the generic support text.
        if (businessError.code == FlowExceptionEnum.PermissionDenied
            && businessError.message.isNullOrEmpty().not()) {
            message = businessError.message!!
        }
        showAlertDialog("", message)
        showEmptyState()
    }

    private fun onLoadingVisibilityChanged(visibility: Int) {
        binding.retry.visibility = visibility
    }

    private fun onDocumentsLoaded(items: List<DocumentHeaderModel>) {
        showDocuments(items)
    }

    // endregion

    // region UI Methods
    private fun showEmptyState() {
        binding.retry.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
    }

    private fun addDocumentItems(adapter: DocumentRadioAdapter) {
        for (documentItem in adapter.getItems()) {
            // For Invoice, a row whose printOneInvoice is false gets the extra receipt line from
            // setDisplayText, and a row whose printOneInvoice is true shows the title alone.
            if (docType == DocumentType.Invoice) {
                documentItem.setDisplayText(
                    viewModel.resolveHeaderTitle(
                        documentItem.model, docType),
                    documentItem.model.printOneInvoice
                )
            } else {
                documentItem.setText(
                    viewModel.resolveHeaderTitle(
                        documentItem.model, docType))
            }
            // New rows start unchecked, so only matches become checked; if several rows match, all
            // stay checked until a tap, and getSelectedModel returns the last of them.
            if (isSelectedModel(documentItem.model)) {
                documentItem.setChecked(true)
            }
            // Rows are appended in the order the adapter built them, which is the order of the
            // loaded list.
            binding.list.addView(documentItem)
        }
    }

    private fun onRetryClick(v: View) {
        viewModel.loadDocumentHeaders(docType)
    }

    private fun onConfirmClick(v: View) {
        val selectedModel: DocumentHeaderModel? = adapter.getSelectedModel()
        // Nothing is reported when no row is checked or no callback could be found.
        if (selectedModel != null) {
            callback?.onDocumentTitleSelected(docType, selectedModel)
        }
    }

    private fun showDocuments(items: List<DocumentHeaderModel>) {
        binding.retry.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        // Clearing first keeps a reload or retry from stacking a second set of rows; the new rows
        // take their initial check from selectedModel again.
        binding.list.removeAllViews()
        // adapter is assigned only here, so tapping confirm before any headers have loaded throws
        // UninitializedPropertyAccessException.
        adapter = DocumentRadioAdapter(requireContext(), items, docType)
        addDocumentItems(adapter)
    }
    // endregion

    // region setter / adapters
    private fun setCallback(callback: DocumentTitleCallback) {
        this.callback = callback
    }

    /**
     * Builds one DocumentItemView per header, in list order, and keeps at most one of them checked
     * when the user taps. The fragment adds the rows to its layout itself.
     */
    class DocumentRadioAdapter internal constructor(
        context: Context,
        documents: List<DocumentHeaderModel>,
        docType: DocumentType
    ) {

        private val items: ArrayList<DocumentItemView> = arrayListOf()

        private fun onItemClicked(view: DocumentItemView) {
            selectOnly(view)
        }

        /**
         * Unchecks every row and then checks the tapped one, so tapping a row that is already
         * checked leaves it checked.
         */
        private fun selectOnly(view: DocumentItemView) {
            for (item in items) {
                if (item.isChecked()) {
                    item.setChecked(false)
                }
            }
            view.setChecked(true)
        }

        /**
         * Scans every row and keeps the last checked one, returning null when none is checked.
         */
        fun getSelectedModel(): DocumentHeaderModel? {
            var result: DocumentHeaderModel? = null
            for (entry in items) {
                if (entry.isChecked()) {
                    result = entry.model
                }
            }
            return result
        }

        init {
            documents.forEachIndexed { index, documentHeaderModel ->
                val item = DocumentItemView(context)
                // model is set before the row is handed to the fragment, which reads it in
                // addDocumentItems.
                item.model = documentHeaderModel

                item.setClickListener(object : DocumentItemView.OnItemClickListener {
                    override fun onClick(view: DocumentItemView) {
                        onItemClicked(view)
                    }
                })
                items.add(item)
            }
        }

        /**
         * Returns the internal list itself, and the fragment iterates it to add the rows.
         */
        fun getItems() = items
    }
    // endregion

}
