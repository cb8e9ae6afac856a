/*
 * Shows the onboarding screen. It inflates the layout, tints the status bar with the onboarding
 * color, and puts an OnBoardingFragment into the R.id.fragment container.
 */
package com.mirovia.android.ui.expenseOnBoarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.onboarding.OnBoardingFragment
import com.mirovia.android.R

class ExpenseOnBoardingActivity : AppCompatActivity() {

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_on_boarding)
        // The color is set on this activity's window, so the tint applies only while this screen
        // is shown.
        window.statusBarColor = ContextCompat.getColor(this, R.color.autokey_onboarding_color)
        // Runs only on first creation; on recreation the fragment restored into
        // R.id.fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, OnBoardingFragment())
                .commit()
        }
    }
}
