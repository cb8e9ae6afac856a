/*
 * Hosts the onboarding screen: it inflates the view binding as the content view and, on a first
 * creation only, adds a new onboarding fragment to the container.
 */
package com.mirovia.android.ui.document.onboarding

import android.os.Bundle
import app.databinding.EnhanceShareOnBoardingBinding
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity
import onboarding4.OnboardingFragment

class EnhanceShareOnBoardingActivity : BaseActivity() {
    private lateinit var binding: EnhanceShareOnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EnhanceShareOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, OnboardingFragment.newInstance())
                .commit()
        }
    }
}
