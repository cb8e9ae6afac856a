/*
 * Provides PaymentDocumentService<PurchaseOrderModel> as a PurchaseOrderService on a resolved
 * ServiceConfig; with no class bound in ModuleDefinition, callers reach it only through the
 * PurchaseOrder qualifier.
 */
package app.di3

import app.document.service.PaymentDocumentService
import app.document.service.PurchaseOrderService
import com.mirovia.android.models.document.PurchaseOrderModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PurchaseOrderRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<PurchaseOrderModel> = {
    PurchaseOrderService(get<ServiceConfig>())
}
