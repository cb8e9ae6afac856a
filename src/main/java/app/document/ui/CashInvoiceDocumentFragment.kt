/*
 * Supplies the cash-invoice variant of the generic document list by overriding its document type
 * and its data source, a handler resolved from Koin under the cash-invoice qualifier.
 */
package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.CashInvoiceModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class CashInvoiceDocumentFragment: DocumentListFragment<CashInvoiceModel>() {

    override val documentType: DocumentType
        get() = DocumentType.CashInvoice

    private val qualifier = named(HandlerQualifier.CashInvoice.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<CashInvoiceModel>> = lazy {
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<CashInvoiceModel>
    }

    /**
     * Delegating to the Lazy moves the Koin lookup, and any failure from a missing definition, to
     * the first getDataSource call instead of construction.
     */
    private val repository: DocumentItemHandler<CashInvoiceModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<CashInvoiceModel> {
        return repository
    }

}
