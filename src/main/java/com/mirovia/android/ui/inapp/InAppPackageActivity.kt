/*
 * Shows a package upgrade screen by wrapping a PackageUpgradeFragment. The fragment is built from
 * three launch extras: the origin ("fromName"), a sales id and the requested action
 * ("fromAction"). The view binding is inflated and set as content before the fragment is placed
 * into R.id.container.
 */
package com.mirovia.android.ui.inapp

import android.os.Bundle
import app.databinding.InAppPackageBinding
import app.upgrade.ui.PackageUpgradeFragment
import com.mirovia.android.R
import com.mirovia.android.data.EventFromName
import com.mirovia.android.ui.shared.BaseActivity

class InAppPackageActivity : BaseActivity() {

    // Class Member variable
    private lateinit var binding: InAppPackageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read intent arguments
        val intent = intent
        // Both serializable extras must be present, because a null value fails the non-null cast
        // to the enum type.
        val eventFrom = intent.getSerializableExtra("fromName") as EventFromName
        // When no "salesId" extra was passed, the value is -1.
        val salesId = intent.getIntExtra("salesId", -1)
        val viewAction = intent.getSerializableExtra("fromAction") as InAppViewAction

        binding = InAppPackageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Move to showing package view fragment
        val fragment = PackageUpgradeFragment.newInstance(
            eventFrom,
            salesId,
            viewAction
        )
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    fragment
                )
                .commit()
        }
    }
}
