/*
 * Lets the user pick one of three sale types (cash, credit or both) for document titles and save
 * that choice after a confirmation dialog. Tapping a card calls selectSaleType, which stores the
 * matching SaleType in the view model and refreshes the save-disabled state, then expands that
 * card's detail section and collapses the other two. The save button refreshes that state again
 * and then either opens a confirmation dialog tagged confirmSave or scrolls to the sale type error
 * text. A positive click on that dialog maps the sale type to a DocumentTitleSetupType, passes it
 * on and saves. View model LiveData drive the error views, switch the descriptions between VAT and
 * non-VAT wording, and finish a SettingsDetailActivity when saving succeeds.
 */
package app.documenttitle

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseViewModelFragment
import app.common.scrollIfNeeded
import app.common.scrollToView
import app.databinding.DocumentTitleBasicModeBinding
import alertdialog.AlertDialogFragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentTitleSetupType
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.data.SaleType
import com.mirovia.android.ui.settings.SettingsDetailActivity
import net.cachapa.expandablelayout.ExpandableLayout
import viewmodel.documenttitle.DocumentTitleBasicModeViewModel
import viewmodel2.getViewModel

/**
 * Build this fragment through newInstance.
 */
class DocumentTitleBasicModeFragment :
    BaseViewModelFragment<DocumentTitleBasicModeBinding, DocumentTitleBasicModeViewModel>(
        DocumentTitleBasicModeBinding::inflate
    ), AlertDialogFragment.OnDialogListener {

    companion object {
        fun newInstance(): DocumentTitleBasicModeFragment {
            return DocumentTitleBasicModeFragment()
        }
    }

    /**
     * Passed to the confirm dialog and compared in onPositiveClick2, so only this dialog's
     * positive button triggers a save.
     */
    private val confirmSaveTag = "confirmSave"

    /**
     * Resolved on first access, so the viewModel property and getViewModel() always return the
     * same instance.
     */
    private val viewModelLazy = lazy {
        getViewModel(DocumentTitleBasicModeViewModel::class, null, null)
    }
    override val viewModel: DocumentTitleBasicModeViewModel
        get() = viewModelLazy.value

    /**
     * The overriding viewModel property's getter already compiles to getViewModel() on the JVM, so
     * this function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("basicModeViewModel")
    fun getViewModel(): DocumentTitleBasicModeViewModel {
        return viewModelLazy.value
    }

    /**
     * Cards in index order 0 cash, 1 credit, 2 both, matching the indexes in selectSaleType; it is
     * assigned in initViews and must be set before any card click reaches selectSaleType.
     */
    private lateinit var salesButtons: Array<ConstraintLayout>

    // Expands the given section and scrolls it into view, or collapses it
    private fun toggleSection(expanded: Boolean, layout: ExpandableLayout) {
        if (expanded) {
            layout.expand()
            binding.scrollView.scrollIfNeeded(
                layout,
                requireActivity(),
                R.dimen.set_up_wizard_2_bottom_height
            )
        } else {
            layout.collapse()
        }
    }

    /**
     * Returns the error text as the scroll target only when saveDisabled is true; a false or unset
     * value gives null, so the save click then does nothing more.
     */
    private fun getScrollAnchorView(): View? {
        return if (getViewModel().saveDisabled.value == true) {
            binding.saleTypeErrorText
        } else {
            null
        }
    }

    private fun selectSaleType(index: Int) {
        // An index past the array is ignored, so the indexing below cannot throw.
        if (index >= salesButtons.size) return

        // Every card is reset first, so only the tapped card stays disabled and marks the current
        // choice; for example, tapping credit after cash re-enables cash and disables credit.
        for (i in salesButtons.indices) {
            salesButtons[i].apply {
                isEnabled = true
                visibility = View.VISIBLE
            }
        }
        salesButtons[index].apply {
            isEnabled = false
        }

        // The mapping follows the salesButtons order; a null result leaves the view model
        // unchanged.
        val saleType = when (index) {
            0 -> SaleType.cash
            1 -> SaleType.credit
            2 -> SaleType.both
            else -> null
        }
        saleType?.let {
            getViewModel().selectedSaleType.setValue(it)
            getViewModel().updateSaveDisabledState()
        }
    }

    fun getConfirmSaveTag(): String {
        return confirmSaveTag
    }

    /**
     * Other tags are ignored. Without a selected sale type, no setup type is passed on, yet
     * saveDocumentTitle still runs.
     */
    override fun onPositiveClick2(tag: String) {
        if (tag == confirmSaveTag) {
            getViewModel().selectedSaleType.value?.let { saleType ->
                val setupType = when (saleType) {
                    SaleType.cash -> DocumentTitleSetupType.Cash
                    SaleType.credit -> DocumentTitleSetupType.Credit
                    SaleType.both -> DocumentTitleSetupType.Both
                    else -> null
                }

                setupType?.let {
                    getViewModel().trackAndUpdateDocumentTitle(it)
                }
            }
            getViewModel().saveDocumentTitle()
        }
    }

    override fun onNegativeClick2(tag: String) {

    }

    override fun onCancelClick2(tag: String) {

    }

    override fun initViews() {
        // This must run before any listener calls selectSaleType, because salesButtons is a
        // lateinit array.
        salesButtons = arrayOf(
            binding.layoutCashSale,
            binding.layoutCreditSale,
            binding.layoutBothSale
        )

        binding.toolbar.apply {
            setTitle(R.string.document_title_settings)
            setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun initObservers() {
        // A null value matches the empty else branch, so the error views keep their current
        // visibility.
        getViewModel().saveDisabled.observe(viewLifecycleOwner) { isSaveDisabled ->
            when (isSaveDisabled) {
                true -> {
                    binding.saleTypeErrorText.visibility = View.VISIBLE
                    binding.saleTypeErrorIcon.visibility = View.VISIBLE
                }
                false -> {
                    binding.saleTypeErrorText.visibility = View.GONE
                    binding.saleTypeErrorIcon.visibility = View.GONE
                }
                else -> {

                }
            }
        }

        // Switches all three card descriptions together between the VAT and non-VAT strings; null
        // leaves them unchanged.
        getViewModel().hasMeModelPermission.observe(viewLifecycleOwner) { hasMeModelPermission ->
            when (hasMeModelPermission) {
                true -> {
                    binding.cashSaleDetail.text =
                        getString(R.string.setup_wizard_page2_cash_sale_description_vat)
                    binding.creditSaleDetail.text =
                        getString(R.string.setup_wizard_page2_credit_sale_description_vat)
                    binding.bothSaleDetail.text =
                        getString(R.string.setup_wizard_page2_both_sale_description_vat)
                }
                false -> {
                    binding.cashSaleDetail.text =
                        getString(R.string.setup_wizard_page2_cash_sale_description_no_vat)
                    binding.creditSaleDetail.text =
                        getString(R.string.setup_wizard_page2_credit_sale_description_no_vat)
                    binding.bothSaleDetail.text =
                        getString(R.string.setup_wizard_page2_both_sale_description_no_vat)
                }
                else -> {

                }
            }
        }

        getViewModel().saveResult.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    // Only a true result finishes the screen, and only when the host is a
                    // SettingsDetailActivity; in any other activity nothing happens.
                    if (requireActivity() is SettingsDetailActivity) {
                        val settingsDetailActivity = requireActivity() as SettingsDetailActivity
                        settingsDetailActivity.finishWithResult()
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun initListeners() {
        // Each card click selects its index and then expands only its own section, collapsing the
        // other two.
        binding.layoutCashSale.setOnClickListener {
            selectSaleType(0)
            toggleSection(true, binding.expandableCashSale)
            toggleSection(false, binding.expandableCreditSale)
            toggleSection(false, binding.expandableBothSale)
        }

        binding.layoutCreditSale.setOnClickListener {
            selectSaleType(1)
            toggleSection(false, binding.expandableCashSale)
            toggleSection(true, binding.expandableCreditSale)
            toggleSection(false, binding.expandableBothSale)
        }

        binding.layoutBothSale.setOnClickListener {
            selectSaleType(2)
            toggleSection(false, binding.expandableCashSale)
            toggleSection(false, binding.expandableCreditSale)
            toggleSection(true, binding.expandableBothSale)
        }

        binding.saveButton.setOnClickListener {
            // The state is refreshed before the check so that isSaveEnabled reflects the current
            // selection.
            getViewModel().updateSaveDisabledState()
            if (getViewModel().isSaveEnabled()) {
                val titleDialog = getString(R.string.confirm_update_document_title_title)
                val descriptionDialog = getString(R.string.confirm_update_document_title_detail)
                showCustomAlertDialog(
                    title = titleDialog,
                    message = descriptionDialog,
                    positiveButtonRes = R.string.save,
                    negativeButtonRes = R.string.cancel,
                    confirmTag = getConfirmSaveTag()
                )
            } else {
                // When saving is disabled, the view scrolls to the error text so that the reason
                // is visible.
                getScrollAnchorView()?.let { anchorView ->
                    binding.scrollView.scrollToView(anchorView)
                }
            }
        }
    }

    override fun observeErrors() {
        // The generic support message is shown unless the error is PermissionDenied and has a
        // non-empty message, in which case that message is shown. The dialog title is left empty.
        getViewModel().businessError.observe(viewLifecycleOwner) { error ->
            var message = getString(R.string.alert_contact_support_details)
            if (error.code == FlowExceptionEnum.PermissionDenied
                && !error.message.isNullOrEmpty()
            ) {
                message = error.message
            }
            showAlertDialog("", message)
        }
    }

}
