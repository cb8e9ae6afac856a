/*
 * Collects an email for password reset, validating it on every edit and submitting it through
 * EmailViewModel. Text changes feed validateEmail, and the resulting emailState toggles the submit
 * button and the field's error text and icon. On submit, an empty field is revalidated, while a
 * non-empty one goes to checkEmail. The loading LiveData drives setLoading, and a true
 * emailAvailable notifies the listener. Observers are tied to viewLifecycleOwner, so they stop
 * with the view.
 */
package ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alertdialog.BaseFragment
import app.databinding.ForgetPasswordBinding
import com.mirovia.android.R
import com.mirovia.android.util.EmailValidation
import org.koin.android.ext.android.inject

class EmailFragment : BaseFragment() {

    private lateinit var binding: ForgetPasswordBinding
    /**
     * Resolved lazily from Koin, so the instance is fetched on first use.
     */
    private val viewModel by inject<EmailViewModel>()
    /**
     * Assigned in create(); a fragment the system re-creates reports to its activity instead.
     */
    private var listener: EmailFragment.OnEmailVerifiedListener? = null
        get() = field ?: activity as EmailFragment.OnEmailVerifiedListener

    companion object {
        fun create(listener: OnEmailVerifiedListener): EmailFragment {
            return EmailFragment().also {
                it.listener = listener
            }
        }
    }

    interface OnEmailVerifiedListener {
        fun onEmailVerified()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ForgetPasswordBinding.inflate(LayoutInflater.from(context), container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.resetPasswordButton.setOnClickListener {
            onSubmit()
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            setLoading(it)
        }
        // Only true triggers the listener. False, whether from an unavailable email or a failed
        // check, does nothing here.
        viewModel.emailAvailable.observe(viewLifecycleOwner) {
            if (it) {
                listener?.onEmailVerified()
            }
        }
        binding.emailInputEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Validation runs after each edit, so the error state follows every keystroke.
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    viewModel.validateEmail(it.toString())
                }
            }
        })
        viewModel.emailState.observe(viewLifecycleOwner) {
            // Only a valid state enables submit. Because the view model starts at VALID_EMAIL, the
            // button is enabled before any typing.
            binding.resetPasswordButton.isEnabled = it == EmailValidation.VALID_EMAIL
            when(it) {
                EmailValidation.VALID_EMAIL -> {
                    binding.emailInputLayout.setError(null)
                    binding.emailInputLayout.setErrorIconDrawable(null)
                }
                EmailValidation.INVALID_EMAIL -> {
                    binding.emailInputLayout.setError(getString(R.string.error_invalid_email))
                    binding.emailInputLayout.setErrorIconDrawable(R.drawable.ic_error)
                }
                EmailValidation.EMPTY_EMAIL -> {
                    binding.emailInputLayout.setError(getString(R.string.error_empty_email))
                    binding.emailInputLayout.setErrorIconDrawable(R.drawable.ic_error)
                }
                else -> {
                }
            }
        }
    }

    /**
     * An empty field goes to validation rather than the server, so it yields a validation state
     * without a network call.
     */
    private fun onSubmit() {
        val email = binding.emailInputEditText.text
        if (email.isNullOrEmpty()) {
            viewModel.validateEmail("")
        } else {
            viewModel.checkEmail(email.toString())
        }
    }
}
