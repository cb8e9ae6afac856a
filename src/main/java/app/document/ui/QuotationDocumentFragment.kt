/*
 * Adapts the generic document list to quotations, declaring the quotation type and backing the
 * list with a quotation handler drawn from Koin.
 */
package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.QuotationModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class QuotationDocumentFragment: DocumentListFragment<QuotationModel>() {

    override val documentType: DocumentType
        get() = DocumentType.Quotation

    private val qualifier = named(HandlerQualifier.Quotation.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<QuotationModel>> = lazy {
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<QuotationModel>
    }

    private val repository: DocumentItemHandler<QuotationModel> by repositoryLazy

    /**
     * Returns the cached handler; only the first call performs the Koin lookup, so it must not run
     * before Koin has been started.
     */
    override fun getDataSource(): DocumentItemHandler<QuotationModel> {
        return repository
    }
}
