package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.InvoiceModel
import hg.b_2
import tf.a_2

class InvoiceDocumentFragment: DocumentListFragment<InvoiceModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Invoice

    /**
     * Must match the qualifier the Invoice handler was registered under.
     */
    private val qualifier = b_2.a(HandlerQualifier.Invoice.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<InvoiceModel>> = lazy {
        a_2.a(this).c().e(DocumentItemHandler::class, qualifier, null)
    }

    /**
     * Resolution is deferred until getDataSource first reads this property.
     */
    private val repository: DocumentItemHandler<InvoiceModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<InvoiceModel> {
        return repository
    }

}
