/*
 * Hosts SignUpFragment in a single-page sign-up wizard with a toolbar and a progress overlay. The
 * system back button and the toolbar back arrow both open a confirm dialog tagged "logout" instead
 * of leaving. A positive click on that dialog fetches the Firebase instance id token and asks
 * NotificationService to unsubscribe it. Then it resets language settings, starts HomeActivity and
 * finishes the wizard. setProgressVisible is public so hosted code can toggle the overlay.
 */
package com.mirovia.android.ui.newOnBoarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import alertdialog.AlertDialogFragment
import app.signup.SignUpFragment
import com.mirovia.android.R
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject

class SolsaNixSinglePageActivity : BaseActivity(), AlertDialogFragment.OnDialogListener {

    private val authRepository by inject<NotificationService>()
    /**
     * Assigned in onCreate after setContentView, so setProgressVisible cannot run before onCreate.
     */
    private lateinit var progressDialog: View

    //region [ onCreate ]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_sign_up_wizard_single_page)
        progressDialog = findViewById(R.id.progress_dialog)

        // Runs only on first creation; on recreation the restored SignUpFragment is kept.
        if (savedInstanceState == null) {
            val fragment = SignUpFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .commit()
        }

        // Setup back button
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        // setProgressVisible changes this color when it shows the overlay, and hiding the overlay
        // leaves whatever color was last set.
        window.statusBarColor = ContextCompat.getColor(this, R.color.list_row_start_color)
    }//end onCreate

    //endregion

    //region [ onBackPressed ]

    override fun onBackPressed() {
        // Back never finishes the activity directly; only the dialog's positive button leads out.
        // The "logout" tag routes that click to onPositiveClick2.
        AlertDialogFragment.Builder()
            .setTitle3(getString(R.string.new_sign_up_wizard_alert_dialog_title))
            .setMessage3(getString(R.string.new_sign_up_wizard_alert_dialog_message))
            .setPositiveButton3(R.string.new_sign_up_wizard_alert_dialog_position_button)
            .setNegativeButton3(R.string.new_sign_up_wizard_alert_dialog_negative_button)
            .show2(supportFragmentManager, "logout")
    }

    //endregion

    //region [ setProgressVisible ]

    fun setProgressVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the overlay's layout space when hidden.
        progressDialog.visibility = when {
            visible -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.progress_bar)
                View.VISIBLE
            }
            else -> {
                View.INVISIBLE
            }
        }
    }

    //endregion

    //region [ onToolbarBack ]

    private fun setupToolbar(toolbar: Toolbar) {
        // Setup back button
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // The toolbar arrow goes through the same confirm dialog as the system back button.
        toolbar.setNavigationOnClickListener { onToolbarBack(it) }
    }

    private fun onToolbarBack(view: View?) {
        onBackPressed()
    }

    //endregion

    //region [ onPositiveClick2 ]

    override fun onPositiveClick2(tag: String) {
        // Only the "logout" tag is handled, and any other tag does nothing.
        when (tag) {
            "logout" -> {
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
                    val token = instanceIdResult.token
                    // The callback ignores both result and exception, so the app leaves the wizard
                    // whether or not the unsubscribe worked.
                    authRepository.unsubscribe(token, object : ResultCallback<Boolean> {
                        override fun onResult(result: Boolean?, exception: FlowException?) {
                            languageManager.resetSettings()
                            // HomeActivity is started and the wizard is then finished, so it is no
                            // longer on the back stack.
                            val intent = Intent(this@SolsaNixSinglePageActivity, HomeActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    })

                }.addOnFailureListener {
                    // Without a token there is nothing to unsubscribe, so leave the wizard anyway.
                    languageManager.resetSettings()
                    startActivity(Intent(this@SolsaNixSinglePageActivity, HomeActivity::class.java))
                    finish()
                }
            }
        }
    }

    //endregion

    override fun onNegativeClick2(tag: String) {

    }

    /**
     * Negative and cancel clicks do nothing, so after either one the user stays in the wizard.
     */
    override fun onCancelClick2(tag: String) {

    }

}//end SolsaNixSinglePageActivity class
