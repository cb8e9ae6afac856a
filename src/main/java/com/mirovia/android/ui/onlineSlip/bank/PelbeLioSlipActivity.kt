/*
 * Hosts a PelbeLioFragment, passing it the document type and bank list taken from the launching
 * intent.
 */
package com.mirovia.android.ui.onlineSlip.bank

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.pelbelio.PelbeLioFragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.ui.shared.BaseActivity

class PelbeLioSlipActivity: BaseActivity() {

    /**
     * Holds whichever instance sits in the container, either the restored one or the new one.
     */
    private var fragment: Fragment? = null
    private lateinit var docType: DocumentType
    private var bankModels: List<MyBankModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_online_slip)

        // The "docType" extra must be present and a DocumentType, or the cast throws. The bank
        // list may be null.
        docType = intent.getSerializableExtra("docType") as DocumentType
        bankModels = intent.getParcelableArrayListExtra<MyBankModel>("bankModel")

        // A fresh fragment is added only on first creation; on recreation the restored one is kept.
        fragment = supportFragmentManager.findFragmentById(R.id.container)
            ?: PelbeLioFragment.newInstance(docType, bankModels).also { fragment ->
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
            }
    }
}
