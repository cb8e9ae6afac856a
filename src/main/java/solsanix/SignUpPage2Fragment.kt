/*
 * Drives the second sign-up wizard page, where the user picks one of three company roles from a
 * horizontal strip of cards. The fragment inflates a data-bound layout and hands it the shared
 * view model. It then observes that model's LiveData: each role flag swaps the header icon and
 * three tip lines, the next-enabled flag unlocks paging on the host activity, and the chosen role
 * is copied into the activity's onboarding model and scrolled into view. The host activity is held
 * only between onAttach and onDetach.
 */
package solsanix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.ui.onBoarding.NewSolsaNixActivity
import com.mirovia.android.ui.onBoarding.SwipeDirection
import app.databinding.ScrollableCardsBinding as NewSignUpWizardPage2FragmentBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignUpPage2Fragment : Fragment() {

    private lateinit var binding: NewSignUpWizardPage2FragmentBinding
    /**
     * These views are looked up once in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultHeaderImg: ImageView
    private lateinit var headerIconImg: ImageView
    private lateinit var firstLineText: TextView
    private lateinit var secondLineText: TextView
    private lateinit var thirdLineText: TextView
    private lateinit var companyRoleScrollView: HorizontalScrollView
    /**
     * Every use goes through safe calls, so wizard updates that arrive while the fragment is
     * detached do nothing.
     */
    private var activity: NewSolsaNixActivity? = null

    companion object {
        fun newInstance() = SignUpPage2Fragment()
    }

    val viewModel: SolsaNixViewModel by lazy {
        getViewModel(clazz = SolsaNixViewModel::class)
    }

    /**
     * Only writes the visibility when it differs. Once hidden, no code in this class shows the
     * default image again.
     */
    private fun hideDefaultHeaderImage() {
        if (defaultHeaderImg.visibility != View.INVISIBLE) {
            defaultHeaderImg.visibility = View.INVISIBLE
        }
    }

    /**
     * A false value does nothing here. The view model starts every flag as false, so the default
     * header remains until a role is chosen.
     */
    private fun showOwnerHeader(isOwner: Boolean) {
        if (isOwner) {
            hideDefaultHeaderImage()
            showHeaderTexts()
            headerIconImg.setImageResource(R.drawable.ic_head_owner)
            firstLineText.setText(R.string.new_sign_up_wizard_page_2_owner_tips_1)
            secondLineText.setText(R.string.new_sign_up_wizard_page_2_owner_tips_2)
            thirdLineText.setText(R.string.new_sign_up_wizard_page_2_owner_tips_3)
        }
    }

    private fun showAccountantHeader(isAccountant: Boolean) {
        if (isAccountant) {
            hideDefaultHeaderImage()
            showHeaderTexts()
            headerIconImg.setImageResource(R.drawable.ic_head_accountant)
            firstLineText.setText(R.string.new_sign_up_wizard_page_2_accountant_tips_1)
            secondLineText.setText(R.string.new_sign_up_wizard_page_2_accountant_tips_2)
            thirdLineText.setText(R.string.new_sign_up_wizard_page_2_accountant_tips_3)
        }
    }

    private fun showStaffHeader(isStaff: Boolean) {
        if (isStaff) {
            hideDefaultHeaderImage()
            showHeaderTexts()
            headerIconImg.setImageResource(R.drawable.ic_head_staff)
            firstLineText.setText(R.string.new_sign_up_wizard_page_2_staff_tips_1)
            secondLineText.setText(R.string.new_sign_up_wizard_page_2_staff_tips_2)
            thirdLineText.setText(R.string.new_sign_up_wizard_page_2_staff_tips_3)
        }
    }

    /**
     * Page index 1 is this page. For example, true enables Next and allows swiping in all
     * directions, while false disables Next and allows only left swipes.
     */
    private fun updateWizardPages(show: Boolean) {
        activity?.setNextEnabledForPage(show, 1)
        if (show) {
            activity?.setAllowedSwipeDirection(SwipeDirection.all)
        } else {
            activity?.setAllowedSwipeDirection(SwipeDirection.left)
        }
    }

    /**
     * The role is written to the activity's onboarding model whether or not the scroll below
     * happens.
     */
    private fun scrollToRole(role: CompanyRole?) {
        activity?.onBoardingModel?.companyRole = role
        // Only scroll the role cards while this page is not the one currently shown
        if (activity?.viewPager?.currentItem != 1) {
            // Maps the role to a card position, for example AccountingAccountant gives 1. A null
            // role or any other role falls back to 0.
            var index = 0
            when (role) {
                CompanyRole.Founder -> index = 0
                CompanyRole.AccountingAccountant -> index = 1
                CompanyRole.Sales -> index = 2
                else -> index = 0
            }
            activity?.scrollToPage(companyRoleScrollView, index, 3)
        }
    }

    private fun showHeaderTexts() {
        if (firstLineText.visibility != View.VISIBLE) {
            firstLineText.visibility = View.VISIBLE
        }
        if (secondLineText.visibility != View.VISIBLE) {
            secondLineText.visibility = View.VISIBLE
        }
        if (thirdLineText.visibility != View.VISIBLE) {
            thirdLineText.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after onCreateView, so the lateinit views are already set. LiveData sends its current
     * value to a new observer, so each handler runs once at once with the current state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.setViewModel(viewModel)

        viewModel.isOwner.observe(viewLifecycleOwner) {
            showOwnerHeader(it)
        }
        viewModel.isAccountant.observe(viewLifecycleOwner) {
            showAccountantHeader(it)
        }
        viewModel.isStaff.observe(viewLifecycleOwner) {
            showStaffHeader(it)
        }

        viewModel.isNextEnabled.observe(viewLifecycleOwner) {
            updateWizardPages(it)
        }

        viewModel.role.observe(viewLifecycleOwner) {
            scrollToRole(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not NewSolsaNixActivity.
        activity = context as NewSolsaNixActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.new_sign_up_wizard_page2_fragment,
            container,
            false
        )

        // Without a lifecycle owner, binding expressions that read LiveData would not refresh when
        // the values change.
        binding.lifecycleOwner = this

        defaultHeaderImg =
            binding.root.findViewById(R.id.headerContentDescriptionFullImageView)
        headerIconImg =
            binding.root.findViewById(R.id.headerContentDescriptionCompanyTypeIconImageView)
        firstLineText =
            binding.root.findViewById(R.id.headerContentDescriptionFirstLineTextView)
        secondLineText =
            binding.root.findViewById(R.id.headerContentDescriptionSecondLineTextView)
        thirdLineText =
            binding.root.findViewById(R.id.headerContentDescriptionThirdLineTextView)
        companyRoleScrollView = binding.root.findViewById(R.id.companyRoleScrollView)

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so it is not held after detach.
        activity = null
    }
}
