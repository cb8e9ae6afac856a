package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.QuotationModel
import hg.b_2
import tf.a_2

class QuotationDocumentFragment: DocumentListFragment<QuotationModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Quotation

    /**
     * Must match the qualifier the Quotation handler was registered under.
     */
    private val qualifier = b_2.a(HandlerQualifier.Quotation.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<QuotationModel>> = lazy {
        a_2.a(this).c().e(DocumentItemHandler::class, qualifier, null)
    }

    /**
     * Delegating to the Lazy defers the lookup until getDataSource first reads it.
     */
    private val repository: DocumentItemHandler<QuotationModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<QuotationModel> {
        return repository
    }
}
