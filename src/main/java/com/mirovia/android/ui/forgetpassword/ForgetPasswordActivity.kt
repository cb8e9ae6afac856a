/*
 * Runs the password-reset screen by swapping fragments in one container. An EmailFragment is shown
 * first, and when it reports a verified email through the listener callback, a CloseDialogFragment
 * replaces it. The toolbar's back arrow uses the normal back handling.
 */
package com.mirovia.android.ui.forgetpassword

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity
import ui.CloseDialogFragment
import ui.EmailFragment

class ForgetPasswordActivity : BaseActivity(), EmailFragment.OnEmailVerifiedListener {

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_StatusColorWhite)
        setContentView(R.layout.activity_forget_password)

        findViewById<Toolbar>(R.id.toolbar).run {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { onBackClicked(this@ForgetPasswordActivity, it) }
        }

        // The check keeps the restored fragment when the activity is recreated, instead of adding
        // a new EmailFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, EmailFragment.create(this), EmailFragment::class.simpleName)
                .commit()
        }
    }

    private fun onBackClicked(
        activity: ForgetPasswordActivity,
        view: View
    ) {
        activity.onBackPressed()
    }

    override fun onEmailVerified() {
        // This uses replace without addToBackStack, so the email step is removed and Back does not
        // return to it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, CloseDialogFragment.create(), CloseDialogFragment::class.simpleName)
            .commit()
    }
}
