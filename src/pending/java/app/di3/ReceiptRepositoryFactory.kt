package app.di3

import app.document.service.PaymentDocumentService
import app.document.service.ReceiptService
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolve with named(ServiceQualifier.Receipt.value). Each request builds a new ReceiptService.
 */
val ReceiptRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<ReceiptModel> = {
    ReceiptService(get<ServiceConfig>())
}
