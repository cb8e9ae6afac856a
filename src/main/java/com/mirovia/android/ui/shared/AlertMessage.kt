/*
 * Shows the title and message from the intent extras in a dialog fragment, or closes at once when
 * both are null or empty.
 */
package com.mirovia.android.ui.shared

import android.os.Bundle
import alertdialog.AlertDialogFragment
import alertdialog.BaseAlertActivity

/**
 * A simple Alert.
 */
class AlertMessage : BaseAlertActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        val message = intent.getStringExtra("message")
        if (title.isNullOrEmpty() && message.isNullOrEmpty()) {
            finish()
        } else {
            runOnUiThread {
                val alertDialogFragment = AlertDialogFragment.Builder()
                        .setTitle3(title ?: "")
                        .setMessage3(message ?: "")
                alertDialogFragment.show2(supportFragmentManager)
            }
        }
    }
}
