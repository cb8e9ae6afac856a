/*
 * Displays its page from a layout and holds no state or listeners. The inflated view is returned
 * unattached, and the fragment manager places it into the container.
 */
package onboarding4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mirovia.android.R

/**
 * Page 4 of the expense onboarding shown by OnBoardingFragment.
 */
class OnboardingPage4Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expense_on_boarding_page4, container, false)
    }
}
