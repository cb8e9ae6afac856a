/*
 * Provides DocumentService<WithholdingTaxModel> as a WithholdingTaxRepository on a resolved
 * ServiceConfig, registered under the WithholdingTax qualifier and bound to
 * WithholdingTaxRepository as well.
 */
package app.di3

import app.document.service.DocumentService
import app.document.service.WithholdingTaxRepository
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WithholdingTaxRepositoryFactory: Scope.(DefinitionParameters) -> DocumentService<WithholdingTaxModel> = {
    WithholdingTaxRepository(get<ServiceConfig>())
}
