/*
 * Drives the business-info settings form: it fills the fields from the current user's company,
 * runs validation as the user edits, and saves the data through BusinessInfoViewModel. Which
 * company type and VAT option are chosen is never stored in a field. Instead, the chosen selector
 * layout is disabled and its expandable section opened, and getCompanyType and isVatRegistered
 * later read those enabled flags back to build the saved model. The view model reports validation
 * results and save outcomes through LiveData, which initObservers and observeErrors bind to error
 * labels, a dialog, or finishing the host activity.
 */
package app.settings

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import app.base.BaseViewModelFragment
import app.common.scrollIfNeeded
import app.common.scrollToView
import app.common.toEditable
import app.settings.viewmodel.BusinessInfoViewModel
import app.utils.hideKeyboard
import com.mirovia.android.R
import com.mirovia.android.data.CompanyType
import app.databinding.BusinessInfoBinding
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.settings.BusinessInfoModel
import com.mirovia.android.ui.custom.BranchExpandableView
import com.mirovia.android.ui.settings.SettingsDetailActivity
import net.cachapa.expandablelayout.ExpandableLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The layouts are inflated through BusinessInfoBinding, and the base class is assumed to call
 * initViews, initObservers, initListeners and observeErrors, which this class overrides.
 */
class BusinessInfoFragment :
    BaseViewModelFragment<BusinessInfoBinding, BusinessInfoViewModel>(BusinessInfoBinding::inflate) {

    companion object {
        /**
         * Factory for creating the fragment.
         */
        fun newInstance(): BusinessInfoFragment = BusinessInfoFragment()
    }

    /**
     * Resolved lazily through Koin's getViewModel with no qualifier or parameters, so the view
     * model is only looked up on first access.
     */
    override val viewModel: BusinessInfoViewModel by lazy {
        this.getViewModel(clazz = BusinessInfoViewModel::class, qualifier = null, parameters = null)
    }

    /**
     * Set on the first down or move event of a gesture and cleared on up, so onScrollTouch clears
     * focus only once per gesture.
     */
    private var isTouching = false

    /**
     * Sets up the toolbar and then pre-fills the form from getMe(); when getMe() returns null,
     * every field keeps its inflated default.
     */
    override fun initViews() {
        val t = binding.toolbar
        t.setTitle(R.string.settings_business_info)
        t.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        t.setNavigationOnClickListener { onBackClicked(it) }

        val me = viewModel.getMe()
        if (me != null) {
            val company = me.company
            // With no company, the VAT-registered section opens; otherwise it follows
            // company.isVat. Animation is off because this is the initial state, not a user
            // action.
            setVatSectionExpanded(isVat = company == null || company.isVat, animate = false)
            // A missing company type falls back to PrivateWithTax, which opens the corporate
            // section.
            updateCompanyTypeLayout(company?.type ?: CompanyType.PrivateWithTax, animate = false)
            updateBranchSection(me, animated = false)
            binding.companyPhone.text = company?.phone1.toEditable()
            binding.taxId.text = company?.taxId.toEditable()
            binding.addressEn.text = company?.fullAddressForeign.toEditable()
            binding.addressTh.text = company?.fullAddressLocal.toEditable()
            binding.businessNameEn.text = company?.nameForeign.toEditable()
            binding.businessNameTh.text = company?.nameLocal.toEditable()
        }

        // When the branch view expands, the scroll view is asked to reveal it, using the same
        // bottom-height dimension as expandLayout.
        binding.branchExpandableView.setOnExpand { layout ->
            binding.scrollView.scrollIfNeeded(layout, requireActivity(), R.dimen.set_up_wizard_2_bottom_height)
        }
    }


    /**
     * Each validity LiveData drives one field's error label. A saved BusinessInfoModel arriving on
     * businessInfo closes the screen.
     */
    override fun initObservers() {
        viewModel.nameValid.observe(viewLifecycleOwner) { updateBusinessNameError(it) }
        viewModel.addressValid.observe(viewLifecycleOwner) { updateAddressError(it) }
        viewModel.taxIdValid.observe(viewLifecycleOwner) { updateTaxIdError(it) }
        viewModel.businessInfo.observe(viewLifecycleOwner) { onBusinessInfoSaved(it) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        binding.scrollView.setOnTouchListener{ _, event -> onScrollTouch(event) }
        binding.businessNameTh.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) { viewModel.validateName(editable.toString()) }
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.businessNameTh.setOnFocusChangeListener { view, hasFocus -> onBusinessNameFocusChanged(view, hasFocus) }
        binding.addressTh.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) { viewModel.validateAddress(editable.toString()) }
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.addressTh.setOnFocusChangeListener { view, hasFocus -> onAddressFocusChanged(view, hasFocus) }
        binding.addressEn.setOnFocusChangeListener { view, hasFocus -> onSecondaryAddressFocusChanged(view, hasFocus) }
        binding.taxId.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) { viewModel.validateTaxId(editable.toString()) }
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.taxId.setOnFocusChangeListener { view, hasFocus -> onTaxIdFocusChanged(view, hasFocus) }
        // Choosing head office or a branch only hides the keyboard; the branch data itself is read
        // later by buildBusinessInfoModel.
        binding.branchExpandableView.setListener(object : BranchExpandableView.BranchListener {
            override fun onBranchSelected() { hideKeyboard() }
            override fun onHeadOfficeSelected() { hideKeyboard() }
        })
        binding.layoutCorporate.setOnClickListener { onCorporateTypeSelected(it) }
        binding.layoutPartnership.setOnClickListener { onPartnershipTypeSelected(it) }
        binding.layoutFreelance.setOnClickListener { onFreelanceTypeSelected(it) }
        binding.layoutVatRegistered.setOnClickListener { onVatRegisteredSelected(it) }
        binding.layoutNoVat.setOnClickListener { onNoVatSelected(it) }
        binding.saveButton.setOnClickListener { onSaveClicked(it) }
    }

    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) { showSaveErrorAlert(it) }
    }

    /**
     * The error value is not used; every business error shows the same generic save-failure
     * dialog.
     */
    private fun showSaveErrorAlert(error: ResultWrapper.BusinessError) {
        showAlertDialog(
            title = getString(R.string.alert_settings_save_error_title),
            message = getString(R.string.alert_settings_save_error_detail),
        )
    }

    // Clears focus from the address fields once at the start of each touch gesture on the scroll view.
    private fun onScrollTouch(event: MotionEvent): Boolean {
        // Touching the scroll view clears focus from both address fields, which fires their
        // focus-loss handlers and so formats them.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (!isTouching) {
                    isTouching = true
                    binding.addressTh.clearFocus()
                    binding.addressEn.clearFocus()
                }
            }
            MotionEvent.ACTION_UP -> {
                isTouching = false
                return false
            }
        }
        // Always returns false, so the event is never consumed and the scroll view still scrolls
        // normally.
        return false
    }

    private fun onBusinessNameFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) viewModel.validateName(binding.businessNameTh.text.toString())
    }

    private fun updateBusinessNameError(valid: Boolean?) {
        // The null case leaves the label untouched, so no error shows before the first validation
        // result.
        when (valid) {
            true -> {
                binding.businessNameTextLayoutTh.error = null
                binding.businessNameTextLayoutTh.setErrorIconDrawable(null)
            }
            false -> {
                binding.businessNameTextLayoutTh.error =
                    getString(R.string.signup_validate_business_name)
                binding.businessNameTextLayoutTh.setErrorIconDrawable(R.drawable.ic_error)
            }
            null -> {}
        }
    }

    /**
     * On focus loss the address is first rewritten by viewModel.formatAddress and then validated.
     * setText also fires the TextWatcher, so validateAddress runs on the formatted text twice.
     */
    private fun onAddressFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            binding.addressTh.setText(viewModel.formatAddress(binding.addressTh.text.toString()))
            viewModel.validateAddress(binding.addressTh.text.toString())
        }
    }

    private fun updateAddressError(valid: Boolean?) {
        when (valid) {
            true -> {
                binding.addressTextLayoutTh.error = null
                binding.addressTextLayoutTh.setErrorIconDrawable(null)
            }
            false -> {
                binding.addressTextLayoutTh.error = getString(R.string.setup_validate_address)
                binding.addressTextLayoutTh.setErrorIconDrawable(R.drawable.ic_error)
            }
            null -> {}
        }
    }

    /**
     * The English address is only reformatted, never validated, so it has no error label.
     */
    private fun onSecondaryAddressFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            binding.addressEn
                .setText(viewModel.formatAddress(binding.addressEn.text.toString()))
        }
    }

    private fun onTaxIdFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) viewModel.validateTaxId(binding.taxId.text.toString())
    }

    private fun updateTaxIdError(valid: Boolean?) {
        when (valid) {
            true -> {
                binding.taxIdTextLayout.error = null
                binding.taxIdTextLayout.setErrorIconDrawable(null)
            }
            false -> {
                binding.taxIdTextLayout.error = getString(R.string.setup_validate_format_tax_id)
                binding.taxIdTextLayout.setErrorIconDrawable(R.drawable.ic_error)
            }
            null -> {}
        }
    }

    /**
     * The three type handlers keep exactly one of corporate, partnership and freelance expanded
     * and disabled. Since branch visibility depends on that choice, each one ends by recomputing
     * it.
     */
    private fun onCorporateTypeSelected(view: View) {
        hideKeyboard()
        setCorporateExpanded(true)
        setPartnershipExpanded(false)
        setFreelanceExpanded(false)
        updateBranchVisibility()
    }

    private fun onPartnershipTypeSelected(view: View) {
        hideKeyboard()
        setCorporateExpanded(false)
        setPartnershipExpanded(true)
        setFreelanceExpanded(false)
        updateBranchVisibility()
    }

    private fun onFreelanceTypeSelected(view: View) {
        hideKeyboard()
        setCorporateExpanded(false)
        setPartnershipExpanded(false)
        setFreelanceExpanded(true)
        updateBranchVisibility()
    }

    /**
     * The two VAT handlers keep exactly one of the VAT-registered and no-VAT sections selected,
     * then recompute branch visibility.
     */
    private fun onVatRegisteredSelected(view: View) {
        hideKeyboard()
        setVatRegisteredExpanded(true)
        setNoVatExpanded(false)
        updateBranchVisibility()
    }

    private fun onNoVatSelected(view: View) {
        hideKeyboard()
        setVatRegisteredExpanded(false)
        setNoVatExpanded(true)
        updateBranchVisibility()
    }

    /**
     * updateCanSave runs first so that canSave reflects the current fields, and its value is read
     * right after. When saving is not allowed, the scroll view jumps to the first invalid field,
     * and a null value does nothing.
     */
    private fun onSaveClicked(view: View) {
        viewModel.updateCanSave()
        when (viewModel.canSave.value) {
            true -> {
                val model = buildBusinessInfoModel()
                viewModel.saveBusinessInfo(model)
            }
            false -> {
                val firstInvalidField = findFirstInvalidField()
                firstInvalidField?.let { binding.scrollView.scrollToView(it) }
            }
            null -> {}
        }
    }

    /**
     * The result is not inspected. When the host is a SettingsDetailActivity, the screen finishes
     * with a result; any other host stays open.
     */
    private fun onBusinessInfoSaved(businessInfo: BusinessInfoModel) {
        val activity = requireActivity()
        if (activity is SettingsDetailActivity) activity.finishWithResult()
    }

    private fun onBackClicked(view: View) { requireActivity().onBackPressed() }

    /**
     * A head-office company puts the branch view into head-office mode; otherwise the company is
     * passed to the branch view to bind its branch data.
     */
    private fun updateBranchSection(me: MeModel, animated: Boolean) {
        if (me.company?.isHeadOffice == true) {
            binding.branchExpandableView.setHeadOffice(animated)
        } else {
            binding.branchExpandableView.bindCompany(me.company, animated)
        }
    }

    /**
     * Always leaves exactly one of the two VAT sections expanded, with its selector disabled.
     */
    private fun setVatSectionExpanded(isVat: Boolean, animate: Boolean) {
        if (isVat) {
            setVatRegisteredExpanded(true, animate)
            setNoVatExpanded(false, animate)
        } else {
            setVatRegisteredExpanded(false, animate)
            setNoVatExpanded(true, animate)
        }
    }

    /**
     * A disabled selector marks the chosen option. This flag is what isVatRegistered and
     * getCompanyType read back, so it must stay in step with the expanded state.
     */
    private fun setVatRegisteredExpanded(expanded: Boolean, animate: Boolean = true) {
        if (expanded) {
            binding.layoutVatRegistered.isEnabled = false
            expandLayout(binding.expandableVatRegistered, animate)
        } else {
            binding.layoutVatRegistered.isEnabled = true
            binding.expandableVatRegistered.collapse(animate)
        }
    }

    private fun setNoVatExpanded(expanded: Boolean, animate: Boolean = true) {
        if (expanded) {
            binding.layoutNoVat.isEnabled = false
            expandLayout(binding.expandableNoVat, animate)
        } else {
            binding.layoutNoVat.isEnabled = true
            binding.expandableNoVat.collapse(animate)
        }
    }

    /**
     * Both the with-tax and without-tax variants of a type open the same section; the VAT half is
     * restored separately by setVatSectionExpanded. Any other type changes nothing.
     */
    private fun updateCompanyTypeLayout(type: CompanyType, animate: Boolean) {
        when (type) {
            CompanyType.PrivateWithTax, CompanyType.PrivateWithOutTax -> {
                setCorporateExpanded(true, animate)
                setPartnershipExpanded(false, animate)
                setFreelanceExpanded(false, animate)
            }
            CompanyType.PartnershipLimitedWithTax, CompanyType.PartnershipLimitedWithoutTax -> {
                setCorporateExpanded(false, animate)
                setPartnershipExpanded(true, animate)
                setFreelanceExpanded(false, animate)
            }
            CompanyType.PersonalWithTax, CompanyType.Personal -> {
                setCorporateExpanded(false, animate)
                setPartnershipExpanded(false, animate)
                setFreelanceExpanded(true, animate)
            }
            else -> {}
        }
    }

    /**
     * As with the VAT selectors, a disabled corporate layout means corporate is selected, and
     * getCompanyType relies on that.
     */
    private fun setCorporateExpanded(expanded: Boolean, animate: Boolean = true) {
        if (expanded) {
            binding.layoutCorporate.isEnabled = false
            expandLayout(binding.expandableCorporate, animate)
        } else {
            binding.layoutCorporate.isEnabled = true
            binding.expandableCorporate.collapse(animate)
        }
    }

    private fun setPartnershipExpanded(expanded: Boolean, animate: Boolean = true) {
        if (expanded) {
            binding.layoutPartnership.isEnabled = false
            expandLayout(binding.expandablePartnership, animate)
        } else {
            binding.layoutPartnership.isEnabled = true
            binding.expandablePartnership.collapse(animate)
        }
    }

    private fun setFreelanceExpanded(expanded: Boolean, animate: Boolean = true) {
        if (expanded) {
            binding.layoutFreelance.isEnabled = false
            expandLayout(binding.expandableFreelance, animate)
        } else {
            binding.layoutFreelance.isEnabled = true
            binding.expandableFreelance.collapse(animate)
        }
    }

    /**
     * Checks the name first and then the address, so the name field wins when both are invalid.
     * Anything other than true counts as invalid, including a field never validated.
     */
    private fun findFirstInvalidField(): View? {
        return when {
            viewModel.nameValid.value != true -> binding.businessNameTh
            viewModel.addressValid.value != true -> binding.addressTh
            else -> null
        }
    }

    /**
     * Reads every value straight from the views, plus the current branch selection. The id falls
     * back to 0 when the user has no company.
     */
    private fun buildBusinessInfoModel(): BusinessInfoModel {
        val branch = binding.branchExpandableView.toBranchModel()
        return BusinessInfoModel(
            id = viewModel.getMe()?.company?.id ?: 0,
            nameLocal = binding.businessNameTh.text.toString(),
            nameForeign = binding.businessNameEn.text.toString(),
            addressLocal = binding.addressTh.text.toString(),
            addressForeign = binding.addressEn.text.toString(),
            taxId = binding.taxId.text.toString(),
            phone1 = binding.companyPhone.text.toString(),
            type = getCompanyType(),
            isVat = isVatRegistered(),
            branchCode = branch.branchCode,
            branch = branch.branchNameTh,
            branchForeign = branch.branchNameEn
        )
    }

    /**
     * A set isEnabled flag means that option is not selected, so branch choice is hidden only when
     * both freelance and no-VAT are selected. For example, freelance with VAT registered gives
     * false || true, and the previous branch selection is restored.
     */
    private fun updateBranchVisibility() {
        val showBranch = binding.layoutFreelance.isEnabled || binding.layoutNoVat.isEnabled
        if (showBranch) {
            binding.branchExpandableView.restoreSelection(true)
        } else {
            binding.branchExpandableView.setNoBranch(true)
        }
    }

    /**
     * Combines the disabled type selector with the VAT selector. For example, corporate disabled
     * and VAT-registered disabled gives PrivateWithTax. The else branch covers freelance, the only
     * remaining selection.
     */
    private fun getCompanyType(): CompanyType {
        return when {
            !binding.layoutCorporate.isEnabled -> {
                if (!binding.layoutVatRegistered.isEnabled)
                    CompanyType.PrivateWithTax
                else
                    CompanyType.PrivateWithOutTax
            }
            !binding.layoutPartnership.isEnabled -> {
                if (!binding.layoutVatRegistered.isEnabled)
                    CompanyType.PartnershipLimitedWithTax
                else
                    CompanyType.PartnershipLimitedWithoutTax
            }
            else -> {
                if (!binding.layoutVatRegistered.isEnabled)
                    CompanyType.PersonalWithTax
                else
                    CompanyType.Personal
            }
        }
    }

    private fun isVatRegistered(): Boolean {
        return !binding.layoutVatRegistered.isEnabled
    }

    /**
     * Expanding is followed by a scroll request, so a newly opened section is brought into view
     * above the bottom-height margin.
     */
    private fun expandLayout(layout: ExpandableLayout, animate: Boolean) {
        layout.expand(animate)
        binding.scrollView.scrollIfNeeded(layout, requireActivity(), R.dimen.set_up_wizard_2_bottom_height)
    }
}
