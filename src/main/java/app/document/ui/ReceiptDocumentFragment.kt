/*
 * Configures the document list screen for receipts as a read-only list: beside the receipt type
 * and a Koin-resolved handler, it shows only the empty-state header, ignores add and hides the
 * create menu item.
 */
package app.document.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.document.DocumentItemHandler
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.ReceiptModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class ReceiptDocumentFragment: DocumentListFragment<ReceiptModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Receipt

    private val qualifier = named(HandlerQualifier.Receipt.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<ReceiptModel>> = lazy {
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<ReceiptModel>
    }

    private val repository: DocumentItemHandler<ReceiptModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<ReceiptModel> {
        return repository
    }

    override fun setupEmptyView(header: TextView, detail: TextView, imageView: ImageView) {
        // The base setup runs first so the visibility changes below take precedence over whatever
        // it set.
        super.setupEmptyView(header, detail, imageView)

        header.visibility = View.VISIBLE
        detail.visibility = View.GONE
    }

    /**
     * Overridden with no body so the base add behaviour does not run for receipts.
     */
    override fun onAddClicked() {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Expects the menu built by super to contain action_create; if findItem returns null, this
        // access throws.
        menu.findItem(R.id.action_create).isVisible = false

    }
}
