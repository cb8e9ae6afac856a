/*
 * Screen that receives optional tax payments and a description through its intent and passes them
 * to the fragment it hosts. Callers launch it through start from a fragment, so the result returns
 * to that fragment's onActivityResult under the given request code.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.ui.shared.BaseActivity
import app.incometype.TaxPaymentFragment

class TaxPaymentActivity: BaseActivity() {

    companion object {

        fun start(fragment: Fragment, requestCode: Int, taxPayment: TaxPayments?, description: String?) {

            val intent = Intent(fragment.requireContext(), TaxPaymentActivity::class.java)
            // Both extras are written only when tax payments are given; a description passed with
            // null tax payments is dropped.
            taxPayment?.let {
                intent.putExtra("taxPayment", taxPayment)
                intent.putExtra("description", description)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /* Variables */
    private var taxPayments: TaxPayments? = null
    private var description: String = ""

    /* Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tax_payment)

        intent?.let { _intent ->

            if (_intent.hasExtra("taxPayment")) {

                taxPayments = _intent.getSerializableExtra("taxPayment") as TaxPayments
                // A null or missing description becomes an empty string, so the fragment never
                // receives null for it.
                description = _intent.getStringExtra("description") ?: ""
            }
        }

        // This runs only on first creation, so after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, TaxPaymentFragment.newInstance(taxPayments, description))
                .commit()
        }
    }
}
