/*
 * Shows a contact detail screen with a toolbar and hosts one of two detail fragments, picked from
 * the extras of the launching intent. The companion starters build that intent from a fragment,
 * writing the keys docType and detailMode plus either "model" or "documentContact" with
 * isViewOnly, and onCreate reads the same keys back. Back presses from the toolbar or the system
 * go to each hosted fragment that implements BackPressHandler.
 */
package com.mirovia.android.ui.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.ui.shared.BaseActivity
import app.document.contact.ContactDetailFragment
import app.document.contact.DocumentContactDetailFragment
import app.base.BackPressHandler

class ContactDetailActivity : BaseActivity() {

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setSupportActionBar(toolbar)
        // The toolbar arrow goes through onBackPressed, so toolbar back and system back take the
        // same path.
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    // Back handling is delegated to the hosted fragments.
    override fun onBackPressed() {
        // Every handling fragment is notified. super is never called, so the activity does not
        // finish itself here, and if no fragment handles back, nothing happens.
        for (f in supportFragmentManager.fragments)
            if (f is BackPressHandler<*>)
                f.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setupToolbar()
        // Both starters always write docType and detailMode, and the casts rely on those keys.
        val docType = intent!!.getSerializableExtra("docType") as DocumentType
        val detailMode = intent!!.getSerializableExtra("detailMode") as DetailMode
        val hasContactModel = intent!!.hasExtra("model")
        val model = if (hasContactModel) {
            intent!!.getParcelableExtra<ContactModel>("model")
        } else {
            null
        }
        val hasDocumentContactModel = intent!!.hasExtra("documentContact")
        var isViewOnly = false
        val documentContactModel = if (hasDocumentContactModel) {
            // isViewOnly is only read when a document contact was passed, and it defaults to
            // false.
            isViewOnly = intent!!.getBooleanExtra("isViewOnly", false)
            intent!!.getParcelableExtra<DocumentContactModel>("documentContact")
        } else {
            null
        }

        // After recreation the fragment manager restores the earlier fragment, so replacing only
        // on first creation avoids adding a fresh copy.
        if (savedInstanceState == null) {
            // "model" takes precedence over "documentContact". If neither extra is present, no
            // fragment is added.
            if (hasContactModel) {
                supportFragmentManager.beginTransaction().replace(R.id.fragment, ContactDetailFragment.newInstance(detailMode, docType, model!!)).commit()
            } else if (hasDocumentContactModel) {
                supportFragmentManager.beginTransaction().replace(R.id.fragment, DocumentContactDetailFragment.newInstance(
                    detailMode = detailMode,
                    type = docType,
                    isViewOnly = isViewOnly,
                    model = documentContactModel!!)).commit()
            }
        }
    }

    companion object {
        fun startForContact(fragment: Fragment, requestCode: Int?, detailMode: DetailMode, type: DocumentType?, model: ContactModel) {
            val startIntent = Intent(fragment.context, ContactDetailActivity::class.java)
                .putExtra("docType", type)
                .putExtra("detailMode", detailMode)
                .putExtra("model", model)
            // A null requestCode starts the screen without expecting a result. Otherwise the
            // result goes back to the calling fragment.
            requestCode?.let {
                fragment.startActivityForResult(startIntent, requestCode)
            } ?: run {
                fragment.startActivity(startIntent)
            }
        }

        fun startForDocumentContact(fragment: Fragment,
                                    requestCode: Int,
                                    detailMode: DetailMode,
                                    documentType: DocumentType,
                                    isViewOnly: Boolean,
                                    model: DocumentContactModel) {
            val startIntent = Intent(fragment.context, ContactDetailActivity::class.java)
                    .putExtra("docType", documentType)
                    .putExtra("detailMode", detailMode)
                    .putExtra("isViewOnly", isViewOnly)
                    .putExtra("documentContact", model)
            // Document contacts are always opened for a result.
            fragment.startActivityForResult(startIntent, requestCode)
        }
    }
}
