/*
 * Runs an eight-slide intro walkthrough on the IntroActivity2 base. Each slide is an IntroFragment
 * with a title, a detail text, two image resources and a zero-based step index. Skip is turned off
 * at start. Slide changes and the done press are reported to StepEventTracker under
 * EventTracks.StartOver, with the step being left and an action label. Done also finishes the
 * activity and writes false to the hint flag in AppPreferences.
 */
package com.mirovia.android.ui.intro

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import alertdialog.IntroActivity2
import app.autokey.AppPreferences
import app.intro.IntroFragment
import app.tracking.StepEventTracker
import com.mirovia.android.R
import com.mirovia.android.data.EventTracks
import org.koin.android.ext.android.inject

class IntroActivity : IntroActivity2() {

    /**
     * Both services are injected lazily through Koin and resolved on first use.
     */
    private val sessionService by inject<AppPreferences>()
    private val trackerService by inject<StepEventTracker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // add intro fragments
        val newIntroInstance = IntroFragment.Factory::newInstance
        // The last argument is the step index, which must rise with slide order because
        // onSlideChanged compares steps to label a move as next or back.
        addSlide(newIntroInstance(R.string.start_over_page_1_title, R.string.start_over_page_1_detail, R.mipmap.start_over_page_1_th, R.mipmap.start_over_page_1_en, 0))
        addSlide(newIntroInstance(R.string.start_over_page_2_title, R.string.start_over_page_2_detail, R.mipmap.start_over_page_2_th, R.mipmap.start_over_page_2_en, 1))
        addSlide(newIntroInstance(R.string.start_over_page_3_title, R.string.start_over_page_3_detail, R.mipmap.start_over_page_3_th, R.mipmap.start_over_page_3_en, 2))
        addSlide(newIntroInstance(R.string.start_over_page_4_title, R.string.start_over_page_4_detail, R.mipmap.start_over_page_4_th, R.mipmap.start_over_page_4_en, 3))
        addSlide(newIntroInstance(R.string.start_over_page_5_title, R.string.start_over_page_5_detail, R.mipmap.start_over_page_5_th, R.mipmap.start_over_page_5_en, 4))
        addSlide(newIntroInstance(R.string.start_over_page_6_title, R.string.start_over_page_6_detail, R.mipmap.start_over_page_6_th, R.mipmap.start_over_page_6_en, 5))
        addSlide(newIntroInstance(R.string.start_over_page_7_title, R.string.start_over_page_7_detail, R.mipmap.start_over_page_7_th, R.mipmap.start_over_page_7_en, 6))
        addSlide(newIntroInstance(R.string.start_over_page_8_title, R.string.start_over_page_8_detail, R.mipmap.start_over_page_8_th, R.mipmap.start_over_page_8_en, 7))

        setIndicatorColor(
            ContextCompat.getColor(applicationContext, R.color.primary),
            ContextCompat.getColor(applicationContext, R.color.md_black_1000)
        )

        // The skip button starts disabled, so users must page through or press done.
        updateSkipButtonState(false)
        setGoBackLock(true)
        setSwipeLock(false)
    }

    private fun updateSkipButtonState(enabled: Boolean) {
        // Updates both the base class flag and the visible button, keeping the two in step.
        skipButtonEnabled = enabled
        setButtonState(skipButton, enabled)
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // finish() does not stop this method, so the preference write and the tracking call below
        // still run.
        finish()
        sessionService.setHintShown(false)
        // The cast relies on every slide being an IntroFragment, as all slides added in onCreate
        // are; the last step is logged with "done".
        trackerService.trackStep(EventTracks.StartOver, (currentFragment as IntroFragment).step, "done")
    }

    /**
     * The base behaviour is kept unchanged, and skip is disabled from onCreate anyway.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
        // Only moves between two IntroFragments produce a next or back record.
        if(oldFragment is IntroFragment && newFragment is IntroFragment){
            val action = when{
                // Going from step 2 to step 3 logs step 2 as "next", and going from 3 to 2 logs
                // step 3 as "back"; equal steps also count as "back".
                oldFragment.step < newFragment.step -> "next"
                else -> "back"
            }
            trackerService.trackStep(EventTracks.StartOver, oldFragment.step, action)

        }
        else if(oldFragment is IntroFragment && newFragment == null){
            trackerService.trackStep(EventTracks.StartOver, oldFragment.step, "")

        }
    }
}
