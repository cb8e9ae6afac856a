package com.mirovia.android.ui

import android.os.Bundle
import app.databinding.SettingsDetailBinding
import app.settings.BankAccountFragment
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity

/**
 * Hosts one screen in R.id.container, picked by the "scenario" extra; "bank" shows my bank
 * accounts.
 */
class ContainerActivity : BaseActivity() {

    private lateinit var binding: SettingsDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null && intent.getStringExtra("scenario") == "bank") {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BankAccountFragment.create(), BankAccountFragment::class.simpleName)
                .commit()
        }
    }
}
