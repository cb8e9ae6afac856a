/*
 * Provides PaymentDocumentService<CashInvoiceModel> as a CashInvoiceRepository over a resolved
 * ServiceConfig; registered as a factory under the CashInvoice qualifier, so each request builds a
 * new one.
 */
package app.di3

import app.document.service.CashInvoiceRepository
import app.document.service.PaymentDocumentService
import com.mirovia.android.models.document.CashInvoiceModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CashInvoiceRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<CashInvoiceModel> = {
    CashInvoiceRepository(get<ServiceConfig>())
}
