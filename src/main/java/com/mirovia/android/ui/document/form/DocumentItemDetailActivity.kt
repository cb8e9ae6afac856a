/*
 * Hosts DocumentItemDetailFragment for editing a single document item. start packs the item, the
 * document type, the mode and the updateEnable flag into an Intent and launches it for a result.
 * onCreate first resolves a DocumentItemHandler for the document type, then adds the fragment only
 * on a fresh creation. Each attached fragment receives that handler and is stored, so that back
 * presses, including the toolbar arrow, ask it to show its unsaved-changes dialog instead of
 * closing the screen.
 */
package com.mirovia.android.ui.document.form

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.document.DocumentItemHandler
import app.permission.DocumentItemDetailFragment
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class DocumentItemDetailActivity : BaseActivity() {
    /**
     * Stays null until a fragment attaches; a back press does nothing while it is null.
     */
    private var detailFragment: DocumentItemDetailFragment? = null
    private lateinit var handler: DocumentItemHandler<IDocumentModel>

    /**
     * Maps seven document types to handler qualifiers; any other type throws, so the activity
     * cannot be created for it.
     */
    private fun initHandler(docType: DocumentType) {
        val qualifier: String = when (docType) {
            DocumentType.Quotation -> HandlerQualifier.Quotation.value
            DocumentType.BillingNote -> HandlerQualifier.BillingNote.value
            DocumentType.Invoice -> HandlerQualifier.Invoice.value
            DocumentType.Receipt -> HandlerQualifier.Receipt.value
            DocumentType.CashInvoice -> HandlerQualifier.CashInvoice.value
            DocumentType.PurchaseOrder -> HandlerQualifier.PurchaseOrder.value
            DocumentType.Purchase -> HandlerQualifier.Purchase.value
            else -> throw Exception("DocumentDetailActivity2: not implement document type for documentHandler")
        }
        // The handler is looked up in the dependency container by the document's qualifier.
        this.handler = getKoin().get(DocumentItemHandler::class, named(qualifier), null) as DocumentItemHandler<IDocumentModel>
    }

    @SuppressLint("PrivateResource")
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.edit_product)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setSupportActionBar(toolbar)
        // The toolbar back arrow goes through onBackPressed, so it also shows the unsaved-changes
        // dialog.
        toolbar.setNavigationOnClickListener { view: View ->
            this.onNavigationClick(this, view)
        }
    }

    private fun onNavigationClick(activity: DocumentItemDetailActivity, view: View) {
        activity.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, which re-attaches a restored fragment, and before the
        // fragment is added below, because onAttachFragment reads the lateinit handler.
        this.initHandler(intent!!.getSerializableExtra("docType") as DocumentType)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setupToolbar()
        // The productItem extra is required; if it is missing, !! throws.
        val productItem = intent!!.getParcelableExtra<Parcelable>("productItem")!! as IDocumentItemModel
        val detailMode = intent!!.getSerializableExtra("detailMode") as DetailMode
        // Defaults to true when the caller did not set the extra.
        val updateEnable = intent!!.getBooleanExtra("updateEnable", true)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment,
                    DocumentItemDetailFragment.newInstance(
                        mode = detailMode,
                        productItem = productItem,
                        updateEnable = updateEnable
                    )
                ).commit()
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        (fragment as DocumentItemDetailFragment).handler = getHandler()
        this.setDetailFragment(fragment)
    }

    fun getHandler(): DocumentItemHandler<IDocumentModel> {
        return this.handler
    }

    /**
     * Fragments that are already attached keep the handler they were given.
     */
    fun setHandler(documentItemHandler: DocumentItemHandler<IDocumentModel>) {
        this.handler = documentItemHandler
    }

    /**
     * super is not called, so the activity closes only if the fragment closes it.
     */
    override fun onBackPressed() {
        this.detailFragment?.showUnsavedChangesDialog()
    }

    fun setDetailFragment(detailFragment: DocumentItemDetailFragment?) {
        this.detailFragment = detailFragment
    }

    companion object {
        fun start(
            fragment: Fragment,
            documentType: DocumentType,
            productItem: IDocumentItemModel,
            detailMode: DetailMode,
            updateEnable: Boolean,
        ) {
            val intent = Intent(fragment.context, DocumentItemDetailActivity::class.java)
            intent.putExtra("productItem", productItem)
            intent.putExtra("docType", documentType)
            intent.putExtra("detailMode", detailMode)
            intent.putExtra("updateEnable", updateEnable)
            // The result comes back to the calling fragment's onActivityResult under request code
            // 77.
            fragment.startActivityForResult(intent, 77)
        }
    }
}
