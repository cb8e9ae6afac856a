/*
 * Ties the document list screen to withholding-tax documents, resolving the dedicated
 * WithholdingTaxDocumentHandler type from Koin under the withholding-tax qualifier.
 */
package app.document.ui

import app.document.WithholdingTaxDocumentHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.WithholdingTaxModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class WithholdingTaxDocumentFragment: DocumentListFragment<WithholdingTaxModel>() {

    override val documentType: DocumentType
        get() = DocumentType.WithHoldingTax

    private val qualifier = named(HandlerQualifier.WithholdingTax.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<WithholdingTaxDocumentHandler> = lazy {
        // Looking up by this class already yields the declared type, so, unlike the other document
        // screens, no cast is needed.
        getKoin().get(WithholdingTaxDocumentHandler::class, qualifier, null)
    }

    private val repository: WithholdingTaxDocumentHandler by repositoryLazy

    override fun getDataSource(): WithholdingTaxDocumentHandler {
        return repository
    }
}
