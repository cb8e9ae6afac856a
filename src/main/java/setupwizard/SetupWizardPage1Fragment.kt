/*
 * Runs the first page of a setup wizard. The page has four text fields (business name, address,
 * tax id, phone) and two pairs of choice tiles, one for company type and one for VAT status. Each
 * keystroke or focus loss writes the value into the shared view model and validates that one
 * field. Observers on the view model's invalid flags then show or clear the matching error. The
 * tile arrays are lateinit and only filled in initViews, so tile clicks rely on that having run.
 * Next validates the whole page, then either writes a completion marker into the view model or
 * scrolls to the first flagged field.
 */
package setupwizard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseBindingFragment
import app.common.scrollIfNeeded
import app.common.scrollToView
import app.databinding.SetUpWizardPage1Binding
import app.setupwizard.SetupWizardViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.mirovia.android.R
import com.mirovia.android.data.CompanySetup
import com.mirovia.android.ui.shared.BaseActivity
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * The viewModel is the wizard activity's own, so a page the system re-creates shares it too.
 */
class SetupWizardPage1Fragment : BaseBindingFragment<SetUpWizardPage1Binding>(
    SetUpWizardPage1Binding::inflate
) {
    private val viewModel: SetupWizardViewModel by sharedViewModel()
    /**
     * Index 0 is the corporate tile and index 1 the freelance tile, matching the ids
     * selectCompanyType takes; the selected tile is the one left disabled.
     */
    private lateinit var companyTypeButtons: Array<ConstraintLayout>
    /**
     * Index 0 is the VAT tile and index 1 the no-VAT tile, matching the ids selectVatType takes.
     */
    private lateinit var companyTypeVatButtons: Array<ConstraintLayout>

    companion object{
        // Builds the fragment with no arguments; all of its state comes from the shared view
        // model.
        fun create() : SetupWizardPage1Fragment {
            var fragment = SetupWizardPage1Fragment()
            return fragment
        }
    }

    /**
     * Expanding also scrolls the scroll view if needed, allowing for the wizard's bottom bar
     * height, so the opened section is visible; collapsing never scrolls.
     */
    private fun toggleLayout(toggle: Boolean, layout: ExpandableLayout) {
        if (toggle) {
            layout.expand()
            binding.scrollView.scrollIfNeeded(layout, requireActivity(), R.dimen.set_up_wizard_2_bottom_height)
        } else {
            layout.collapse()
        }
    }

    /**
     * Only hides the keyboard, and only when the host activity is a BaseActivity; with any other
     * host it does nothing.
     */
    private fun refreshActivity() {
        (activity as? BaseActivity)?.hideKeyboard()
    }

    /**
     * Checks the flags in on-screen order and returns the first one set, so with both address and
     * phone invalid the address field is returned; a flag that is null or false counts as valid,
     * and if none is set the result is null.
     */
    private fun getInvalidField(): View? =
        when {
            viewModel.getIsSetupNameInvalid().value == true -> binding.textInputBusinessName
            viewModel.getIsSetupAddressInvalid().value == true -> binding.textInputAddress
            viewModel.getIsSetupTaxIdInvalid().value == true -> binding.textInputTaxId
            viewModel.getIsSetupPhoneInvalid().value == true -> binding.textInputPhone
            viewModel.getIsSetupCompanySetupInvalid().value == true -> binding.companyTypeErrorText
            viewModel.getIsSetupVatRegisteredInvalid().value == true -> binding.companyIsVatErrorText
            else -> null
        }

    /**
     * True sets both the message and the error icon; false clears both, so the two never get out
     * of step.
     */
    private fun showBusinessNameError(show: Boolean) {
        when(show){
            true -> binding.textInputBusinessName.apply {
                error = getString(R.string.signup_validate_business_name)
                setErrorIconDrawable(R.drawable.ic_error)
            }
            false -> binding.textInputBusinessName.apply {
                error = null
                setErrorIconDrawable(null)
            }
        }
    }

    private fun showAddressError(show: Boolean) {
        when(show){
            true -> binding.textInputAddress.apply {
                error = getString(R.string.setup_validate_address)
                setErrorIconDrawable(R.drawable.ic_error)
            }
            false -> binding.textInputAddress.apply {
                error = null
                setErrorIconDrawable(null)
            }
        }
    }

    /**
     * Unlike the name and address helpers, null is passed through from the observer here and
     * leaves whatever error is already shown unchanged.
     */
    private fun showTaxIdError(show: Boolean?) {
        when(show){
            true -> binding.textInputTaxId.apply {
                error = getString(R.string.setup_validate_format_tax_id)
                setErrorIconDrawable(R.drawable.ic_error)
            }
            false -> binding.textInputTaxId.apply {
                error = null
                setErrorIconDrawable(null)
            }
            null -> Unit
        }
    }

    /**
     * Same three-way handling as the tax id: true shows, false clears, and null keeps the current
     * state.
     */
    private fun showContactError(show: Boolean?) {
        when(show){
            true -> binding.textInputPhone.apply {
                error = getString(R.string.signup_validate_formate_contact)
                setErrorIconDrawable(R.drawable.ic_error)
            }
            false -> binding.textInputPhone.apply {
                error = null
                setErrorIconDrawable(null)
            }
            null -> Unit
        }
    }

    /**
     * Shows or hides the company type error text and icon together; GONE also frees their layout
     * space, and null keeps the current state.
     */
    private fun setFirstSectionVisible(visible: Boolean?) {
        when (visible)
        {
            true ->
            {
                binding.companyTypeErrorText.visibility = View.VISIBLE
                binding.companyTypeErrorIcon.visibility = View.VISIBLE
            }

            false ->
            {
                binding.companyTypeErrorText.visibility = View.GONE
                binding.companyTypeErrorIcon.visibility = View.GONE
            }
            null -> Unit
        }
    }

    /**
     * Same as the company type section, but for the VAT error text and icon.
     */
    private fun setSecondSectionVisible(visible: Boolean?) {
        when (visible)
        {
            true ->
            {
                binding.companyIsVatErrorText.visibility = View.VISIBLE
                binding.companyIsVatErrorIcon.visibility = View.VISIBLE
            }

            false ->
            {
                binding.companyIsVatErrorText.visibility = View.GONE
                binding.companyIsVatErrorIcon.visibility = View.GONE
            }
            null -> Unit
        }
    }

    /**
     * Re-enables every tile and then disables the chosen one, so only one tile stays disabled. For
     * example, id 1 leaves corporate enabled, disables freelance, stores Freelance and then
     * validates. An id at or beyond the array size returns before any change.
     */
    private fun selectCompanyType(id: Int) {
        if (id < companyTypeButtons.size)
        {
            companyTypeButtons.forEach {
                it.isEnabled = true
            }
            companyTypeButtons[id].isEnabled = false
        }
        else return

        if (id in (0..1)) companyTypeButtons[id].visibility = View.VISIBLE

        when (id)
        {
            0 -> viewModel.getCompanySetupSelected().value = CompanySetup.Corporate
            1 -> viewModel.getCompanySetupSelected().value = CompanySetup.Freelance
        }

        // Runs after the selection is stored, so the company type error flag reflects the new
        // choice and its observer can hide the error text.
        viewModel.validateCompanySetup()
    }

    /**
     * Mirrors selectCompanyType for the VAT tiles: id 0 stores VAT and id 1 stores NOVAT before
     * validating.
     */
    private fun selectVatType(id: Int) {
        if (id < companyTypeVatButtons.size)
        {
            companyTypeVatButtons.forEach {
                it.isEnabled = true
            }
            companyTypeVatButtons[id].isEnabled = false
        }
        else return

        if (id in (0..1)) companyTypeVatButtons[id].visibility = View.VISIBLE

        when (id)
        {
            0 -> viewModel.getVatOptionSelected().value = CompanySetup.VAT
            1 -> viewModel.getVatOptionSelected().value = CompanySetup.NOVAT
        }

        viewModel.validateVatOption()
    }

    /**
     * Hides the keyboard first, then validates every field at once, so all errors appear together
     * before the page decides whether it is complete.
     */
    private fun onNextClicked(v: View)
    {
        refreshActivity()
        viewModel.validateSetupPage()

        if (viewModel.isValidSetupWizard())
        {
            // On success the page does not navigate by itself; it only writes this marker into the
            // view model.
            viewModel.getRegisterEmail().value = "page1"
        }
        else
        {
            // Scrolls only when some flag is set; with nothing flagged but an invalid wizard, the
            // view stays where it is.
            getInvalidField()?.let { binding.scrollView.scrollToView(it) }
        }
    }

    /**
     * Expands the chosen section and collapses the other one, so at most one of the two company
     * type sections is open.
     */
    private fun onCorporateClicked(v: View) {
        selectCompanyType(0)
        toggleLayout(toggle = true, binding.expandableViewCorporate)
        toggleLayout(toggle = false, binding.expandableViewFreelance)
        refreshActivity()
    }

    private fun onFreelanceClicked(v: View) {
        selectCompanyType(1)
        toggleLayout(toggle = false, binding.expandableViewCorporate)
        toggleLayout(toggle = true, binding.expandableViewFreelance)
        refreshActivity()
    }

    /**
     * Same pattern as the company type tiles, applied to the VAT and no-VAT sections.
     */
    private fun onVatClicked(v: View) {
        selectVatType(0)
        toggleLayout(toggle = true, binding.expandableViewVat)
        toggleLayout(toggle = false, binding.expandableViewNoVat)
        refreshActivity()
    }

    private fun onNoVatClicked(v: View) {
        selectVatType(1)
        toggleLayout(toggle = false, binding.expandableViewVat)
        toggleLayout(toggle = true, binding.expandableViewNoVat)
        refreshActivity()
    }

    /**
     * Validates when the field loses focus, so an error appears on leaving a field even if it was
     * never edited.
     */
    private fun onFirstFieldFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus)
        {
            viewModel.validateCompanyName()
        }
    }

    private fun onSecondFieldFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus)
        {
            viewModel.validateAddressLocal()
        }
    }

    private fun onThirdFieldFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus)
        {
            viewModel.validateCompanyTaxId()
        }
    }

    private fun onFourthFieldFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus)
        {
            viewModel.validateCompanyPhone()
        }
    }

    /**
     * The fields are filled from the view model's current values right after loadCompanyProfile
     * returns.
     */
    override fun initViews() {
        viewModel.loadCompanyProfile()
        binding.businessName.setText(viewModel.getCompanyName().value)
        binding.address.setText(viewModel.getAddressLocal().value)
        binding.taxid.setText(viewModel.getCompanyTaxIdLive().value)
        binding.businessContact.setText(viewModel.getCompanyPhone().value)

        // Called after the setText writes, so any flags raised while filling the fields are reset
        // before the user sees the page.
        viewModel.resetSetupValidation()

        // The array order must match the ids used by selectCompanyType and the click handlers.
        companyTypeButtons = arrayOf(
                binding.layoutCorporate,
                binding.layoutFreelance
        )

        companyTypeVatButtons = arrayOf(
            binding.layoutVAT,
            binding.layoutNOVAT
        )
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again for a new view.
     */
    override fun initObservers() {
        viewModel.getIsSetupNameInvalid().observe(viewLifecycleOwner) {
            // Name and address treat a null flag as false and clear the error, while the other
            // four observers pass null through unchanged.
            showBusinessNameError(it == true)
        }

        viewModel.getIsSetupAddressInvalid().observe(viewLifecycleOwner) {
            showAddressError(it == true)
        }

        viewModel.getIsSetupTaxIdInvalid().observe(viewLifecycleOwner) {
            showTaxIdError(it)
        }

        viewModel.getIsSetupPhoneInvalid().observe(viewLifecycleOwner) {
            showContactError(it)
        }

        viewModel.getIsSetupCompanySetupInvalid().observe(viewLifecycleOwner) {
            setFirstSectionVisible(it)
        }

        viewModel.getIsSetupVatRegisteredInvalid().observe(viewLifecycleOwner) {
            setSecondSectionVisible(it)
        }
    }

    override fun initListeners() {
        binding.btnSetupWizardPage1.setOnClickListener {
            onNextClicked(it)
        }

        binding.layoutCorporate.setOnClickListener {
            onCorporateClicked(it)
        }

        binding.layoutFreelance.setOnClickListener {
            onFreelanceClicked(it)
        }

        binding.layoutVAT.setOnClickListener {
            onVatClicked(it)
        }

        binding.layoutNOVAT.setOnClickListener {
            onNoVatClicked(it)
        }

        // Every text change copies the whole text into the view model and validates it, so errors
        // update while typing as well as on focus loss.
        binding.businessName.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.getCompanyName().value = s.toString()
                viewModel.validateCompanyName()
            }
        })

        binding.address.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.getAddressLocal().value = s.toString()
                viewModel.validateAddressLocal()
            }
        })

        binding.taxid.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.getCompanyTaxIdLive().value = s.toString()
                viewModel.validateCompanyTaxId()
            }
        })

        binding.businessContact.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.getCompanyPhone().value = s.toString()
                viewModel.validateCompanyPhone()
            }
        })

        // Focus loss checks the field again, covering fields the user leaves without typing.
        binding.businessName.setOnFocusChangeListener { v, hasFocus ->
            onFirstFieldFocusChanged(v, hasFocus)
        }

        binding.address.setOnFocusChangeListener { v, hasFocus ->
            onSecondFieldFocusChanged(v, hasFocus)
        }

        binding.taxid.setOnFocusChangeListener { v, hasFocus ->
            onThirdFieldFocusChanged(v, hasFocus)
        }

        binding.businessContact.setOnFocusChangeListener { v, hasFocus ->
            onFourthFieldFocusChanged(v, hasFocus)
        }
    }
}
