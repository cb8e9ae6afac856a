/*
 * Presents the choice for an account registered at the classic app as a non-cancelable dialog
 * fragment and handles its three buttons through the OnNewDialogListener callbacks. The classic
 * and login choices unsubscribe the push token when it can be fetched, reset the language and
 * clear switchStore before leaving, while the company choice just opens CompanyActivity. It
 * repeats showSwitchAppDialog in AlertDialogActivity, with the switchStore clear added.
 */
package com.mirovia.android.ui.shared

import android.content.Intent
import android.os.Bundle
import alertdialog.AlertDialogFragment
import alertdialog.BaseAlertActivity
import app.cyvetix.JalroTixStore
import com.mirovia.android.R
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.company.CompanyActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject

/**
 * Offers the choices for an account registered at the classic app.
 */
class AlertSwitchApp : BaseAlertActivity(),
    AlertDialogFragment.OnNewDialogListener {

    private val authRepository: NotificationService by inject()
    /**
     * Cleared on both the classic-app and login-page paths, never on the company path.
     */
    private val switchStore: JalroTixStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val alertDialogFragmentBuilder = AlertDialogFragment.Builder()
            .setTitle3(getString(R.string.welcome_to_new_mirovia))
            .setMessage3(getString(R.string.this_account_has_registered_at_mirovia_classic))
            .setCancelable(false)
            .setPositiveButton3(R.string.go_to_mirovia_classic)
            .setNegativeButton3(R.string.create_new_company_here)
            .setNaturalButton(R.string.back_to_login_page)
        alertDialogFragmentBuilder.show2(supportFragmentManager)
    }

    override fun onPositiveClick2(tag: String) {
        // The push token lookup is asynchronous. The unsubscribe runs only if the lookup succeeds;
        // if it fails, the language reset, the store clear and forceLogOut still run.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener { instanceIdResult ->
                val deviceToken = instanceIdResult.token
                // onResult ignores both result and error, so the cleanup and forceLogOut follow
                // any unsubscribe outcome; no finish() is called here.
                authRepository.unsubscribe(deviceToken, object : ResultCallback<Boolean> {
                    override fun onResult(result: Boolean?, error: FlowException?) {
                        languageManager.resetSettings()
                        switchStore.clear()
                        forceLogOut()
                    }
                })
            }
            .addOnFailureListener {
                languageManager.resetSettings()
                switchStore.clear()
                forceLogOut()
            }
    }

    /**
     * Cancel closes the activity with no cleanup.
     */
    override fun onCancelClick2(tag: String) {
        finish()
    }

    /**
     * Unlike the company path in AlertDialogActivity, no CLEAR_TOP flag is set; this activity
     * finishes after starting CompanyActivity.
     */
    override fun onNegativeClick2(tag: String) {
        val intent =
            Intent(this@AlertSwitchApp, CompanyActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Handles the neutral button set with setNaturalButton: after the unsubscribe, if the token
     * could be fetched, the language is reset and switchStore cleared, then HomeActivity starts
     * without extra flags and this activity finishes.
     */
    override fun onNaturalClick2(tag: String) {
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener { instanceIdResult ->
                val deviceToken = instanceIdResult.token
                authRepository.unsubscribe(deviceToken, object :
                    ResultCallback<Boolean> {
                    override fun onResult(result: Boolean?, error: FlowException?) {
                        languageManager.resetSettings()
                        switchStore.clear()
                        // back to login page
                        val intent =
                            Intent(this@AlertSwitchApp, HomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                })

            }
            .addOnFailureListener {
                // Same cleanup and navigation as on success, minus the unsubscribe.
                languageManager.resetSettings()
                switchStore.clear()
                startActivity(Intent(this@AlertSwitchApp, HomeActivity::class.java))
                finish()
            }

    }

}
