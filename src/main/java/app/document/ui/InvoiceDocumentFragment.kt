/*
 * Specialises the document list screen for invoices by fixing its document type and returning an
 * invoice handler that Koin supplies under the invoice qualifier.
 */
package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.InvoiceModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class InvoiceDocumentFragment: DocumentListFragment<InvoiceModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Invoice

    /**
     * The qualifier's name must match the one the handler was registered under, or the Koin lookup
     * below throws the first time it runs.
     */
    private val qualifier = named(HandlerQualifier.Invoice.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<InvoiceModel>> = lazy {
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<InvoiceModel>
    }

    private val repository: DocumentItemHandler<InvoiceModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<InvoiceModel> {
        return repository
    }

}
