/*
 * Runs a four-page onboarding wizard in a view pager and keeps the user's progress in one shared
 * OnBoarding model. Buttons and the back key move between pages. Each forward move of one page
 * records the new step and saves it through the view model. Saved progress arriving from the view
 * model moves the pager to the stored page and fills the earlier pages' view models from it.
 * Pressing Next on the last page submits the model. A later profile-mode change then opens the
 * next screen and finishes this one.
 */
package com.mirovia.android.ui.onBoarding

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.mirovia.android.R
import com.mirovia.android.data.DataPusher1
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import app.databinding.OnBoardingBinding

import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog

import onboarding3.OnBoardingViewModel

import app.common.IntentNavigator

import app.autokey.AccountManager

import app.signup.wizard.SolsaNixPage1Fragment

import solsanix.SignUpPage2Fragment

import app.onboarding.businesstype.BusinessTypeFragment

import ui.onboarding.purpose.UsingPurposeFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewSolsaNixActivity : BaseActivity(), AlertDialogFragment.OnDialogListener {

    lateinit var viewPager: MiroViaViewPager
    val settings: AccountManager by inject()
    val viewModel: OnBoardingViewModel by viewModel()
    private var loadingDialog: LoadingDialog? = null
    private val repository: NotificationService by inject()
    /**
     * Index of the page last handled by onPageSelected, or -1 before any page has been handled.
     * Comparing it with the newly selected page tells a single forward step apart from moving back
     * or jumping.
     */
    var lastPageIndex = -1
    private lateinit var pageIndicatorLayout: LinearLayout
    private lateinit var divider: View
    private lateinit var prevButton: Button
    private lateinit var nextButton: Button
    private lateinit var allNextButton: Button
    private lateinit var pagerAdapter: OnBoardingPagerAdapter
    /**
     * Replaced as a whole by applyOnBoardingModel, and otherwise changed only through its step
     * before it is saved or submitted.
     */
    var onBoardingModel: OnBoarding = OnBoarding()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_sign_up_wizard_activity)
        val binding: OnBoardingBinding = DataBindingUtil.setContentView(
            this,
            R.layout.new_sign_up_wizard_activity
        )
        // These lookups run after the data-binding inflation, so they return views from the layout
        // that binding created.
        prevButton = findViewById<Button>(R.id.prevBtn)
        nextButton = findViewById<Button>(R.id.nextBtn)
        allNextButton = findViewById<Button>(R.id.allNextBtn)
        pageIndicatorLayout = findViewById<LinearLayout>(R.id.pagerIndicatorLayout)
        divider = findViewById<View>(R.id.divider)
        viewPager = findViewById<MiroViaViewPager>(R.id.viewPager)
        viewPager.setAllowedSwipeDirection(SwipeDirection.left);
        pagerAdapter = OnBoardingPagerAdapter(supportFragmentManager)
        viewPager.run {
            adapter = pagerAdapter
            // With four pages, a limit of three keeps every page alive from any position, so the
            // adapter's registry normally holds all four fragments.
            offscreenPageLimit = 3
        }
        findViewById<Button>(R.id.prevBtn).setOnClickListener {
            onPrevClicked(this, it)
        }
        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            onNextClicked(this, it)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Buttons are first reset to the default for pages 1 to 3, and the page-specific
            // branches then adjust them. The casts rely on the adapter's fixed page order.
            override fun onPageSelected(position: Int) {
                findViewById<Button>(R.id.nextBtn).visibility = View.VISIBLE
                findViewById<Button>(R.id.prevBtn).visibility = View.VISIBLE
                findViewById<Button>(R.id.allNextBtn).visibility = View.INVISIBLE

                // Only the last page, position 3, shows the get-started label, because Next there
                // submits instead of moving on.
                when (position) {
                    3 -> {
                        findViewById<Button>(R.id.nextBtn).setText(R.string.new_sign_up_wizard_get_started_button)
                    }
                    else -> {
                        findViewById<Button>(R.id.nextBtn).setText(R.string.new_sign_up_wizard_next_button)
                    }
                }

                // Each page's view model is refreshed on selection, so its validity or Next state
                // matches data that may have been entered on other pages.
                when (position) {
                    3 -> {
                        pagerAdapter.getRegisteredFragment(3).let {
                            (it as UsingPurposeFragment).usingPurposeViewModel.updateAnyHelpCheckBoxChecked()
                        }
                    }
                    2 -> {
                        pagerAdapter.getRegisteredFragment(2).let{
                            (it as BusinessTypeFragment).viewModel.updateValidity()
                        }
                    }
                    1 -> {
                        pagerAdapter.getRegisteredFragment(1).let {
                            (it as SignUpPage2Fragment).viewModel.updateNextEnabled()
                        }
                    }
                    // The first page uses the separate all-next button instead of the Prev and
                    // Next pair.
                    0 -> {
                        findViewById<Button>(R.id.nextBtn).visibility = View.INVISIBLE
                        findViewById<Button>(R.id.prevBtn).visibility = View.INVISIBLE
                        findViewById<Button>(R.id.allNextBtn).visibility = View.VISIBLE
                        pagerAdapter.getRegisteredFragment(0).let {
                            (it as SolsaNixPage1Fragment).viewModel.loadFromProfile()
                        }
                    }
                }

                // Indicator order matches page index, so exactly the selected page's dot is shown
                // as active.
                arrayOf<ImageView>(
                    findViewById<ImageView>(R.id.pagerIndicator1),
                    findViewById<ImageView>(R.id.pagerIndicator2),
                    findViewById<ImageView>(R.id.pagerIndicator3),
                    findViewById<ImageView>(R.id.pagerIndicator4))
                    .forEachIndexed { index, imageView ->
                        if (index == position) {
                            imageView.setImageResource(R.drawable.new_sign_up_wizard_pager_indicator_active)
                        } else {
                            imageView.setImageResource(R.drawable.new_sign_up_wizard_pager_indicator_inactive)
                        }
                    }
                // Only a move of exactly one page forward saves progress, and the stored step is
                // one-based. For example, moving from page 1 to page 2 gives step 1 and saves step
                // 3. Moving back, or restoring a jump from -1 to page 2, saves nothing.
                val step = position - lastPageIndex
                if (step == 1) {
                    onBoardingModel.step = position + 1
                    viewModel.saveOnBoarding(onBoardingModel)
                }
                lastPageIndex = position
            }
        })

        viewModel.loadingState.observe(this, { loading ->
            onLoadingChanged(loading)
        })
        viewModel.profileModeState.observe(this, { mode ->
            onProfileModeChanged(mode)
        })
        setupKeyboardListener()
        // The pager is still at page 0 when the first data arrives, so applyOnBoardingModel below
        // handles the case where no page change fires.
        viewModel.onBoardingData.observe(this, {
            // Posted, so a re-created screen applies it only once the pager has restored its pages.
            viewPager.post { onBoardingChanged(it) }
        })
        binding.setViewModel(viewModel)

        // Stored progress is applied in onBoardingChanged whenever onBoardingData emits.
        viewModel.loadOnBoarding()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is dropped without calling dismiss.
        loadingDialog = null
    }

    /**
     * Runs on every global layout pass. It compares the window's visible frame with the full root
     * height to guess whether the soft keyboard is open.
     */
    private fun onKeyboardVisibilityChanged(
        rootView: ViewGroup,
        activity: NewSolsaNixActivity
    ) {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.rootView.height
        // For example, a 2000 px screen with a visible frame 1100 px tall gives 900 px. That is
        // more than 500, so the buttons are hidden.
        val keypadHeight = screenHeight - (rect.bottom - rect.top)
        // The keyboard counts as shown when it covers more than a quarter of the screen
        if (keypadHeight > screenHeight / 4) {
            activity.updateButtonsVisibility(View.GONE)
        } else {
            activity.updateButtonsVisibility(View.VISIBLE)
            if (!isPageIndicatorVisible()) {
                activity.pagerAdapter.getRegisteredFragment(0).let {
                    (it as SolsaNixPage1Fragment).viewModel.loadFromProfile()
                }
            }
        }
    }

    /**
     * On page 0, VISIBLE shows only the indicators and the all-next button, and GONE hides every
     * control. Any other value changes nothing there. On other pages only the indicators, Next and
     * Prev follow the value, and the divider and all-next button keep their state.
     */
    private fun updateButtonsVisibility(visibility: Int) {
        if (viewPager.currentItem == 0) {
            when (visibility) {
                View.VISIBLE -> {
                    pageIndicatorLayout.visibility = visibility
                    allNextButton.visibility = visibility
                    nextButton.visibility = View.INVISIBLE
                    prevButton.visibility = View.INVISIBLE
                    divider.visibility = View.INVISIBLE
                }
                View.GONE -> {
                    pageIndicatorLayout.visibility = visibility
                    allNextButton.visibility = visibility
                    nextButton.visibility = visibility
                    prevButton.visibility = visibility
                    divider.visibility = visibility
                }
            }
        } else {
            pageIndicatorLayout.visibility = visibility
            nextButton.visibility = visibility
            prevButton.visibility = visibility
        }
    }

    /**
     * On page 0 the index is -1, so nothing happens.
     */
    private fun onPrevClicked(activity: NewSolsaNixActivity, view: View) {
        val index = activity.viewPager.currentItem - 1
        if (index >= 0) {
            activity.hideKeyboard()
            activity.viewPager.setCurrentItem(activity.viewPager.currentItem - 1, true)
        }
    }

    /**
     * On pages 0 to 2 this advances one page. On page 3 the index becomes 4, so the model is
     * submitted with step 0 instead.
     */
    private fun onNextClicked(activity: NewSolsaNixActivity, view: View) {
        val index = activity.viewPager.currentItem + 1
        if (index < 4) {
            activity.hideKeyboard()
            activity.viewPager.setCurrentItem(activity.viewPager.currentItem + 1, true)
        } else {
            activity.onBoardingModel.step = 0
            activity.viewModel.submitOnBoarding(activity.onBoardingModel)
        }
    }

    /**
     * Later pages step back one page without hiding the keyboard. Page 0 asks for confirmation,
     * and the answer arrives in the dialog listener callbacks at the end of this class.
     */
    override fun onBackPressed() {
        if (viewPager.currentItem > 0) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        } else {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.new_sign_up_wizard_alert_dialog_message))
                .setPositiveButton3(R.string.new_sign_up_wizard_alert_dialog_position_button)
                .setNegativeButton3(R.string.new_sign_up_wizard_alert_dialog_negative_button)
                .show2(supportFragmentManager)
        }
    }

    /**
     * A null mode, or any mode other than these two, leaves the user on this screen.
     */
    private fun onProfileModeChanged(mode: ProfileMode?) {
        if (mode == ProfileMode.OnBoarding) {
            IntentNavigator.openSolsaNix(this, settings)
            setResult(Activity.RESULT_OK)
            finish()
        }
        if (mode == ProfileMode.MainApp) {
            startActivity(Intent(this, MainActivity::class.java))
            setResult(Activity.RESULT_OK)
            finish()
            // The event is posted only if HomeActivity currently holds a bus, because of the safe
            // call.
            HomeActivity.eventBus?.post(DataPusher1())
        }
    }

    private fun onLoadingChanged(loading: Boolean) {
        setLoadingVisible(loading)
    }

    /**
     * The listener is never removed, so it lives as long as the content view's tree observer.
     */
    fun setupKeyboardListener() {
        val activity = this
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        rootView.getViewTreeObserver().addOnGlobalLayoutListener {
            onKeyboardVisibilityChanged(rootView, activity)

        }
    }

    /**
     * The user is sent home whether unsubscribing succeeds, fails or returns an error, because the
     * callback ignores both arguments.
     */
    private fun onFirebaseTokenReceived(result: InstanceIdResult) {
        val token = result.token
        repository.unsubscribe(token, object : ResultCallback<Boolean> {
            override fun onResult(r: Boolean?, e: FlowException?) {
                languageManager.resetSettings()
                Intent(this@NewSolsaNixActivity, HomeActivity::class.java).also {
                    startActivity(it)
                }
                finish()
            }
        })
    }

    /**
     * With no saved progress, the wizard starts from a fresh model at step 1, which is page 0.
     */
    private fun onBoardingChanged(onBoarding: OnBoarding?) {
        val value = onBoarding ?: OnBoarding().apply {
            step = 1
        }
        applyOnBoardingModel(value)
    }

    /**
     * Step n opens page n-1. Every earlier page's view model is filled from the same model, so
     * those pages show saved answers when the user goes back. Any other step, such as 0 after
     * submitting, only replaces the model and hides the loader.
     */
    fun applyOnBoardingModel(boarding: OnBoarding) {
        onBoardingModel = boarding
        when (boarding.step) {
            1 -> {
                viewPager.setCurrentItem(0, false)
                pagerAdapter.getRegisteredFragment(0).let {
                    (it as SolsaNixPage1Fragment).viewModel.loadFromProfile()
                }
                // Selecting page 0 while already on it fires no page change, so the first save of
                // step 1 and the start index are handled here, once only.
                if (lastPageIndex == -1 && viewPager.currentItem == 0) {
                    viewModel.saveOnBoarding(onBoardingModel)
                    lastPageIndex = 0
                }
            }
            2 -> {
                viewPager.setCurrentItem(1, false)
                pagerAdapter.getRegisteredFragment(0).let {
                    (it as SolsaNixPage1Fragment).viewModel.populateFromOnBoarding(boarding)
                }
                pagerAdapter.getRegisteredFragment(1).let {
                    (it as SignUpPage2Fragment).viewModel.updateNextEnabled()
                }
            }
            3 -> {
                findViewById<MiroViaViewPager>(R.id.viewPager)
                    .setCurrentItem(2, false)
                pagerAdapter.getRegisteredFragment(0).let {
                    (it as SolsaNixPage1Fragment).viewModel.populateFromOnBoarding(boarding)
                }
                pagerAdapter.getRegisteredFragment(1).let {
                    (it as SignUpPage2Fragment).viewModel.selectRoleFromModel(boarding)
                }
                pagerAdapter.getRegisteredFragment(2).let {
                    (it as BusinessTypeFragment).viewModel.updateValidity()
                }
            }
            4 -> {
                findViewById<MiroViaViewPager>(R.id.viewPager)
                    .setCurrentItem(3, false)
                pagerAdapter.getRegisteredFragment(0).let {
                    (it as SolsaNixPage1Fragment).viewModel.populateFromOnBoarding(boarding)
                }
                pagerAdapter.getRegisteredFragment(1).let {
                    (it as SignUpPage2Fragment).viewModel.selectRoleFromModel(boarding)
                }
                pagerAdapter.getRegisteredFragment(2).let {
                    (it as BusinessTypeFragment).viewModel.applyOnBoarding(boarding)
                }
                pagerAdapter.getRegisteredFragment(3).let {
                    (it as UsingPurposeFragment).usingPurposeViewModel.updateAnyHelpCheckBoxChecked()
                }
            }
        }
        setLoadingVisible(false)
    }

    /**
     * Calls from pages other than the current one are ignored, so an offscreen page cannot change
     * the visible Next button.
     */
    fun setNextEnabledForPage(enabled: Boolean, page: Int) {
        if (viewPager.currentItem == page) {
            nextButton.isEnabled = enabled
        }
    }

    /**
     * Scrolls so that the given indicator is centred on screen. For example, with 800 px of
     * content and 4 pages, each indicator is 200 px. Page 2 starts at 400, so on a 1080 px screen
     * the target is 400 - 540 + 100 = -40, which the scroll view clamps to its range.
     */
    fun scrollToPage(scrollView: HorizontalScrollView, page: Int, pageSize: Int) {
        val horizontalScrollViewWidth = scrollView.getChildAt( 0 ).width
        val indicatorWidth = horizontalScrollViewWidth/pageSize
        val buttonLeft = (page)*indicatorWidth
        val metrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        scrollView.scrollTo(buttonLeft - screenWidth/2 + indicatorWidth/2, 0)
    }

    private fun isPageIndicatorVisible(): Boolean {
        return pageIndicatorLayout.visibility != View.GONE
    }

    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        viewPager.setAllowedSwipeDirection(direction)
    }

    fun setNextEnabled(enabled: Boolean) {
        allNextButton.isEnabled = enabled
    }

    /**
     * At most one loading dialog exists at a time. Showing again while it is visible is a no-op.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(this)
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Builds the four wizard pages in fixed order and tracks which fragment instances are
     * currently attached.
     */
    private inner class OnBoardingPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Maps each page position to its live fragment. The fragments' view models are reached
         * through this map.
         */
        private val registeredFragments = SparseArray<Fragment>()

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> SolsaNixPage1Fragment.newInstance()
                1 -> SignUpPage2Fragment.newInstance()
                2 -> BusinessTypeFragment.newInstance()
                3 -> UsingPurposeFragment.createFragment()
                else -> SolsaNixPage1Fragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return 4
        }

        /**
         * The superclass may return a restored fragment rather than a new one from getItem, so
         * whatever it returns is recorded.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            registeredFragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            registeredFragments.remove(position)
            super.destroyItem(container, position, `object`)
        }

        // A page the pager has restored but not laid out yet comes from the adapter itself.
        fun getRegisteredFragment(position: Int): Fragment = registeredFragments.get(position) ?: instantiateItem(viewPager, position) as Fragment
    }

    /**
     * Runs when the user confirms leaving from the first page. If the token cannot be fetched, the
     * notification unsubscribe is skipped, but the user is still reset and sent home.
     */
    override fun onPositiveClick2(tag: String) {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            onFirebaseTokenReceived(it)
        }.addOnFailureListener {
            languageManager.resetSettings()
            startActivity(Intent(this@NewSolsaNixActivity, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * Cancelling or declining the dialog leaves the user on page 0 with nothing changed.
     */
    override fun onCancelClick2(tag: String) {
    }

    override fun onNegativeClick2(tag: String) {
    }


}
