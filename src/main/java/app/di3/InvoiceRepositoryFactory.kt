/*
 * Provides PaymentDocumentService<InvoiceModel> as an InvoiceService on a resolved ServiceConfig;
 * ModuleDefinition registers it under the Invoice qualifier and binds the InvoiceService class
 * too.
 */
package app.di3

import app.document.service.InvoiceService
import app.document.service.PaymentDocumentService
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val InvoiceRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<InvoiceModel> = {
    InvoiceService(get<ServiceConfig>())
}
