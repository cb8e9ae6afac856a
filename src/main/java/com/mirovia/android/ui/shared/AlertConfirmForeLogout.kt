/*
 * Shows a non-cancellable alert asking the user to log in again, and uses a MainApplication flag
 * so that a second instance finishes at once while one alert is up. The instance that set the flag
 * clears it in onDestroy. Confirming looks up the Firebase push token and unsubscribes it through
 * NotificationService. It then resets the language settings, finishes the task's activities and
 * starts the app's launch intent.
 */
package com.mirovia.android.ui.shared

import android.content.Intent
import android.os.Bundle
import alertdialog.AlertDialogFragment
import alertdialog.BaseAlertActivity
import com.mirovia.android.MainApplication
import com.mirovia.android.R
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject

class AlertConfirmForeLogout : BaseAlertActivity(), AlertDialogFragment.OnDialogListener {

    private val authRepository: NotificationService by inject()

    /**
     * Only the instance that raised the shared flag clears it. A duplicate that finishes at once
     * therefore leaves the flag set while the first alert is still up.
     */
    private var ownsForceLogoutAlert = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (MainApplication.isForceLogoutAlertShowing() == false) {
            MainApplication.setForceLogoutAlertShowing(true)
            ownsForceLogoutAlert = true

            // With setCancelable(false), the dialog cannot be dismissed by back or an outside tap,
            // so the user has to go through its buttons.
            val alert = AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.alert))
                .setMessage3(getString(R.string.please_try_to_login_again))
                .setCancelable(false)

            alert.show2(this.supportFragmentManager)
        } else {
            this.finish()
        }
    }

    override fun onDestroy() {
        if (ownsForceLogoutAlert) {
            MainApplication.setForceLogoutAlertShowing(false)
        }
        super.onDestroy()
    }

    override fun onPositiveClick2(tag: String) {
        // The push token is unsubscribed first. The restart runs whatever the unsubscribe result
        // or error, and also when the token lookup fails.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            val token = it.token
            this.authRepository.unsubscribe(token, object : ResultCallback<Boolean> {
                override fun onResult(value: Boolean?, e: FlowException?) {
                    // Neither the unsubscribe value nor its error is checked; every result leads
                    // to the same reset and restart.
                    languageManager.resetSettings()
                    val context = baseContext
                    val packageManager = context.packageManager
                    val intent = packageManager
                            .getLaunchIntentForPackage(baseContext
                                    .packageName)
                    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // finishAffinity closes the activities in this task before the launch intent,
                    // with FLAG_ACTIVITY_CLEAR_TOP, starts the app again from its entry screen.
                    finishAffinity()
                    startActivity(intent)
                }

            })
        }.addOnFailureListener {
            // Without a token no unsubscribe is tried, but the reset and restart are the same as
            // on success.
            languageManager.resetSettings()
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finishAffinity()
            startActivity(intent)
        }
    }

    override fun onNegativeClick2(tag: String) {

    }

    /**
     * Finishing here runs onDestroy, which clears the shared flag if this instance set it.
     */
    override fun onCancelClick2(tag: String) {
        finish()
    }
}
