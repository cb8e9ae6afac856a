/*
 * Screen that receives an optional income type and description through its intent and passes them
 * to the fragment it hosts. Callers launch it through start from a fragment, so the result returns
 * to that fragment's onActivityResult under the given request code.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.IncomeType
import com.mirovia.android.ui.shared.BaseActivity
import app.incometype.IncomeTypeFragment

class IncomeTypeActivity: BaseActivity()  {

    companion object {

        fun start(fragment: Fragment, requestCode: Int, incomeType: IncomeType?, description: String?) {

            val intent = Intent(fragment.requireContext(), IncomeTypeActivity::class.java)
            // Both extras are written only when an income type is given; a description passed with
            // a null income type is dropped.
            incomeType?.let {
                intent.putExtra("incomeType", incomeType)
                intent.putExtra("description", description)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /* Variables */
    private var incomeType: IncomeType? = null
    private var description: String = ""

    /* Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_income_type)

        intent?.let { _intent ->

            if (_intent.hasExtra("incomeType")) {

                incomeType = _intent.getSerializableExtra("incomeType") as IncomeType
                // A null or missing description becomes an empty string, so the fragment never
                // receives null for it.
                description = _intent.getStringExtra("description") ?: ""
            }
        }

        // This runs only on first creation, so after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, IncomeTypeFragment.newInstance(incomeType, description))
                .commit()
        }
    }
}
