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
        window.statusBarColor = ContextCompat.getColor(this, R.color.autokey_onboarding_color)
        // Runs on every creation, including recreation, so whatever fragment was restored into
        // R.id.fragment is swapped for a fresh onboarding fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, OnBoardingFragment())
            .commit()
    }
}
