/*
 * Shows a maintenance notice in a dialog that cannot be cancelled, with a title and detail read
 * from a JSON "message" extra in the current language. The try-again button shows a progress bar
 * and subscribes to the repository for a response. On a true status it calls dismiss on the
 * injected session object; otherwise it restores the button. Broadcasting the close action
 * finishes the activity, and onDestroy unregisters the receiver and closes the dialog.
 */
package com.mirovia.android.ui.shared

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import alertdialog.BaseAlertActivity
import alertdialog.DismissableStringCallback
import app.handler.SessionManager
import app.network.callback.RawResponseCallback
import com.mirovia.android.R
import com.mirovia.android.models.MaintenanceModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.ResponseCallbacks
import com.mirovia.android.repository.base.service.FlowException
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import org.koin.android.ext.android.inject

class MaintenanceActivity : BaseAlertActivity() {

    companion object {
        /**
         * The same string is used for the receiver's IntentFilter and for the check in onReceive.
         */
        private val ACTION_CLOSE = "com.mirovia.android.ui.shared.MaintenanceActivity.ACTION_CLOSE"

        fun getCloseAction() = ACTION_CLOSE
    }

    /**
     * Both fields resolve lazily through Koin on first access.
     */
    private val repository: ResponseCallbacks by inject()
    private val session: DismissableStringCallback by inject()

    lateinit var myDialog: Dialog
    private lateinit var closeReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout goes into a Dialog, not the activity's content view; setCancelable(false)
        // keeps back presses and outside taps from closing it.
        myDialog = Dialog(this)
        myDialog.setContentView(R.layout.maintenance_activity)
        myDialog.setCancelable(false)

        val title = myDialog.findViewById<View>(R.id.appCompatTextViewTitle) as AppCompatTextView
        val detail = myDialog.findViewById<View>(R.id.appCompatTextViewDetail) as AppCompatTextView
        // A missing extra gives null here, so the let block is skipped and the layout's own text
        // stays.
        val model = Gson().fromJson(intent.getStringExtra("message"), MaintenanceModel::class.java)

        model?.let { data ->
            when (languageManager.documentType) {
                SessionManager.Language.EN -> {
                    title.text = data.titleEN
                    detail.text = data.detailEN
                }
                SessionManager.Language.TH -> {
                    title.text = data.titleTH
                    detail.text = data.detailTH
                }
                else -> {}
            }
        }

        val progressBar = myDialog.findViewById<View>(R.id.progressBar) as ProgressBar
        progressBar.visibility = View.INVISIBLE

        val tryAgentBtn = myDialog.findViewById<View>(R.id.material_unelevated_button) as MaterialButton
        tryAgentBtn.setOnClickListener {
            onTryAgainClicked(progressBar, tryAgentBtn, this@MaintenanceActivity, it)
        }

        myDialog.show()

        // Closes this screen when the close action is broadcast
        closeReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null action compares unequal, so only the close action finishes the activity.
                if (intent?.action.equals(getCloseAction())) {
                    finish()
                }
            }
        }
        // Registered here and unregistered in onDestroy so the two calls stay paired.
        registerReceiver(closeReceiver, IntentFilter(ACTION_CLOSE))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(closeReceiver)

        // Dismissing a dialog that is still showing stops its window from outliving the activity.
        if (myDialog.isShowing) {
            myDialog.dismiss()
        }
    }

    private fun onTryAgainClicked(progressBar: ProgressBar,
                                  tryAgentBtn: MaterialButton,
                                  activity: MaintenanceActivity,
                                  view: View) {

        progressBar.visibility = View.VISIBLE
        // Disabling the button while a request is pending prevents stacked subscriptions from
        // repeated taps.
        tryAgentBtn.isEnabled = false

        activity.repository.subscribeResponse(object : RawResponseCallback<ResponseModel<Any>>() {

            override fun onResult(model: ResponseModel<Any>?, exception: FlowException?) {
                // A null model or a false status both restore the button. The exception argument
                // is not read.
                if (model?.isStatus == true) {
                    activity.session.dismiss()
                } else {
                    progressBar.visibility = View.INVISIBLE
                    tryAgentBtn.isEnabled = true
                }
            }
        })
    }
}
