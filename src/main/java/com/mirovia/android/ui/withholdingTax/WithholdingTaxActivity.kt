/*
 * Withholding-tax screen that receives a document type, detail mode, duplicate flag and model
 * through its intent and shows either a suggestion list or the detail form in one container.
 * showDetail swaps in the detail form using the values read in onCreate. Back presses go to
 * fragments that implement BackPressHandler.
 */
package com.mirovia.android.ui.withholdingTax

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BackPressHandler
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.WithholdingTaxSuggestion
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.ui.shared.BaseActivity
import app.incometype.WithholdingTaxDetailFragment
import app.incometype.WithholdingTaxSuggestionFragment

class WithholdingTaxActivity : BaseActivity() {

    companion object {

        /**
         * Every extra is always written, which onCreate relies on because it force-unwraps the
         * document type and the model.
         */
        fun start(fragment: Fragment, requestCode: Int, detailMode: DetailMode, duplicate: Boolean, documentType: DocumentType, model: IWithholdingTaxModel) {

            val intent = Intent(fragment.requireContext(), WithholdingTaxActivity::class.java)
            intent.putExtra(DocumentType::class.java.name, documentType.ordinal)
            intent.putExtra("detailMode", detailMode)
            intent.putExtra("duplicate", duplicate)
            intent.putExtra("model", model)

            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /* Properties */
    private lateinit var documentType: DocumentType
    private lateinit var detailMode: DetailMode
    private var duplicate: Boolean = false
    private lateinit var model: IWithholdingTaxModel

    /* Custom Methods */
    fun showDetail(model: IWithholdingTaxModel, suggestion: WithholdingTaxSuggestion) {

        // The transaction is not added to the back stack, so a back press through the fragment
        // manager does not restore the replaced fragment.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            replace(R.id.container, WithholdingTaxDetailFragment.newInstance(documentType, detailMode, model, suggestion))
            commit()
        }
    }

    /* System Listener */
    override fun onBackPressed() {

        // Each fragment implementing BackPressHandler is told in turn; super is not called, so
        // leaving the screen depends on those handlers.
        supportFragmentManager.fragments.forEach {

            when (it) {

                is BackPressHandler<*> -> {

                    it.onBackPressed()
                }
            }
        }
    }

    /* Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_withholding_tax)

        intent?.let {

            // The document type is passed as its ordinal
            val type = it.getIntExtra(DocumentType::class.java.name, -1)
            // Example: an ordinal of 2 yields the third constant of DocumentType, while -1, the
            // default for a missing extra, becomes null and the !! throws.
            documentType = type.let { value ->
                if (value == -1) null else DocumentType::class.java.enumConstants[value]
            }!!

            detailMode = it.getSerializableExtra("detailMode") as DetailMode
            duplicate = it.getBooleanExtra("duplicate", false)
            model = it.getParcelableExtra<IWithholdingTaxModel>("model")!!
        }

        // Only Create without duplicate starts at the suggestion list; any other mode, or Create
        // with duplicate set, opens the detail form directly with WithholdingTaxSuggestion.None.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, if (detailMode == DetailMode.Create && !duplicate) WithholdingTaxSuggestionFragment.newInstance(model)
                else WithholdingTaxDetailFragment.newInstance(documentType, detailMode, model, WithholdingTaxSuggestion.None))
                .commit()
        }
    }
}
