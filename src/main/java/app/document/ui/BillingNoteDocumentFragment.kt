/*
 * Connects the generic document list screen to billing notes: it names the document type and hands
 * the list a billing-note handler, fetched from Koin on first use and then kept.
 */
package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.BillingNoteModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class BillingNoteDocumentFragment: DocumentListFragment<BillingNoteModel>() {

    override val documentType: DocumentType
        get() = DocumentType.BillingNote

    private val qualifier = named(HandlerQualifier.BillingNote.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<BillingNoteModel>> = lazy {
        // The cast is unchecked because generics are erased, so a mismatched model type would
        // surface only when items are read.
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<BillingNoteModel>
    }

    private val repository: DocumentItemHandler<BillingNoteModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<BillingNoteModel> {
        return repository
    }
}
