package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.PurchaseModel
import hg.b_2
import tf.a_2

class PurchaseDocumentFragment: DocumentListFragment<PurchaseModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Purchase

    /**
     * Must match the qualifier the Purchase handler was registered under.
     */
    private val qualifier = b_2.a(HandlerQualifier.Purchase.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<PurchaseModel>> = lazy {
        a_2.a(this).c().e(DocumentItemHandler::class, qualifier, null)
    }

    /**
     * Resolution is deferred until getDataSource first reads this property.
     */
    private val repository: DocumentItemHandler<PurchaseModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<PurchaseModel> {
        return repository
    }
}
