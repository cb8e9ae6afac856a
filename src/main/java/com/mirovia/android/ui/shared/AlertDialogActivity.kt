/*
 * Turns a socket message into a blocking confirm dialog and, once the user taps OK, runs the
 * follow-up for its mode, which is read from the launching intent. A kick unsubscribes the
 * device's push token and returns to HomeActivity. An update or delete reloads the profile behind
 * a loading dialog and routes by the returned ProfileMode, and the IsSwitchApp mode opens a
 * three-way choice built in place with AlertDialog. The intent must carry the "mode", "title" and
 * "message" extras, and back presses are ignored so the dialogs are the only way out.
 */
package com.mirovia.android.ui.shared

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import alertdialog.BaseAlertActivity
import alertdialog.ConfirmDialog
import alertdialog.LoadingDialog
import app.autokey.AccountManager
import app.autokey.SessionManager
import app.common.IntentNavigator
import app.handler.ProfileProvider
import com.mirovia.android.R
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.SocketMessageMode
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.company.CompanyActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject

/**
 * Shows the dialog for a socket message and acts on its mode.
 */
class AlertDialogActivity : BaseAlertActivity() {

    /**
     * Supplies the stored token whose refresh token reloadProfileAndNavigate passes to checkEmail.
     */
    private val profileManager by inject<ProfileProvider>()
    /**
     * Makes the profile calls (checkEmail, refreshProfile) and is handed to IntentNavigator for
     * the onboarding route.
     */
    private val profileService by inject<AccountManager>()
    /**
     * Used only to unsubscribe the push token before leaving for home, login or forceLogOut.
     */
    private val authRepository: NotificationService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires a SocketMessageMode in the "mode" extra; title and message may be null
        // and go to ConfirmDialog as they are.
        val messageMode = intent.getSerializableExtra("mode") as SocketMessageMode
        val title = intent.getStringExtra("title")
        val message = intent.getStringExtra("message")
        // The OK handler dismisses the dialog before dispatching, so the loading dialog or next
        // screen opens with nothing behind it; any mode other than the three listed just closes
        // the dialog and leaves this activity open.
        val dialog = ConfirmDialog(this, title, message, getString(R.string.ok), null) { d, _ ->
            d.dismiss()
            when (messageMode) {
                SocketMessageMode.KickUser -> refreshPushTokenAndGoHome()
                SocketMessageMode.Update -> loadProfileForUpdate()
                SocketMessageMode.Delete -> reloadProfileAndNavigate()
                else -> {
                }
            }
        }.apply {
            // Not cancelable, so a tap outside cannot skip the mode's action.
            setCancelable(false)
        }
        dialog.showDialog()
    }

    private fun refreshPushTokenAndGoHome() {
        // The token lookup is asynchronous. The unsubscribe runs only after it succeeds; if it
        // fails, the language is reset and HomeActivity opened without unsubscribing.
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { instanceIdResult ->
                    val deviceToken = instanceIdResult.token
                    // onResult runs on both success and error, and neither result nor error is
                    // checked, so the reset and navigation happen either way.
                    authRepository.unsubscribe(deviceToken, object : ResultCallback<Boolean> {
                        override fun onResult(result: Boolean?, error: FlowException?) {
                            languageManager.resetSettings()
                            val intent = Intent(this@AlertDialogActivity, HomeActivity::class.java).apply {
                                // CLEAR_TOP removes the activities above an existing HomeActivity
                                // in the task, including this one; finish() is not called on this
                                // path.
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                            startActivity(intent)
                        }
                    })
                }
                .addOnFailureListener {
                    languageManager.resetSettings()
                    val intent = Intent(this@AlertDialogActivity, HomeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startActivity(intent)
                }
    }

    private fun reloadProfileAndNavigate() {
        val alertDialog = LoadingDialog.show(this)
        // Both the stored token and its refresh token must be non-null here, as the !! operators
        // throw otherwise.
        val tokenDao = profileManager.token!!
        val refreshToken = tokenDao.refreshToken!!
        // Success routes by ProfileMode and then dismisses the loading dialog; error only
        // dismisses it, with no navigation.
        profileService.checkEmail(refreshToken, object : SessionManager.ProfileCallback {
            override fun onSuccess(profileMode: ProfileMode, profile: MeModel?) {
                navigateByProfileMode(profileMode)
                alertDialog.dismiss()
            }

            override fun onError(error: FlowException?) {
                alertDialog.dismiss()
            }
        })
    }

    /**
     * Each exit route starts its screen with CLEAR_TOP and finishes this activity, except
     * IsSwitchApp, which keeps it open under the choice dialog, and any other mode, which does
     * nothing.
     */
    private fun navigateByProfileMode(profileMode: ProfileMode) {
        when (profileMode) {
            ProfileMode.OnBoarding -> {
                // Onboarding is opened by IntentNavigator, which receives profileService and the
                // CLEAR_TOP flag.
                IntentNavigator.openSolsaNixWithFlags(
                    this,
                    profileService,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                finish()
            }
            ProfileMode.CompanyView -> {
                val intent = Intent(this@AlertDialogActivity, CompanyActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
                finish()
            }
            ProfileMode.IsSwitchApp -> {
                showSwitchAppDialog()
            }
            ProfileMode.MainApp -> {
                val mainIntent = Intent(this@AlertDialogActivity, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(mainIntent)
                finish()
            }
            else -> {

            }
        }
    }

    /**
     * Same flow as reloadProfileAndNavigate but through refreshProfile, which needs no refresh
     * token from this class.
     */
    private fun loadProfileForUpdate() {
        val alertDialog = LoadingDialog.show(this)
        profileService.refreshProfile(
            object : SessionManager.ProfileCallback {
                override fun onSuccess(profileMode: ProfileMode, profile: MeModel?) {
                    navigateByProfileMode(profileMode)
                    alertDialog.dismiss()
                }

                override fun onError(error: FlowException?) {
                    alertDialog.dismiss()
                }

            }
        )
    }

    /**
     * Offers three exits: the classic app via forceLogOut, a new company here, or the login page.
     * Both non-company paths unsubscribe the push token first, when the token can be fetched.
     */
    private fun showSwitchAppDialog() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.welcome_to_new_mirovia))
                .setMessage(getString(R.string.this_account_has_registered_at_mirovia_classic))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.go_to_mirovia_classic)) { dialog, which ->
                    FirebaseInstanceId.getInstance().instanceId
                        .addOnSuccessListener { instanceIdResult ->
                            val deviceToken = instanceIdResult.token
                            authRepository.unsubscribe(deviceToken, object : ResultCallback<Boolean> {
                                override fun onResult(result: Boolean?, error: FlowException?) {
                                    languageManager.resetSettings()

                                    // forceLogOut runs whatever the unsubscribe outcome, since
                                    // onResult ignores its arguments; this path does not call
                                    // finish() itself.
                                    forceLogOut()
                                }
                            })
                        }
                        .addOnFailureListener {
                            languageManager.resetSettings()

                            forceLogOut()
                        }
                }.setNegativeButton(getString(R.string.create_new_company_here)) { dialog, which ->
                    val intent = Intent(this, CompanyActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startActivity(intent)
                    finish()
                }.setNeutralButton(getString(R.string.back_to_login_page)) { dialog, which ->
                    FirebaseInstanceId.getInstance().instanceId
                        .addOnSuccessListener { instanceIdResult ->
                            val deviceToken = instanceIdResult.token
                            authRepository.unsubscribe(deviceToken, object : ResultCallback<Boolean> {
                                override fun onResult(result: Boolean?, error: FlowException?) {
                                    languageManager.resetSettings()

                                    // back to login page
                                    val intent = Intent(this@AlertDialogActivity, HomeActivity::class.java)
                                    // Unlike the kick path, HomeActivity is started without
                                    // CLEAR_TOP, and this activity is finished instead.
                                    startActivity(intent)

                                    finish()
                                }
                            })

                        }
                        .addOnFailureListener {
                            languageManager.resetSettings()
                            // Mirrors the success path, minus the unsubscribe.
                            startActivity(Intent(this@AlertDialogActivity, HomeActivity::class.java))
                            finish()
                        }
                }.show()
    }

    /**
     * Left empty so back cannot close the activity while a dialog or an asynchronous lookup is
     * pending.
     */
    override fun onBackPressed() {
        // nothing
    }
}
