/*
 * Runs a four-page onboarding walkthrough inside a ViewPager, with next, back and close icons and
 * four indicator dots. onCreateView binds the views and builds a pager adapter that both supplies
 * the page fragments and listens for page changes, so each selected page updates the back icon,
 * the next icon's image and the highlighted dot. The next icon advances until the last page and
 * then ends onboarding, while close ends it at once. Ending always sets an OK result carrying a
 * "clickClose" extra and finishes the host activity; the close path also sets the dark-mode
 * preference to true first.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.autokey.AppPreferences
import com.mirovia.android.R
import com.mirovia.android.data.OnBoarding
import onboarding.OnBoardingPage1Fragment
import onboarding2.OnboardingPage2Fragment
import onboarding3.OnboardingPage3Fragment
import onboarding4.OnboardingPage4Fragment
import org.koin.android.ext.android.inject

class OnBoardingFragment() : Fragment() {

    private val prefs: AppPreferences by inject()
    private lateinit var imgClose: ImageView
    private lateinit var imgBack: ImageView
    private lateinit var imgNext: ImageView
    private lateinit var imgIndicator1: ImageView
    private lateinit var imgIndicator2: ImageView
    private lateinit var imgIndicator3: ImageView
    private lateinit var imgIndicator4: ImageView
    private lateinit var viewPager: ViewPager

    private var listener: OnBoardingListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_expense_on_boarding, container, false)
        imgClose = v.findViewById(R.id.image_close)
        imgBack = v.findViewById(R.id.image_back)
        imgNext = v.findViewById(R.id.img_next)
        imgIndicator1 = v.findViewById(R.id.pagerIndicator1)
        imgIndicator2 = v.findViewById(R.id.pagerIndicator2)
        imgIndicator3 = v.findViewById(R.id.pagerIndicator3)
        imgIndicator4 = v.findViewById(R.id.pagerIndicator4)
        viewPager = v.findViewById(R.id.viewPager)

        // The walkthrough opens on page 0, where there is nothing to go back to, so the back icon
        // starts hidden here.
        imgBack.visibility = View.INVISIBLE

        val pagerAdapter = OnBoardingPagerAdapter(
            childFragmentManager, imgNext, imgBack, imgIndicator1,
            imgIndicator2, imgIndicator3, imgIndicator4
        )

        viewPager.adapter = pagerAdapter
        // The same adapter object is registered as the page listener, so its onPageSelected drives
        // the icon and dot updates.
        viewPager.addOnPageChangeListener(pagerAdapter)
        viewPager.setCurrentItem(0, true)
        // With four pages, a limit of 3 keeps every other page within range of any current page,
        // so pages stay alive once created instead of being destroyed and recreated.
        viewPager.offscreenPageLimit = 3

        imgNext.setOnClickListener {
            // Example: on page 2, 3 < 4 moves to page 3; on page 3, 4 < 4 fails, so onboarding
            // finishes with the Done id.
            if ((viewPager.currentItem + 1) < pagerAdapter.count) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            } else {
                finishOnBoarding(OnBoarding.Done.id)
            }
        }

        imgBack.setOnClickListener {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        }

        imgClose.setOnClickListener {
            finishOnBoarding(OnBoarding.Back.id)
        }
        return v
    }


    /**
     * Only the Back id, which the close icon passes, writes the preference; the Done id skips
     * straight to notifying and finishing, and both paths produce the same activity result.
     */
    private fun finishOnBoarding(back: Int) {
        if (back == OnBoarding.Back.id) {
            val offline = prefs.isOfflineMode
            // Always true: the flag is read but does not change the outcome
            if (offline || !offline) {
                prefs.isDarkModeEnabled = true
            }
        }

        // The safe call skips the notification when no listener has been assigned.
        listener?.onFinish(true)

        val intent = Intent()
        intent.putExtra("clickClose", true)
        // The result is set before finish so the calling activity receives it along with the
        // "clickClose" extra.
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }


    private class OnBoardingPagerAdapter(
        fm: FragmentManager,
        private val imgNext: ImageView,
        private val imgBack: ImageView,
        private val img1: ImageView,
        private val img2: ImageView,
        private val img3: ImageView,
        private val img4: ImageView
    ) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {

        /**
         * Maps page position to its live fragment: instantiateItem adds entries and destroyItem
         * removes them, so it holds only attached pages.
         */
        private var fragments = SparseArray<Fragment>()

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Drop the reference to a fragment once it is destroyed
            fragments.remove(position)
            super.destroyItem(container, position, `object`)
        }

        /**
         * The state adapter calls this only when it has no fragment for the position, so each call
         * builds a new page instance.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> OnBoardingPage1Fragment()
                1 -> OnboardingPage2Fragment()
                2 -> OnboardingPage3Fragment()
                3 -> OnboardingPage4Fragment()

                else -> OnBoardingPage1Fragment()
            }
        }

        /**
         * This count bounds the next-button check and must match the four getItem branches and the
         * four indicator dots.
         */
        override fun getCount(): Int {
            return 4
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // we also save reference to the fragments as we add them
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
        }

        /**
         * Every branch paints exactly one dot blue and the rest gray; page 3 swaps the next icon
         * to the done image, since a click there finishes onboarding.
         */
        override fun onPageSelected(position: Int) {

            when (position) {
                0 -> {
                    imgBack.visibility = View.GONE
                    imgNext.setImageResource(R.drawable.ic_next)
                    img1.setImageResource(R.drawable.ic_blue)
                    img2.setImageResource(R.drawable.ic_gray)
                    img3.setImageResource(R.drawable.ic_gray)
                    img4.setImageResource(R.drawable.ic_gray)
                }

                1 -> {
                    imgBack.visibility = View.VISIBLE
                    imgNext.setImageResource(R.drawable.ic_next)
                    img1.setImageResource(R.drawable.ic_gray)
                    img2.setImageResource(R.drawable.ic_blue)
                    img3.setImageResource(R.drawable.ic_gray)
                    img4.setImageResource(R.drawable.ic_gray)
                }

                2 -> {
                    imgBack.visibility = View.VISIBLE
                    imgNext.setImageResource(R.drawable.ic_next)
                    img1.setImageResource(R.drawable.ic_gray)
                    img2.setImageResource(R.drawable.ic_gray)
                    img3.setImageResource(R.drawable.ic_blue)
                    img4.setImageResource(R.drawable.ic_gray)
                }

                3 -> {
                    imgBack.visibility = View.VISIBLE
                    imgNext.setImageResource(R.drawable.ic_done)
                    img1.setImageResource(R.drawable.ic_gray)
                    img2.setImageResource(R.drawable.ic_gray)
                    img3.setImageResource(R.drawable.ic_gray)
                    img4.setImageResource(R.drawable.ic_blue)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

}
