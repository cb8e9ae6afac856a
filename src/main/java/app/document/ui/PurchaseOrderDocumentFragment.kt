/*
 * Sets up the document list screen for purchase orders: it declares the purchase-order type and
 * provides a handler for PurchaseOrderModel items, looked up once in Koin by qualifier.
 */
package app.document.ui

import app.document.DocumentItemHandler
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.PurchaseOrderModel
import org.koin.core.qualifier.named
import org.koin.android.ext.android.getKoin

class PurchaseOrderDocumentFragment: DocumentListFragment<PurchaseOrderModel>() {

    override val documentType: DocumentType
        get() = DocumentType.PurchaseOrder

    private val qualifier = named(HandlerQualifier.PurchaseOrder.value)

    // Resolved from the DI container's root scope by the handler qualifier
    private val repositoryLazy: Lazy<DocumentItemHandler<PurchaseOrderModel>> = lazy {
        // No definition parameters are passed, and the result is cast to the purchase-order
        // handler type without a runtime check of its model type.
        getKoin().get(DocumentItemHandler::class, qualifier, null) as DocumentItemHandler<PurchaseOrderModel>
    }

    private val repository: DocumentItemHandler<PurchaseOrderModel> by repositoryLazy

    override fun getDataSource(): DocumentItemHandler<PurchaseOrderModel> {
        return repository
    }
}
