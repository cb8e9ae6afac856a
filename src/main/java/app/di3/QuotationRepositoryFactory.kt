/*
 * Provides DocumentService<QuotationModel> as a QuotationService on a resolved ServiceConfig; it
 * is registered under the Quotation qualifier and also bound to QuotationService.
 */
package app.di3

import app.document.service.DocumentService
import app.document.service.QuotationService
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val QuotationRepositoryFactory: Scope.(DefinitionParameters) -> DocumentService<QuotationModel> = {
    QuotationService(get<ServiceConfig>())
}
