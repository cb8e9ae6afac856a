/*
 * Hosts the sign-in screen: it applies a white status-bar theme, inflates the toolbar layout and
 * adds the login fragment once.
 */
package com.mirovia.android.ui.signIn

import android.os.Bundle
import android.view.Menu
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity
import app.signin.LoginFragment

class SignInActivity : BaseActivity() {

    /* Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so the inflated views use it.
        setTheme(R.style.AppTheme_StatusColorWhite)
        setContentView(R.layout.main_activity_expanded_toolbar)

        if (savedInstanceState == null) {

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, LoginFragment.newInstance(), "signinfragment")
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu) = true
}
