/*
 * Shows the onboarding page where the user ticks any of five usage purposes, and keeps the chosen
 * purposes in the host activity's onboarding model. onAttach captures the host, onCreateView
 * inflates the bound layout, and onActivityCreated then links the view model and observes its six
 * flags. The combined flag turns the host's Next action on or off for page 3, and each box flag
 * adds or removes one purpose. onResume picks the header image from the stored language setting.
 */
package ui.onboarding.purpose

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.databinding.CheckableOptionsBinding
import com.mirovia.android.R
import com.mirovia.android.data.newSolsaNix.UsingPurpose
import com.mirovia.android.ui.onBoarding.NewSolsaNixActivity
import app.handler.SessionManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.autokey.AppPreferences

class UsingPurposeFragment : Fragment() {

    companion object Factory {
        fun createFragment(): UsingPurposeFragment {
            return UsingPurposeFragment()
        }
    }

    /**
     * Host reference, set in onAttach and cleared in onDetach; every use goes through a null-safe
     * call, so a LiveData callback after detach does not reach the host.
     */
    private var activity: NewSolsaNixActivity? = null
    private lateinit var binding: CheckableOptionsBinding
    val settingManager: AppPreferences by inject()
    val usingPurposeViewModel by viewModel<UsingPurposeViewModel>()
    /**
     * Chosen purposes in the order the user ticked them, with no duplicates; the whole list is
     * copied into the onboarding model after every change.
     */
    private val selectedPurposes = arrayListOf<UsingPurpose>()
    private lateinit var imageView: ImageView

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so binding is already initialized here.
        binding.setViewModel(usingPurposeViewModel)
        // LiveData delivers its current value when observation starts, and the view model starts
        // every flag as false. So Next starts disabled, and each box observer runs once with
        // false.
        usingPurposeViewModel.isAnyHelpCheckBoxChecked.observe(this, Observer { activity?.setNextEnabledForPage(it, 3) })
        usingPurposeViewModel.isHelpCheckBox1Checked.observe(this, Observer { updatePurposes(UsingPurpose.BusinessDocuments, it) })
        usingPurposeViewModel.isHelpCheckBox2Checked.observe(this, Observer { updatePurposes(UsingPurpose.Expenses, it) })
        usingPurposeViewModel.isHelpCheckBox3Checked.observe(this, Observer { updatePurposes(UsingPurpose.ManageInventory, it) })
        usingPurposeViewModel.isHelpCheckBox4Checked.observe(this, Observer { updatePurposes(UsingPurpose.Payrolls, it) })
        usingPurposeViewModel.isHelpCheckBox5Checked.observe(this, Observer { updatePurposes(UsingPurpose.AccountingTransactions, it) })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = context as NewSolsaNixActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {

        this.binding = DataBindingUtil.inflate<CheckableOptionsBinding>(
                inflater,
                R.layout.new_sign_up_wizard_page4_fragment,
                container,
                false
        )
        // Lets the bound layout observe LiveData from the view model that is set later in
        // onActivityCreated.
        binding.lifecycleOwner = this
        imageView = binding.root.findViewById(R.id.headerContentDescriptionImageView)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()

        this.activity = null
    }

    override fun onResume() {
        super.onResume()

        if (SessionManager.Language.TH == settingManager.documentType) {
            imageView.setImageResource(R.drawable.ic_system_with_text_th)
        } else {
            imageView.setImageResource(R.drawable.ic_system_with_text)
        }
    }

    private fun updatePurposes(purpose: UsingPurpose, isChecked: Boolean) {
        if (isChecked) {
            // The membership check keeps a repeated true from adding the same purpose twice.
            if (purpose !in selectedPurposes) selectedPurposes.add(purpose)
        } else {
            selectedPurposes.remove(purpose)
        }
        // Example: ticking Expenses, then BusinessDocuments, gives [Expenses, BusinessDocuments];
        // unticking Expenses leaves [BusinessDocuments]. When the host is detached nothing is
        // written, but the local list still changes.
        activity?.onBoardingModel?.usingPurpose = selectedPurposes.toTypedArray()
    }
}
