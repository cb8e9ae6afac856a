/*
 * Drives the first page of a sign-up wizard. The page binds a shared OnboardingViewModel to a
 * data-bound form and observes its LiveData fields. Each error field sets or clears the error text
 * on one input layout, and canSubmit enables the host's next button and its allowed swipe
 * directions. Name, phone, VAT and company-type values are copied into the host activity's
 * onBoardingModel. The hint on firstNameLayout is recomputed from the corporate or individual
 * flag, focus, error state and emptiness, and the result is kept in companyNameDraft.
 */
package app.signup.wizard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.databinding.ProfileFormBinding
import com.mirovia.android.R
import com.mirovia.android.data.CompanyType
import com.mirovia.android.ui.onBoarding.NewSolsaNixActivity
import com.mirovia.android.ui.onBoarding.SwipeDirection
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment of first page
 */
class SolsaNixPage1Fragment : Fragment() {

    companion object {
        fun newInstance() = SolsaNixPage1Fragment()
    }

    /**
     * Obtained through Koin with the fragment as owner, so the same instance outlives
     * configuration changes while this fragment stays.
     */
    val viewModel: OnboardingViewModel by viewModel()

    private lateinit var binding: ProfileFormBinding

    /**
     * Set in onAttach and cleared in onDetach; every use goes through ?., so host calls and model
     * writes do nothing while detached.
     */
    private var activityHost: NewSolsaNixActivity? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the fragment to be hosted by NewSolsaNixActivity; any other host
        // throws ClassCastException here.
        activityHost = context as NewSolsaNixActivity
    }

    override fun onDetach() {
        super.onDetach()
        activityHost = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile is loaded only on a fresh creation; after recreation with saved state the
        // view model keeps the values it already holds.
        if (savedInstanceState == null) {
            viewModel.loadFromProfile()
        }
    }


    /**
     * Runs after onCreateView, so the lateinit binding is already assigned when it is used below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.setViewModel(viewModel)

        // Observers use viewLifecycleOwner, so they are removed with the view and are not stacked
        // when the view is recreated.
        viewModel.firstNameError.observe(viewLifecycleOwner) {
            showFirstNameError(it)
        }
        viewModel.lastNameError.observe(viewLifecycleOwner) {
            showLastNameError(it)
        }
        viewModel.phoneNumberError.observe(viewLifecycleOwner) {
            showPhoneNumberError(it)
        }
        viewModel.companyNameError.observe(viewLifecycleOwner) {
            showCompanyNameError(it)
        }
        // Enable/disable next button
        viewModel.canSubmit.observe(viewLifecycleOwner) {
            updateBoardingPageMode(it)
        }
        // Next button click
        activity?.findViewById<Button>(R.id.allNextBtn)?.setOnClickListener {
            onAllNextClicked(it)
        }
        // Example: corporate mode, field losing focus, no error shown, empty text gives the full
        // corporate hint; the same case with any text gives the short hint.
        binding.firstNameEdit.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (viewModel.isCorporate.value!!) {
                    if (hasFocus) {
                        viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint)
                    } else {
                        // isErrorEnabled is true only while an error text is set, because the
                        // show*Error methods turn it off and only a non-null error turns it back
                        // on.
                        if (binding.firstNameLayout.isErrorEnabled) {
                            viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint)
                        } else {
                            if (binding.firstNameEdit.editableText.isEmpty()) {
                                viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint_full)
                            } else {
                                viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint)
                            }
                        }
                    }
                } else {
                    if (hasFocus) {
                        viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint)
                    } else {
                        if (binding.firstNameLayout.isErrorEnabled) {
                            viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint)
                        } else {
                            if (binding.firstNameEdit.editableText.isEmpty()) {
                                viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint_full)
                            } else {
                                viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint)
                            }
                        }
                    }

                }
                // The draft is stored in the view model before it is applied, so the chosen hint
                // is kept apart from the field itself.
                binding.firstNameLayout.hint = viewModel.companyNameDraft
            }

        viewModel.firstName.observe(viewLifecycleOwner) {
            forwardFirstNameToBoarding(it)
        }
        viewModel.lastName.observe(viewLifecycleOwner) {
            forwardLastNameToBoarding(it)
        }
        viewModel.phoneNumber.observe(viewLifecycleOwner) {
            forwardCompanyNameToBoarding(it)
        }

        // updateCorporateHint and updateFreelanceHint each act only on true, so the flag that
        // becomes true sets the hint and a flag set to false leaves it unchanged.
        viewModel.isCorporate.observe(viewLifecycleOwner) {
            updateCorporateHint(it)
        }
        viewModel.isIndividual.observe(viewLifecycleOwner) {
            updateFreelanceHint(it)
        }

        viewModel.isVat.observe(viewLifecycleOwner) {
            applyBoardingFlag(it)
        }
        viewModel.companyType.observe(viewLifecycleOwner) {
            applyCompanyType(it)
        }
        viewModel.companyName.observe(viewLifecycleOwner) {
            forwardPhoneNumberToBoarding(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.new_sign_up_wizard_page1_fragment,
            container, false
        )
        // Lets LiveData expressions in the layout update the views while this view lifecycle is
        // active.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.root.findViewById<TextInputLayout>(R.id.companyNameTextInputLayout)

        return binding.root
    }


    /**
     * Moves the ViewPager to page index 1 with a smooth scroll once the keyboard is hidden.
     */
    private fun onAllNextClicked(it: View?) {
        // Hide keyboard
        activityHost?.hideKeyboard()
        // All next action
        activity?.findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(1, true)
    }

    private fun showFirstNameError(it: String?) {
        // Error display is turned off first; in Material's TextInputLayout a non-null error turns
        // it back on, and a null error leaves it off.
        binding.phoneLayout.isErrorEnabled = false
        binding.phoneLayout.error =
            if (it != null) getString(R.string.new_sign_up_wizard_error_first_name) else null
    }

    private fun showLastNameError(it: String?) {
        binding.lastNameLayout.isErrorEnabled = false
        binding.lastNameLayout.error =
            if (it != null) getString(R.string.new_sign_up_wizard_error_last_name) else null
    }

    private fun showCompanyNameError(it: String?) {
        binding.firstNameLayout.isErrorEnabled = false
        binding.firstNameLayout.error =
            if (it != null) getString(R.string.new_sign_up_wizard_error_company_name) else null
    }

    private fun showPhoneNumberError(it: String?) {
        binding.emailLayout.isErrorEnabled = false
        binding.emailLayout.error =
            if (it != null) getString(R.string.new_sign_up_wizard_error_phone_number) else null
    }

    /**
     * While canSubmit is true, every swipe direction is allowed; otherwise only
     * SwipeDirection.left is allowed and the next button is disabled.
     */
    private fun updateBoardingPageMode(isEnable: Boolean) {
        activityHost?.setNextEnabled(isEnable)
        if (isEnable) {
            activityHost?.setAllowedSwipeDirection(SwipeDirection.all)
        } else {
            activityHost?.setAllowedSwipeDirection(SwipeDirection.left)
        }
    }

    /**
     * This only acts when corporate is true. The false case is left to updateFreelanceHint through
     * isIndividual. The rules match the focus listener: short hint when focused, when text is
     * present, or when the layout has error display enabled; full hint only when the field is
     * empty and unfocused.
     */
    private fun updateCorporateHint(corporate: Boolean) {
        if (corporate) {
            if (binding.firstNameEdit.editableText.isEmpty()) {
                // No text
                if (binding.firstNameEdit.isFocused) {
                    // has focus
                    viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint)
                } else {
                    // no focus
                    if (binding.firstNameLayout.isErrorEnabled) {
                        viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint)
                    } else {
                        viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint_full)
                    }
                }
            } else {
                // Has text
                viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_corporate_hint)
            }
            binding.firstNameLayout.hint = viewModel.companyNameDraft
        }
    }

    /**
     * Follows the same rules as updateCorporateHint but uses the freelance strings; when the flag
     * is false, nothing is changed.
     */
    private fun updateFreelanceHint(freelance: Boolean) {
        if (freelance) {
            if (binding.firstNameEdit.editableText.isEmpty()) {
                // No text
                if (binding.firstNameEdit.isFocused) {
                    // has focus
                    viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint)
                } else {
                    // no focus
                    if (binding.firstNameLayout.isErrorEnabled) {
                        viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint)
                    } else {
                        viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint_full)
                    }
                }
            } else {
                // Has text
                viewModel.companyNameDraft = getString(R.string.new_sign_up_wizard_page_1_freelance_hint)
            }
            binding.firstNameLayout.hint = viewModel.companyNameDraft
        }
    }

    /**
     * Each forward method writes straight into the host's onBoardingModel; if the host or its
     * model is null, the value is dropped.
     */
    private fun forwardFirstNameToBoarding(it: String?) {
        activityHost?.onBoardingModel?.firstName = it
    }

    private fun forwardLastNameToBoarding(it: String?) {
        activityHost?.onBoardingModel?.lastName = it
    }

    private fun forwardCompanyNameToBoarding(it: String?) {
        activityHost?.onBoardingModel?.mobile = it
    }

    /**
     * A null VAT flag is passed through unchanged rather than defaulted.
     */
    private fun applyBoardingFlag(it: Boolean?) {
        activityHost?.onBoardingModel?.isVat = it
    }

    private fun applyCompanyType(it: CompanyType?) {
        activityHost?.onBoardingModel?.companyType = it
    }

    /**
     * The companyName observer passes its value to nameLocal on the onboarding model.
     */
    private fun forwardPhoneNumberToBoarding(it: String?) {
        activityHost?.onBoardingModel?.nameLocal = it
    }

}
