/*
 * Builds the dashboard screen by filling a ViewPager with chart pages and tying it to a TabLayout
 * that the host activity owns. When the trial has expired, it also shows setup controls. The page
 * list depends on whether the purchase-order checker from the profile provider allows printing:
 * all three charts when it does, and only the income chart otherwise. A private adapter supplies
 * the pages and titles and recolors the tabs as pages are selected. Global layout passes can start
 * a bouncing setup-button animation. On resume, a bottom sheet may be fetched and shown through
 * the injected service, which then records that it was shown.
 */
package dashboard

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import alertdialog.NotificationFragment
import app.autokey.AccountManager
import app.common.IntentNavigator
import app.dashboard.income.ChartExpenseFragment
import app.dashboard.income.ChartSummaryFragment
import app.dashboard.income.IncomeChartFragment
import app.handler.ProfileProvider
import app.jalrotix.JalroTixBottomSheet
import app.dorreria.JalroTixService
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.setupWizard.SetupWizardActivity
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject

class DashboardFragment : NotificationFragment() {
    private lateinit var tabLayout: TabLayout
    private lateinit var btnSetup: Button
    private lateinit var iconSetup: ImageView

    /**
     * Zero means the button position has not been captured yet; the first nonzero y read in
     * animateSetupButton is kept from then on.
     */
    private var setupButtonY: Float = 0f
    /**
     * Kept so the animation starts at most once per view and can be cancelled in onDestroyView.
     */
    private var setupAnimator: ObjectAnimator? = null
    /**
     * Held in a field so the same listener instance can be handed to the remove call later.
     */
    private val setupLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { animateSetupButton() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,container,savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)

        val mainActivity = activity as AppCompatActivity
        mainActivity.supportActionBar?.title = getString(R.string.dashboard);

        val viewPager = view.findViewById<View>(R.id.viewpager) as ViewPager

        // The tab strip comes from the activity, not this fragment's view, so it outlives this
        // view; onResume and onDestroy toggle its visibility.
        tabLayout = requireActivity().findViewById<View>(R.id.tablayout) as TabLayout

        tabLayout.setupWithViewPager(viewPager)

        // With printing allowed there are three pages; otherwise the inner when has only an else
        // branch, so any tab visibility yields the single income page.
        val fragmentList = when (config.settings.createChecker(DocumentType.PurchaseOrder).canPrint()) {
            true -> arrayListOf(IncomeChartFragment(), ChartExpenseFragment(), ChartSummaryFragment())
            false -> when (tabLayout.visibility) {
                else -> arrayListOf(IncomeChartFragment())
            }
        }

        // childFragmentManager is used because the chart pages are nested inside this fragment.
        val adapter = DashboardPagerAdapter(requireActivity(), tabLayout, fragmentList, childFragmentManager)
        viewPager.adapter = adapter
        // The adapter also listens for page changes so it can recolor the tabs for the selected
        // page.
        viewPager.addOnPageChangeListener(adapter)
        viewPager.setCurrentItem(0, true)
        // With a limit of two, every page of the three-page list stays created while swiping.
        viewPager.offscreenPageLimit = 2

        btnSetup = view.findViewById(R.id.btn_set_up)
        iconSetup = view.findViewById(R.id.icon_setup)

        btnSetup.setOnClickListener { onSetupClicked(it) }
        iconSetup.setOnClickListener { onIconSetupClicked(it) }
        updateSetupVisibility()

        // Global layout can fire many times; animateSetupButton guards against starting a second
        // animator.
        btnSetup.viewTreeObserver.addOnGlobalLayoutListener(setupLayoutListener)

        return view
    }

    private fun onSetupClicked(view: View) {
        val intent = Intent(requireActivity(), SetupWizardActivity::class.java)
        requireActivity().startActivity(intent)
    }
    private fun onIconSetupClicked(view: View) {
        IntentNavigator.openSetupWizard(requireActivity())
    }

    /**
     * Example: if the button sits at y = 300, it moves between 300 and 285 and reverses each time,
     * with 500 ms per leg after a 200 ms delay. While y reads 0, nothing starts and the next
     * layout pass tries again.
     */
    private fun animateSetupButton() {
        // Capture the Y position if not already done
        if (setupButtonY == 0f) {
            setupButtonY = btnSetup.y
        }

        if (setupButtonY > 0 && setupAnimator == null) {
            // Animate shake effect
            setupAnimator = ObjectAnimator.ofFloat(btnSetup, "y", setupButtonY, setupButtonY - 15).apply {
                repeatCount = ValueAnimator.INFINITE // Shake forever
                repeatMode = ValueAnimator.REVERSE
                startDelay = 200
                duration = 500
                start()
            }
        }
    }

    /**
     * Both setup controls follow the session's trial-expired flag together.
     */
    private fun updateSetupVisibility() {
        if (session.isTrialExpired) {
            btnSetup.visibility = View.VISIBLE
            iconSetup.visibility = View.VISIBLE
        } else {
            btnSetup.visibility = View.GONE
            iconSetup.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(setupLayoutListener)
        // The animator is cancelled and cleared so a recreated view can start a fresh one against
        // its new button.
        setupAnimator?.cancel()
        setupAnimator = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the activity-owned tab strip once this fragment is gone; onResume shows it again
        // only when printing is allowed.
        tabLayout.visibility = View.GONE
    }

    private val sessionLazy = lazy { inject<AccountManager>().value }
    private val session: AccountManager by sessionLazy
    /**
     * On success, this shows the sheet on the activity's fragment manager and then stores the
     * "active" flag, the shown date and an impression whose id falls back to 0 when the model or
     * its salesId is null.
     */
    private fun showJalroTix() {
        jalroTixStore.fetchJalroTix(object : ResultCallback<JalroTixModel> {
            override fun onResult(obj: JalroTixModel?, exception: FlowException?) {
                // Nothing is shown or recorded when an exception came back.
                if (exception != null) return
                JalroTixBottomSheet.newInstance(obj).show(requireActivity().supportFragmentManager,"showJalroTix")
                jalroTixStore.saveCanShow("active")
                jalroTixStore.recordShownDate()
                jalroTixStore.recordImpression(obj?.salesId ?: 0)

            }
        })
    }
    override fun onResume() {
        super.onResume()
        // The service decides on every resume whether the sheet is due.
        if(jalroTixStore.shouldShow()){
            showJalroTix()
        }

        if (config.settings.createChecker(DocumentType.PurchaseOrder).canPrint()) {
            tabLayout.visibility = View.VISIBLE
        }
    }

    private val configLazy = lazy { inject<ProfileProvider>().value }
    private val jalroTixStoreLazy = lazy { inject<JalroTixService>().value }

    private val config: ProfileProvider by configLazy
    private val jalroTixStore: JalroTixService by jalroTixStoreLazy


    /**
     * Serves the prebuilt fragment list as-is, so the page count and order are fixed when the
     * adapter is made.
     */
    private class DashboardPagerAdapter(
        private val context: Context,
        private val tabLayout: TabLayout,
        private val fragments: List<Fragment>,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Position 0 is income and 1 is expense; any other position gets the summary title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> context.getString(R.string.dashboard_title_tab_income)
                1 -> context.getString(R.string.dashboard_title_tab_expense)

                else -> context.getString(R.string.summary)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // No action needed here
        }

        /**
         * Each known position sets the indicator and selected-text color while unselected text
         * stays the year color; positions past 2 leave the colors unchanged.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.primary))
                    tabLayout.setTabTextColors(
                        ContextCompat.getColor(context, R.color.year),
                        ContextCompat.getColor(context, R.color.primary)
                    )
                }
                1 -> {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.chart_pink))
                    tabLayout.setTabTextColors(
                        ContextCompat.getColor(context, R.color.year),
                        ContextCompat.getColor(context, R.color.chart_pink)
                    )
                }
                2 -> {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.chart_gray))
                    tabLayout.setTabTextColors(
                        ContextCompat.getColor(context, R.color.year),
                        ContextCompat.getColor(context, android.R.color.black)
                    )
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // No action needed here
        }
    }
}
