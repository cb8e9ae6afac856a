/*
 * Runs the second wizard page, where the user picks cash, credit or both as the sale type. Tapping
 * a card stores the choice in the shared view model, disables that card, expands its explanation,
 * collapses the other two and revalidates. Observers of the invalid flag and the VAT option drive
 * the error hint and the description texts. The next button validates again, then either writes
 * "page2" into the getRegisterEmail LiveData or scrolls to the error text.
 */
package setupwizard

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseBindingFragment
import app.common.scrollIfNeeded
import app.common.scrollToView
import app.databinding.SetUpWizardPage2Binding
import app.setupwizard.SetupWizardViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.mirovia.android.R
import com.mirovia.android.data.CompanySetup
import com.mirovia.android.data.SaleType
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Factory.create builds this page; viewModel is the wizard activity's own, shared with it.
 */
class SetupWizardPage2Fragment : BaseBindingFragment<SetUpWizardPage2Binding>(
    SetUpWizardPage2Binding::inflate
) {
    companion object Factory {
        fun create(): SetupWizardPage2Fragment = SetupWizardPage2Fragment()
    }

    private val viewModel: SetupWizardViewModel by sharedViewModel()
    private lateinit var salesButtons: Array<ConstraintLayout>

    /**
     * Only expanding scrolls: scrollIfNeeded gets the expanded layout and the
     * set_up_wizard_2_bottom_height dimension. Collapsing leaves the scroll position alone.
     */
    private fun toggleExpandable(isExpand: Boolean, expandableLayout: ExpandableLayout) {
        if (isExpand) {
            expandableLayout.expand() // show

            binding.scrollView.scrollIfNeeded(
                expandableLayout,
                requireActivity(),
                R.dimen.set_up_wizard_2_bottom_height
            )
        } else {
            expandableLayout.collapse() // hide
        }
    }

    /**
     * Returns the error text only when the invalid flag is exactly true; false or an unset value
     * gives null, so onNextClicked scrolls nowhere.
     */
    private fun getHintView(): View? {
        return if (viewModel.getIsSetupSaleTypeInvalid().value == true) binding.saleTypeErrorText
        else null
    }

    /**
     * The text and the icon change together, and null leaves both as they are until the flag is
     * first set.
     */
    private fun updateHintVisibility(isInvalid: Boolean?) = when (isInvalid) {
        true -> {
            binding.saleTypeErrorText.visibility = View.VISIBLE
            binding.saleTypeErrorIcon.visibility = View.VISIBLE
        }
        false -> {
            binding.saleTypeErrorText.visibility = View.GONE
            binding.saleTypeErrorIcon.visibility = View.GONE
        }
        null -> Unit
    }

    /**
     * Picks the VAT or no-VAT wording for all three descriptions; null or any other value keeps
     * the current texts.
     */
    private fun updateSaleDescriptions(companySetup: CompanySetup?) = when (companySetup) {
        CompanySetup.VAT -> {
            binding.txtCashSaleDescription.text =
                getString(R.string.setup_wizard_page2_cash_sale_description_vat)
            binding.txtCreditSaleDescription.text =
                getString(R.string.setup_wizard_page2_credit_sale_description_vat)
            binding.txtBothDescription.text =
                getString(R.string.setup_wizard_page2_both_sale_description_vat)
        }
        CompanySetup.NOVAT -> {
            binding.txtCashSaleDescription.text =
                getString(R.string.setup_wizard_page2_cash_sale_description_no_vat)
            binding.txtCreditSaleDescription.text =
                getString(R.string.setup_wizard_page2_credit_sale_description_no_vat)
            binding.txtBothDescription.text =
                getString(R.string.setup_wizard_page2_both_sale_description_no_vat)
        }
        else -> Unit
    }

    /**
     * validateSaleType runs first so that both isValidSaleType and the flag read by getHintView
     * reflect the current choice. If the type is invalid but the flag isn't true, no scroll
     * happens.
     */
    private fun onNextClicked(view: View) {
        viewModel.validateSaleType()

        if (viewModel.isValidSaleType()) {
            viewModel.getRegisterEmail().value = "page2"
        } else {
            getHintView()?.let { binding.scrollView.scrollToView(it) }
        }
    }

    /**
     * The index must match this card's place in salesButtons and in the SaleType mapping: 0 is
     * cash, 1 is credit and 2 is both. The two handlers below follow the same pattern.
     */
    private fun onCashSaleClicked(view: View?) {
        selectSaleType(0)
        toggleExpandable(isExpand = true, expandableLayout = binding.expandableViewCashSale)
        toggleExpandable(isExpand = false, expandableLayout = binding.expandableViewCreditSale)
        toggleExpandable(isExpand = false, expandableLayout = binding.expandableBoth)
    }

    private fun onCreditSaleClicked(view: View?) {
        selectSaleType(1)
        toggleExpandable(isExpand = false, expandableLayout = binding.expandableViewCashSale)
        toggleExpandable(isExpand = true, expandableLayout = binding.expandableViewCreditSale)
        toggleExpandable(isExpand = false, expandableLayout = binding.expandableBoth)
    }

    private fun onBothSaleClicked(view: View?) {
        selectSaleType(2)
        toggleExpandable(isExpand = false, expandableLayout = binding.expandableViewCashSale)
        toggleExpandable(isExpand = false, expandableLayout = binding.expandableViewCreditSale)
        toggleExpandable(isExpand = true, expandableLayout = binding.expandableBoth)
    }

    /**
     * An index past the three buttons returns before anything changes. All buttons are re-enabled,
     * then only the chosen one is disabled, so the selected card ignores taps until another card
     * is picked.
     */
    private fun selectSaleType(index: Int) {
        if (index >= salesButtons.size) return

        salesButtons.forEach { it.isEnabled = true }
        salesButtons[index].isEnabled = false

        if (index in 0..2) salesButtons[index].visibility = View.VISIBLE

        viewModel.getSaleTypeLive().value = when (index) {
            0 -> SaleType.cash
            1 -> SaleType.credit
            2 -> SaleType.both
            else -> null
        }

        // Revalidating right after the write lets the invalid flag, and through its observer the
        // hint, update as soon as a type is chosen.
        viewModel.validateSaleType()
    }

    /**
     * The array order fixes the indexes that selectSaleType uses. salesButtons is lateinit, so a
     * click that reaches selectSaleType before this runs would throw.
     */
    override fun initViews() {
        salesButtons = arrayOf(
            binding.layoutCashSale,
            binding.layoutCreditSale,
            binding.layoutCashCredit,
        )
    }

    /**
     * Observing with viewLifecycleOwner stops these callbacks when the fragment's view is
     * destroyed.
     */
    override fun initObservers() {
        viewModel.getIsSetupSaleTypeInvalid().observe(viewLifecycleOwner) { updateHintVisibility(it) }
        viewModel.getVatOptionSelected().observe(viewLifecycleOwner) { updateSaleDescriptions(it) }
    }

    override fun initListeners() {
        binding.btnSetupPage2.setOnClickListener { onNextClicked(it) }
        binding.layoutCashSale.setOnClickListener { onCashSaleClicked(it) }
        binding.layoutCreditSale.setOnClickListener { onCreditSaleClicked(it) }
        binding.layoutCashCredit.setOnClickListener { onBothSaleClicked(it) }
    }

}
