/*
 * Provides DocumentService<BillingNoteModel> as a BillingNoteRepository on a resolved
 * ServiceConfig; ModuleDefinition registers it under the BillingNote qualifier and also binds the
 * BillingNoteRepository class.
 */
package app.di3

import app.document.service.BillingNoteRepository
import app.document.service.DocumentService
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val BillingNoteRepositoryFactory: Scope.(DefinitionParameters) -> DocumentService<BillingNoteModel> = {
    BillingNoteRepository(get<ServiceConfig>())
}
