/*
 * Shows an onboarding animation picked from the stored documentType value, and both buttons close
 * the screen by going back. TH and EN each select their own raw animation, and any other value
 * leaves the view's default. Done stores the inverse of the never-show-again box in
 * isNotificationEnabled before closing, while close leaves that setting untouched.
 */
package onboarding4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.autokey.AppPreferences
import com.mirovia.android.R
import app.databinding.EnhanceShareOnBoardingBinding2 as EnhanceShareOnBoardingBinding
import app.handler.SessionManager
import org.koin.android.ext.android.inject

/**
 * Build this fragment through newInstance.
 */
class OnboardingFragment : Fragment() {

    companion object Factory {
        fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }

    private lateinit var binding: EnhanceShareOnBoardingBinding

    /**
     * AppPreferences is resolved lazily from Koin on first access, which here happens inside
     * onCreateView.
     */
    private val viewModel: AppPreferences by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EnhanceShareOnBoardingBinding.inflate(inflater, container, false).apply {
            when(viewModel.documentType){
                SessionManager.Language.TH -> animationView.setAnimation(R.raw.enhance_share_on_boarding_th)
                SessionManager.Language.EN -> animationView.setAnimation(R.raw.enhance_share_on_boarding_en)
                else -> ""
            }

        }

        // The listeners read binding, so this call must come after binding is assigned above.
        setupClickListeners()
        return binding.root
    }

    private fun setupClickListeners() {
        binding.closeImage.setOnClickListener(::onCancelClicked)
        binding.doneImage.setOnClickListener(::onSaveClicked)
    }

    private fun onCancelClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onSaveClicked(view: View) {
        // A checked box stores false and an unchecked one stores true; the value is written before
        // navigating back.
        viewModel.isNotificationEnabled = !binding.neverShowAgainCheckBox.isChecked()
        requireActivity().onBackPressed()
    }
}
