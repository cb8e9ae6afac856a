package setupwizard

import android.view.View
import app.base.BaseBindingFragment
import app.setupwizard.SetupWizardViewModel
import com.mirovia.android.R
import app.databinding.SetUpWizardPage4Binding

/**
 * Only create() can build this page; it assigns viewModel, which is used before any other setup.
 */
class SetUpWizardPage4Fragment private constructor() : BaseBindingFragment<SetUpWizardPage4Binding>(SetUpWizardPage4Binding::inflate) {
    private lateinit var viewModel: SetupWizardViewModel


    companion object {
        fun create(setupWizardViewModel: SetupWizardViewModel): SetUpWizardPage4Fragment {
            val fragment = SetUpWizardPage4Fragment()
            fragment.viewModel = setupWizardViewModel
            return fragment
        }
    }

    private fun initUI() {

        // With VAT enabled, the detail text is shown; otherwise it is GONE and takes no layout
        // space.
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
        binding.btnSetupPage4.setOnClickListener {
            val page4 = "page4"
            viewModel.getRegisterEmail().value = page4
        }
    }

    override fun initObservers() {
    }
}
