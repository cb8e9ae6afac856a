package app.document.ui

import app.document.WithholdingTaxDocumentHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.WithholdingTaxModel
import hg.b_2
import tf.a_2

class WithholdingTaxDocumentFragment: DocumentListFragment<WithholdingTaxModel>() {

    override val documentType: DocumentType
        get() = DocumentType.WithHoldingTax

    private val qualifier = b_2.a(HandlerQualifier.WithholdingTax.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<WithholdingTaxDocumentHandler> = lazy {
        // Looks up WithholdingTaxDocumentHandler by its own class, where the other lists request
        // DocumentItemHandler.
        a_2.a(this).c().e(WithholdingTaxDocumentHandler::class, qualifier, null)
    }

    /**
     * Resolved on first read and then cached for the fragment's lifetime.
     */
    private val repository: WithholdingTaxDocumentHandler by repositoryLazy

    override fun getDataSource(): WithholdingTaxDocumentHandler {
        return repository
    }
}
