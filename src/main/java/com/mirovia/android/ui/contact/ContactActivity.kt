package com.mirovia.android.ui.contact

import android.os.Bundle
import base.FragmentHostActivity
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType

/**
 * Contact picker of the document screens: shows the contact list for the "document_type" extra.
 * Started with "request_code" 33, the list hands the picked contact back in the "contact" extra.
 */
class ContactActivity : FragmentHostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val documentType = intent.getSerializableExtra("document_type") as DocumentType
        val requestCode = intent.getIntExtra("request_code", 0)
        // After recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, ContactListFragment.newInstance(documentType, requestCode))
                .commit()
        }
    }
}
