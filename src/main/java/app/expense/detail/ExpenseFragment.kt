/*
 * Hosts a two-page pager holding an autokey list and an expense list, sharing the activity's tab
 * layout and a floating button whose look follows the selected page. onCreateView builds both
 * child fragments, registers this fragment as their listener, and wires a private adapter that is
 * both the pager's source and its page-change listener. The children report back through onResult,
 * which moves to page 0 and adds the model, and onDismissed, which moves to page 1 and reloads the
 * list. On resume, a bottom sheet may be fetched and shown.
 */
package app.expense.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.autokey.AppPreferences
import app.common.AutoKeyListener
import app.dorreria.JalroTixService
import app.jalrotix.JalroTixBottomSheet
import com.mirovia.android.R
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.expenseOnBoarding.ExpenseOnBoardingActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject
import ui.autokey.list.AutokeyListFragment
import ui.autokey.list.ExpenseListFragment

class ExpenseFragment : Fragment(), AutoKeyListener, View.OnClickListener {

    /**
     * Koin's inject resolves lazily, so the service is looked up on first use, which is the
     * shouldShow call in onResume.
     */
    val viewModel by inject<JalroTixService>()
    private val preferences by inject<AppPreferences>()

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    lateinit var faBtn: FloatingActionButton
    /**
     * Both list fragments are created in onCreateView and are the same instances the adapter
     * returns, so calls made through these fields and through getItem reach the same objects.
     */
    lateinit var autoKeyListFragment: AutokeyListFragment
    lateinit var expenseListFragment: ExpenseListFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_expense, container, false)
        faBtn = root.findViewById(R.id.camera_floating_action_btn)
        viewPager = root.findViewById(R.id.viewpager)
        // The tab layout belongs to the hosting activity, not to this fragment's view, so the cast
        // throws if the activity has no view with that id; onResume and onDestroy toggle its
        // visibility because it outlives this fragment.
        tabLayout = activity?.findViewById<TabLayout>(R.id.tablayout) as TabLayout

        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(requireContext(), com.mirovia.android.R.color.primary)
        )
        tabLayout.setTabTextColors(
            ContextCompat.getColor(requireContext(), com.mirovia.android.R.color.year),
            ContextCompat.getColor(requireContext(), com.mirovia.android.R.color.primary)
        )

        autoKeyListFragment = AutokeyListFragment()
        expenseListFragment = ExpenseListFragment()

        // Both children call back into onResult and onDismissed through AutoKeyListener.
        autoKeyListFragment.setListener(this)
        expenseListFragment.setListener(this)
        // Order matters: index 0 must be the AutokeyListFragment and index 1 the
        // ExpenseListFragment, since onResult, onDismissed and onPageSelected cast by position.
        val fragments = arrayListOf(
            autoKeyListFragment,
            expenseListFragment
        )

        val viewPagerAdapter = ViewPageAdapter(
            this.requireActivity(),
            tabLayout,
            fragments,
            faBtn,
            childFragmentManager
        )

        viewPager.adapter = viewPagerAdapter
        viewPager.addOnPageChangeListener(viewPagerAdapter)
        // The change listener is registered before page 1 is selected, so ViewPager dispatches
        // onPageSelected(1) and the button and tab icons start in the list-page state.
        viewPager.setCurrentItem(1, true)
        // With two pages, a limit of 2 keeps both fragments attached while the other one is shown.
        viewPager.offscreenPageLimit = 2

        val pm = activity!!.packageManager
        val hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

        // Without any camera the button is hidden and never gets this click listener, so onClick
        // is reached only on devices that report one.
        if (hasCamera) {
            faBtn.visibility = View.VISIBLE
            faBtn.setOnClickListener(this)
        } else {
            faBtn.visibility = View.GONE
        }

        // The onboarding slides show the first time this screen opens; closing them before the
        // last slide lets them show again (OnBoardingFragment sets the flag back).
        if (preferences.isOfflineMode) {
            preferences.isDarkModeEnabled = false
            startActivity(Intent(requireContext(), ExpenseOnBoardingActivity::class.java))
        }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared tab layout is hidden when this fragment is destroyed and stays hidden until a
        // later onResume shows it again.
        tabLayout.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The sheet is fetched only when shouldShow returns true, while the tab layout is made
        // visible on every resume.
        if (viewModel.shouldShow())
            showJalroTix()

        tabLayout.visibility = View.VISIBLE
    }

    override fun onResult(success: Boolean, model: AutoKeyImageModel) {
        // setCurrentItem updates currentItem at once even with smooth scrolling, so getItem
        // returns the page-0 fragment and the cast to AutokeyListFragment holds.
        viewPager.setCurrentItem(0, true)
        (viewPager.adapter as ViewPageAdapter).getItem(viewPager.currentItem).let {
            (it as AutokeyListFragment).addAutoKeyItem(requireContext(), model)
        }
    }

    override fun onDismissed() {
        // As in onResult, currentItem is already 1 here, so the cast to ExpenseListFragment holds.
        viewPager.setCurrentItem(1, true)
        (viewPager.adapter as ViewPageAdapter).getItem(viewPager.currentItem).let {
            (it as ExpenseListFragment).reloadList()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.camera_floating_action_btn -> {
                // The action follows the tab selected in the shared layout, which
                // setupWithViewPager keeps in step with the pager; any other position does
                // nothing.
                when (tabLayout.selectedTabPosition) {
                    0 -> {
                        autoKeyListFragment.openExpenseCreation()
                    }
                    1 -> expenseListFragment.openCamera()
                }
            }
        }
    }

    private fun showJalroTix() {
        viewModel.fetchJalroTix(object : ResultCallback<JalroTixModel> {
            override fun onResult(response: JalroTixModel?, failure: FlowException?) {
                // The sheet is shown and the three records are made on every callback, with
                // failure not read; a null response is passed to newInstance as is, and a missing
                // response or salesId records impression 0.
                JalroTixBottomSheet.newInstance(response).show(requireActivity().supportFragmentManager,"showJalroTix")
                viewModel.saveCanShow("active")
                viewModel.recordShownDate()
                viewModel.recordImpression(
                    response?.salesId?: 0
                )
            }

        })
    }

    /**
     * Serves the fixed fragment list and restyles the button and tabs when a page is selected.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the current page reach RESUMED, while the
     * other stays at STARTED.
     */
    private class ViewPageAdapter(
        private val context: Activity,
        private val tabLayout: TabLayout,
        private val fragments: List<Fragment>,
        private val faBtn: FloatingActionButton,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
        ViewPager.OnPageChangeListener {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the stored instance instead of creating one, which is what lets
            // ExpenseFragment cast getItem results to the types of its own fields.
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Position 0 gets the scan title; every other position gets the list title.
            return if (position == 0) {
                context.getString(com.mirovia.android.R.string.tab_title_expense_scan)
            } else {
                context.getString(com.mirovia.android.R.string.tab_title_expense_list)
            }
        }

        /**
         * Scroll progress is not used; styling changes only on selection.
         */
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Both tab icons are reset to gray first, so only the selected tab keeps the blue icon
            // set below.
            tabLayout.getTabAt(0)?.icon = ContextCompat.getDrawable(
                context,
                com.mirovia.android.R.drawable.ic_scan_icon_gray
            )
            tabLayout.getTabAt(1)?.icon = ContextCompat.getDrawable(
                context,
                com.mirovia.android.R.drawable.ic_expense_autokey_gray
            )
            // Only positions 0 and 1 are styled, with identical indicator and text colours in both
            // branches; each branch tells the selected page's fragment it is visible.
            when (position) {
                0 -> {
                    faBtn.setImageResource(com.mirovia.android.R.drawable.ic_camera_float_icon_only)
                    faBtn.backgroundTintList = ContextCompat.getColorStateList(
                        context,
                        com.mirovia.android.R.color.pink
                    )

                    tabLayout.getTabAt(0)?.icon = ContextCompat.getDrawable(
                        context,
                        com.mirovia.android.R.drawable.ic_scan_icon_blue
                    )

                    tabLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(context, com.mirovia.android.R.color.primary)
                    )
                    tabLayout.setTabTextColors(
                        ContextCompat.getColor(context, com.mirovia.android.R.color.year),
                        ContextCompat.getColor(context, com.mirovia.android.R.color.primary)
                    )

                    (fragments[0] as AutokeyListFragment).setFragmentVisible(true)
                }
                1 -> {
                    faBtn.setImageResource(com.mirovia.android.R.drawable.ic_add_logo)
                    faBtn.backgroundTintList =
                        ContextCompat.getColorStateList(
                            context,
                            com.mirovia.android.R.color.primary
                        )

                    tabLayout.getTabAt(1)?.icon = ContextCompat.getDrawable(
                        context,
                        com.mirovia.android.R.drawable.ic_expense_autokey_blue
                    )

                    tabLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(context, com.mirovia.android.R.color.primary)
                    )
                    tabLayout.setTabTextColors(
                        ContextCompat.getColor(context, com.mirovia.android.R.color.year),
                        ContextCompat.getColor(context, com.mirovia.android.R.color.primary)
                    )
                    (fragments[1] as ExpenseListFragment).setFragmentVisible(true)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }
}
