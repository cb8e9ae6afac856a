/*
 * Runs a four-page setup wizard in a ViewPager filled by an inner FragmentStatePagerAdapter, with
 * swiping turned off so that pages change only from code. LiveData streams on the view model steer
 * the flow. One stream carries a page key, and the activity validates, submits or starts watching
 * the profile mode for it. Another advances after submission or shows an error alert, and a third
 * shows or hides one loading dialog. Back steps one page back and leaves only from the first page,
 * and choosing the main-app profile mode opens the main screen and finishes with RESULT_OK.
 */
package com.mirovia.android.ui.setupWizard

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import app.common.IntentNavigator
import app.setupwizard.SetupWizardViewModel
import com.mirovia.android.R
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.ui.onBoarding.MiroViaViewPager
import com.mirovia.android.ui.onBoarding.SwipeDirection
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import setupwizard.SetUpWizardPage3Fragment
import setupwizard.SetUpWizardPage4Fragment
import setupwizard.SetupWizardPage1Fragment
import setupwizard.SetupWizardPage2Fragment

class SetupWizardActivity : BaseActivity() {

    private val viewModel: SetupWizardViewModel by viewModel()
    private var loadingDialog: LoadingDialog? = null

    /**
     * Assigned in onCreate; onBackPressed reads it, so it must be set before any back press.
     */
    lateinit var pagerAdapter: SetupPagerAdapter

    /**
     * Assigned in onCreate; setSwipeDirection and onBackPressed use it, so neither may run before
     * onCreate.
     */
    lateinit var viewPager: MiroViaViewPager

    override fun onBackPressed() {
        // Before leaving the third page (index 2), its fragment refreshes its logo state; the safe
        // cast skips the refresh if the registered fragment is another type.
        if (viewPager.currentItem == 2) {
            val fragment: SetUpWizardPage3Fragment? =
                pagerAdapter.getRegisteredFragment(2) as? SetUpWizardPage3Fragment
            fragment?.refreshLogoState()
        }

        // For example, on index 0 the check gives -1 >= 0, which is false, so the default back
        // handling runs and closes the activity.
        if (viewPager.currentItem - 1 >= 0) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_wizard_activity)

        viewPager = findViewById(R.id.viewpager)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setupToolbar(toolbar)

        pagerAdapter = SetupPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        // With four pages, a limit of 3 keeps every page within reach of any current page, so
        // pages already created stay alive and stay in registeredFragments while the user moves
        // between them.
        viewPager.offscreenPageLimit = 3

        // This listener is called when ViewPager page changed
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Close icon on the first page, back arrow on the middle two, and no icon on the
                // last page, so the toolbar offers no way back from the final step.
                when (viewPager.currentItem) {
                    0 -> toolbar?.setNavigationIcon(com.mirovia.android.R.drawable.ic_icon_close)
                    1 -> toolbar?.setNavigationIcon(com.mirovia.android.R.drawable.abc_ic_ab_back_material)
                    2 -> toolbar?.setNavigationIcon(com.mirovia.android.R.drawable.abc_ic_ab_back_material)
                    3 -> toolbar?.navigationIcon = null
                }
                hideKeyboard()
            }

            override fun onPageScrollStateChanged(position: Int) {

            }
        })

        // Swiping is disabled, so only setCurrentItem calls in this class move between pages.
        setSwipeDirection(SwipeDirection.none)
        observeViewModel()
    }

    private fun setupToolbar(toolbar: Toolbar?) {
        toolbar?.setNavigationIcon(com.mirovia.android.R.drawable.ic_icon_close)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Any value other than true from this stream, null included, makes
            // showUploadLogoFailure show the logo-upload alert.
            getSetupWizardInProgress().observe(this@SetupWizardActivity, Observer { showUploadLogoFailure(it == true) })
            getSetupWizardSuccess().observe(this@SetupWizardActivity, Observer { handleSetupResult(it) })
            getRegisterEmail().observe(this@SetupWizardActivity, Observer { handleStepChange(it) })
            getSavingSetupWizardInProgress().observe(this@SetupWizardActivity, Observer { setLoading(it == true) })
        }
    }

    /**
     * Pages one and two advance only when their validation passes. Page three submits, and the
     * move forward then comes from handleSetupResult. Page four starts watching the profile mode.
     * Null or unknown keys do nothing.
     */
    private fun handleStepChange(step: String?) {
        when (step) {
            "page1" -> { // if setup is valid, go to next page
                val valid = viewModel.isValidSetupWizard()
                if (valid) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
            }
            "page2" -> { // check sale type is Supported
                val isSaleTypeSupported = viewModel.isValidSaleType()
                if (isSaleTypeSupported) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
            }
            "page3" -> {
                viewModel.submitSetup()
            }
            "page4" -> {
                // Old observers are removed first so a repeated "page4" key does not stack
                // observers, which would call onProfileModeSelected, and so open the main screen,
                // more than once per change.
                viewModel.getProfileMode().removeObservers(this@SetupWizardActivity)
                viewModel.getProfileMode().observe(this@SetupWizardActivity, Observer {
                    onProfileModeSelected(it)
                })
            }
        }
    }

    private fun showUploadLogoFailure(setupInProgress: Boolean) {
        if (!setupInProgress) {
            val title: String = getString(com.mirovia.android.R.string.alert_upload_logo_title)
            val detail: String = getString(com.mirovia.android.R.string.alert_upload_logo_detail)
            AlertDialogFragment.Builder()
                .setTitle3(title)
                .setMessage3(detail)
                .setPositiveButton3(com.mirovia.android.R.string.ok)
                .show2(supportFragmentManager)
        }
    }

    /**
     * True moves forward one page, false shows the setup error alert, and null does neither.
     */
    private fun handleSetupResult(isSuccess: Boolean?) {
        if (isSuccess == true) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        } else if (isSuccess == false) {
            val title: String = getString(com.mirovia.android.R.string.alert_setup_error_title)
            val detail: String = getString(com.mirovia.android.R.string.alert_setup_error_detail)
            AlertDialogFragment.Builder()
                .setTitle3(title)
                .setMessage3(detail)
                .setPositiveButton3(com.mirovia.android.R.string.ok)
                .show2(supportFragmentManager)
        }
    }

    /**
     * Any profile mode other than MainApp, null included, leaves the wizard open.
     */
    private fun onProfileModeSelected(profileMode: ProfileMode?) {
        if (profileMode == ProfileMode.MainApp) {
            IntentNavigator.openMain(this@SetupWizardActivity)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun setSwipeDirection(direction: SwipeDirection) {
        viewPager.setAllowedSwipeDirection(direction)
    }

    /**
     * Repeated true calls keep the one dialog already shown. False dismisses it and clears the
     * field, so the next true creates a new dialog.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(this)
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    inner class SetupPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Maps a page position to its live fragment. instantiateItem adds entries and destroyItem
         * removes them, so only fragments now attached to the pager can be found.
         */
        private val registeredFragments: SparseArray<Fragment> = SparseArray()

        override fun getCount(): Int {
            return 4
        }

        override fun getItem(position: Int): Fragment {
            // getCount limits positions to 0 through 3; any other position falls back to page one.
            return when (position) {
                0 -> SetupWizardPage1Fragment.create()
                1 -> SetupWizardPage2Fragment.create()
                2 -> SetUpWizardPage3Fragment.create()
                3 -> SetUpWizardPage4Fragment.create()
                else -> SetupWizardPage1Fragment.create()
            }
        }

        fun getRegisteredFragment(position: Int): Fragment {
            return registeredFragments.get(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The base call returns either a fragment the FragmentManager restored or a new one
            // from getItem. Recording it here registers both kinds.
            val fragment = super.instantiateItem(container, position) as Fragment
            registeredFragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            registeredFragments.remove(position)
            super.destroyItem(container, position, `object`)
        }
    }
}
