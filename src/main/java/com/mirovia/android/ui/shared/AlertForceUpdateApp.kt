/*
 * Shows an update prompt whose only exits either send the user to the store listing or close the
 * activity. The "isForce" extra, false when absent, decides whether the prompt can be cancelled or
 * declined.
 */
package com.mirovia.android.ui.shared

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import alertdialog.AlertDialogFragment
import alertdialog.BaseAlertActivity
import com.mirovia.android.R

/**
 * Asks the user to update the app from the store.
 */
class AlertForceUpdateApp : BaseAlertActivity(), AlertDialogFragment.OnDialogListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isForce = intent.getBooleanExtra("isForce", false)
        val alertDialogFragmentBuilder = AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.force_update))
                .setPositiveButton3(R.string.update)
                .setCancelable(!isForce)
        // With isForce true there is neither a negative button nor cancelling, so the update
        // button is the only way out.
        if (!isForce) alertDialogFragmentBuilder.setNegativeButton3(R.string.cancel)
        alertDialogFragmentBuilder.show2(supportFragmentManager)
    }

    override fun onPositiveClick2(tag: String) {
        try {
            // If no app handles the market scheme, the ActivityNotFoundException falls back to the
            // store's web page; finish runs after either.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mirovia.android")))
        } catch (ex: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mirovia.android")))
        }

        finish()
    }

    override fun onCancelClick2(tag: String) {
        finish()
    }

    override fun onNegativeClick2(tag: String) {
        finish()
    }

}
