package app.di3

import app.document.service.PaymentDocumentService
import app.document.service.ReceiptRepository
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolve with named(ServiceQualifier.Receipt.value). Each request builds a new ReceiptRepository.
 */
val ReceiptRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<ReceiptModel> = {
    ReceiptRepository(get<ServiceConfig>())
}
