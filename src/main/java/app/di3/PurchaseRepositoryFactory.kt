/*
 * Provides PaymentDocumentService<PurchaseModel> as a PurchaseRepository on a resolved
 * ServiceConfig; with no class bound in ModuleDefinition, callers reach it only through the
 * Purchase qualifier.
 */
package app.di3

import app.document.service.PaymentDocumentService
import app.document.service.PurchaseRepository
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PurchaseRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<PurchaseModel> = {
    PurchaseRepository(get<ServiceConfig>())
}
