/*
 * Runs a sign-up form that mirrors a view model's profile fields into text inputs, shows the view
 * model's validation state as field errors, and leaves the host screen when the view model reports
 * a profile mode. onCreateView builds the binding, asks the view model to load the profile and
 * login state, and fills the fields from its current values. It then registers LiveData observers
 * tied to viewLifecycleOwner, so they stop when the view is destroyed. Last it attaches text
 * watchers, focus listeners and role clicks. Typing pushes each change into the view model and
 * validates that field; Confirm calls validateAndSubmit, and the profileMode observer handles
 * navigation.
 */
package app.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.autokey.AccountManager
import app.common.IntentNavigator
import app.setupwizard.SignUpViewModel
import com.mirovia.android.R
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.InputContactType
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.newOnBoarding.SolsaNixSinglePageActivity
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * All form state lives in the view model; the fragment only copies values in and out and reflects
 * error flags.
 */
class SignUpFragment : Fragment() {
    /**
     * Used only to pass into IntentNavigator.openSolsaNix when the profile mode becomes
     * OnBoarding.
     */
    val repository: AccountManager by inject()
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: app.databinding.FragmentSolsaNixSinglePageBinding
    private val viewModel: SignUpViewModel by viewModel()
    /**
     * The order of this array is the role index used by selectRole: 0 is owner (Founder), 1 is
     * accountance (AccountingAccountant), 2 is admin (AdminHR).
     */
    lateinit var mRoleBtns: Array<Button>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        binding = app.databinding.FragmentSolsaNixSinglePageBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // Initialize role buttons array
        mRoleBtns = arrayOf(binding.owner, binding.accountance, binding.admin)
        
        // The fields below read .value right after these calls, so they show whatever the view
        // model holds at that moment. No observer here copies later changes of those values back
        // into the fields.
        viewModel.loadProfile()
        viewModel.refreshLoggedIn()
        
        // Initialize UI with existing values
        binding.name.setText(viewModel.firstName.value)
        // These setText calls run before setupTextWatchers, so they neither write back into the
        // view model nor trigger validation. If they moved after the watchers, seeding would
        // validate and could flag errors on untouched fields.
        binding.lastName.setText(viewModel.lastName.value)
        binding.contact.setText(viewModel.contactNumber.value)
        
        // Set up observers for UI state
        viewModel.loggedIn.observe(viewLifecycleOwner) { hasMulti ->
            // Only empty name fields stay editable
            if (hasMulti) {
                // With the flag true, a name field stays editable only if it is empty: a first
                // name of "Ana" disables the field and fades it to 0.5, while null or "  " keeps
                // it enabled at full alpha.
                binding.name.isEnabled = viewModel.firstName.value.isNullOrBlank()
                binding.lastName.isEnabled = viewModel.lastName.value.isNullOrBlank()
            } else {
                // With the flag false, both name fields are editable whatever they hold.
                binding.name.isEnabled = true
                binding.lastName.isEnabled = true
            }
            
            // Update field alpha based on enabled state
            updateFieldAlphas()
        }
        
        // Set up error observers
        viewModel.firstNameError.observe(viewLifecycleOwner) { hasError ->
            if (hasError) {
                // Each error observer sets both the message and the icon, and clears both by
                // setting them to null, so the two always change together.
                binding.textInputName.error = getString(R.string.signup_validate_name)
                binding.textInputName.setErrorIconDrawable(R.drawable.ic_error)
            } else {
                binding.textInputName.error = null
                binding.textInputName.errorIconDrawable = null
            }
        }
        
        viewModel.lastNameError.observe(viewLifecycleOwner) { hasError ->
            if (hasError) {
                binding.textInputLastName.error = getString(R.string.signup_validate_last_name)
                binding.textInputLastName.setErrorIconDrawable(R.drawable.ic_error)
            } else {
                binding.textInputLastName.error = null
                binding.textInputLastName.errorIconDrawable = null
            }
        }
        
        // Only these three contact states change the field; any other value leaves the current
        // error text and icon as they were.
        viewModel.contactType.observe(viewLifecycleOwner) { contactType ->
            when (contactType) {
                InputContactType.success -> {
                    binding.textInputContact.error = null
                    binding.textInputContact.errorIconDrawable = null
                }
                InputContactType.errorEmpty -> {
                    binding.textInputContact.error = getString(R.string.signup_validate_contact)
                    binding.textInputContact.setErrorIconDrawable(R.drawable.ic_error)
                }
                InputContactType.errorLength -> {
                    binding.textInputContact.error = getString(R.string.signup_validate_formate_contact)
                    binding.textInputContact.setErrorIconDrawable(R.drawable.ic_error)
                }
                else -> {}
            }
        }
        
        viewModel.companyNameError.observe(viewLifecycleOwner) { hasError ->
            if (hasError) {
                binding.textInputBusinessName.error = getString(R.string.signup_validate_business_name)
                binding.textInputBusinessName.setErrorIconDrawable(R.drawable.ic_error)
            } else {
                binding.textInputBusinessName.error = null
                binding.textInputBusinessName.errorIconDrawable = null
            }
        }
        
        // A role error is shown only by recoloring the position label, since the role buttons have
        // no error slot of their own.
        viewModel.roleInvalid.observe(viewLifecycleOwner) { hasError ->
            if (hasError) {
                binding.textPosition.setTextColor(ContextCompat.getColor(requireContext(), R.color.mtrl_error))
            } else {
                binding.textPosition.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
            }
        }
        
        // The flag is compared to true and false explicitly, so a null value leaves the business
        // contact error unchanged.
        viewModel.companyPhoneError.observe(viewLifecycleOwner) { hasError ->
            if (hasError == true) {
                binding.textInputBusinessContact.error = getString(R.string.signup_validate_formate_contact)
                binding.textInputBusinessContact.setErrorIconDrawable(R.drawable.ic_error)
            } else if (hasError == false) {
                binding.textInputBusinessContact.error = null
                binding.textInputBusinessContact.errorIconDrawable = null
            }
        }
        
        // Progress is shown only when the host is a SolsaNixSinglePageActivity. Other hosts
        // ignore loading.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (requireActivity() is SolsaNixSinglePageActivity) {
                // Progress goes to the activity, so this runs only while the fragment is attached;
                // requireActivity throws otherwise.
                val signUpActivity = requireActivity() as SolsaNixSinglePageActivity
                signUpActivity.setProgressVisible(isLoading)
            }
        }
        
        // Profile mode observer for navigation
        viewModel.profileMode.observe(viewLifecycleOwner) { mode ->
            when (mode) {
                ProfileMode.OnBoarding -> {
                    // After handing off to onboarding, the host reports RESULT_OK to its caller
                    // and closes, so Back does not return to this form.
                    IntentNavigator.openSolsaNix(requireActivity(), repository)
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
                // Same ending as OnBoarding, but MainActivity is started directly with a plain
                // intent.
                ProfileMode.MainApp -> {
                    // Navigate to main app
                    val intent = Intent(requireActivity(), MainActivity::class.java)
                    startActivity(intent)
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
                else -> {}
            }
        }

        // Set up click listeners
        binding.btnConfirm.setOnClickListener {
            // Validation runs before the keyboard is hidden. The host must be a
            // BaseActivity, or the cast throws.
            viewModel.validateAndSubmit()
            (activity as BaseActivity).hideKeyboard()
        }
        // When required, the contact field is enabled at full alpha and limited to 10 characters.
        // When not required, it is disabled and faded. The length filter is only added, so once
        // set it stays in place for later false values.
        viewModel.contactValidationRequired.observe(viewLifecycleOwner) { isRequired ->
            binding.contact.isEnabled= isRequired
            if (isRequired) {
                binding.contact.alpha = 1.0f
                binding.contact.filters = arrayOf(InputFilter.LengthFilter(10))
            } else {
                binding.contact.alpha = 0.5f
            }
        }

        // Set up text watchers for real-time validation
        setupTextWatchers()
        
        // Set up focus change listeners
        setupFocusListeners()
        
        // Set up role selection
        setupRoleClicks()
        
        return rootView
    }

    /**
     * Marks a role as chosen by disabling its button and re-enabling the others. It then stores
     * the matching CompanyRole in the view model and validates it. Indices at or past the array
     * size return with no change.
     */
    private fun selectRole(index: Int){
        if(index>=mRoleBtns.size) return;
        mRoleBtns.forEach { it.isEnabled=true }
        mRoleBtns[index].isEnabled=false
        // Shows the button just before the chosen one: index 1 makes owner visible, and index 2
        // makes accountance visible. Index 0 shows nothing.
        if(index>0 && index<4) mRoleBtns[index-1].visibility=View.VISIBLE
        var role= when(index){
            0-> CompanyRole.Founder
            1-> CompanyRole.AccountingAccountant
            2-> CompanyRole.AdminHR
            else -> null
        }
        // The role is set only when the index maps to a CompanyRole, so an unmapped index leaves
        // the previous role in the view model.
        role?.let { viewModel.companyRole.setValue(it) }

        // Runs after the role is stored, so the roleInvalid observer recolors the position label
        // from the new choice.
        viewModel.validateRole()
    }
    /**
     * Each button selects its role by array index and then hides the keyboard. The host must be a
     * BaseActivity, or the cast throws.
     */
    private fun setupRoleClicks() {
        binding.owner.setOnClickListener { selectRole(0); (activity as BaseActivity).hideKeyboard() }
        binding.accountance.setOnClickListener { selectRole(1); (activity as BaseActivity).hideKeyboard() }
        binding.admin.setOnClickListener { selectRole(2); (activity as BaseActivity).hideKeyboard() }
    }
    
    /**
     * Faded alpha marks a disabled field, for example a locked name at 0.5 and an editable one at
     * 1.0. This runs from the loggedIn observer after the enabled flags change.
     */
    private fun updateFieldAlphas() {
        binding.name.alpha = if (binding.name.isEnabled) 1.0f else 0.5f
        binding.lastName.alpha = if (binding.lastName.isEnabled) 1.0f else 0.5f
        binding.contact.alpha = if (binding.contact.isEnabled) 1.0f else 0.5f
    }
    
    /**
     * Every keystroke goes straight into the view model's LiveData through setValue, then the
     * matching validator runs, so error text appears and clears while typing. setValue requires
     * the main thread, which is where TextWatcher callbacks arrive.
     */
    private fun setupTextWatchers() {
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.firstName.setValue(s.toString())
                viewModel.validateFirstName()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        
        binding.lastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.lastName.setValue(s.toString())
                viewModel.validateLastName()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        
        binding.contact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.contactNumber.setValue(s.toString())
                viewModel.validateContactNumber()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        
        binding.businessName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.companyName.setValue(s.toString())
                viewModel.validateCompanyName()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        
        binding.businessContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.companyPhone.setValue(s.toString())
                viewModel.validateCompanyPhone()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
    
    /**
     * Validates a field when it loses focus, so a field the user tabs through without typing still
     * gets its error shown. Each assignment replaces any focus listener already set on that view.
     */
    private fun setupFocusListeners() {
        binding.name.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validateFirstName()
            }
        }
        
        binding.lastName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validateLastName()
            }
        }
        
        binding.contact.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validateContactNumber()
            }
        }
        
        binding.businessName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validateCompanyName()
            }
        }
        // Business contact follows the same rule; its result reaches the UI through
        // companyPhoneError, which ignores null.
        binding.businessContact.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validateCompanyPhone()
            }
        }
    }

    companion object

}
