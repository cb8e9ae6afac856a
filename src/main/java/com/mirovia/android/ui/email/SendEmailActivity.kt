/*
 * Screen that reads the document type, id, serial and sender name from the launching intent and
 * hosts a send-email fragment built from them. After recreation it reuses the tagged fragment
 * instance instead of building a new one. The stored fragment reference is used at destroy to
 * report a cancel.
 */
package com.mirovia.android.ui.email

import android.os.Bundle
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.ui.shared.BaseActivity
import email.attachment.SendEmailFragment

class SendEmailActivity : BaseActivity() {

    private lateinit var sendEmailFragment: SendEmailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_email)

        // The cast and the !! on the serial throw if those extras are absent. A missing id falls
        // back to 0, and a missing sender name falls back to an empty string.
        val documentType = intent.getSerializableExtra("docType") as DocumentType
        val documentId = intent.getIntExtra("documentId", 0)
        val documentSerial = intent.getStringExtra("documentSerial")!!
        val fromName = intent.getStringExtra("fromName") ?: ""

        // Finding the fragment by its class-name tag picks up the instance the manager restored,
        // so recreation adds no duplicate. Both branches assign the lateinit field before
        // onDestroy can read it.
        val restoredFragment = supportFragmentManager.findFragmentByTag(SendEmailFragment::class.simpleName) as SendEmailFragment?
        if (restoredFragment != null) {
            sendEmailFragment = restoredFragment
        } else {
        sendEmailFragment = SendEmailFragment.newInstance(documentType, documentId, documentSerial, fromName)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, sendEmailFragment, SendEmailFragment::class.simpleName)
            .commit()
        }
    }

    /**
     * trackCancel runs on every destroy except a configuration change, including after a send, and must stay before
     * super.onDestroy.
     */
    override fun onDestroy() {
        if (!isChangingConfigurations) sendEmailFragment.trackCancel()
        super.onDestroy()
    }
}
