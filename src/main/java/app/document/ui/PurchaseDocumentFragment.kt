/*
 * Gives the document list screen its purchase-specific pieces: the purchase document type and a
 * purchase handler resolved through Koin by qualifier.
 */
package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.PurchaseModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class PurchaseDocumentFragment: DocumentListFragment<PurchaseModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Purchase

    private val qualifier = named(HandlerQualifier.Purchase.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<PurchaseModel>> = lazy {
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<PurchaseModel>
    }

    /**
     * The lazy caches its first result, so every getDataSource call returns the same handler
     * instance for this fragment's lifetime.
     */
    private val repository: DocumentItemHandler<PurchaseModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<PurchaseModel> {
        return repository
    }
}
