/*
 * Koin definition that builds an ApiRepositoryImpl, exposed as the library AccountRepository, from
 * a ServiceConfig resolved in the calling scope.
 */
package app.di3

import com.mirovia.android.repository.AccountRepository
import com.mirovia.android.repository.ApiRepositoryImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AccountRepositoryFactory: Scope.(DefinitionParameters) -> AccountRepository = {
    ApiRepositoryImpl(get<ServiceConfig>())
}
