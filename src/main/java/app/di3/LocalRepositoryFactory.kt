package app.di3

import com.mirovia.android.repository.AutoKeyRepository
import com.mirovia.android.repository.AutoKeyRepository2
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Callers resolve AutoKeyRepository2; ModuleDefinition also binds it under the AutoKeyRepository
 * class, which the expense image service resolves.
 */
val LocalRepositoryFactory: Scope.(DefinitionParameters) -> AutoKeyRepository2 = {
    AutoKeyRepository(get<ServiceConfig>())
}
