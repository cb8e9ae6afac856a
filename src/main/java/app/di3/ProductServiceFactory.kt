package app.di3

import app.document.service.AutoKeyExpenseRepository
import app.document.service.AutoKeyRepository
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each resolution creates a new AutoKeyRepository with its own ServiceConfig.
 */
val ProductServiceFactory: Scope.(DefinitionParameters) -> AutoKeyExpenseRepository = {
    AutoKeyRepository(get<ServiceConfig>())
}
