/*
 * Shows the wizard's final success page, choosing its image, title and detail visibility from the
 * shared view model's isVatEnable flag, and reports a tap on its button through the same view
 * model.
 */
package setupwizard

import android.view.View
import app.base.BaseBindingFragment
import app.setupwizard.SetupWizardViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.mirovia.android.R
import app.databinding.SetUpWizardPage4Binding

/**
 * The viewModel is the wizard activity's own, so a page the system re-creates shares it too.
 */
class SetUpWizardPage4Fragment : BaseBindingFragment<SetUpWizardPage4Binding>(SetUpWizardPage4Binding::inflate) {
    private val viewModel: SetupWizardViewModel by sharedViewModel()


    companion object {
        fun create(): SetUpWizardPage4Fragment {
            val fragment = SetUpWizardPage4Fragment()
            return fragment
        }
    }

    private fun initUI() {

        // true shows the set_up_success image, the success title and the detail view; false shows
        // the hooray image and hides detail with GONE, so it takes no space.
        viewModel.isVatEnable().run {
            if (this) {
                with (binding) {
                    celebrateImage.setImageResource(R.drawable.set_up_success)
                    description.text = getString(R.string.set_up_wizard_success_title)
                    detail.visibility = View.VISIBLE
                }
            } else if (!this) {
                with (binding) {
                    celebrateImage.setImageResource(R.drawable.ic_hooray)
                    description.text = getString(R.string.setup_wizard_page4_success)
                    detail.visibility = View.GONE
                }
            }
        }
    }

    override fun initViews() {
        initUI()
    }

    override fun initListeners() {
        // Sets the same LiveData that page 3 sets to "page3", here with the value "page4".
        binding.btnSetupPage4.setOnClickListener {
            val page4 = "page4"
            viewModel.getRegisterEmail().value = page4
        }
    }

    override fun initObservers() {
    }
}
