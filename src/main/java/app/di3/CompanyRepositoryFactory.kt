/*
 * Provides AuthRepository as an AuthRepositoryImpl built on a ServiceConfig resolved from the
 * scope, with a new instance for each request.
 */
package app.di3

import com.mirovia.android.repository.AuthRepository
import com.mirovia.android.repository.AuthRepositoryImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CompanyRepositoryFactory: Scope.(DefinitionParameters) -> AuthRepository = {
    AuthRepositoryImpl(get<ServiceConfig>())
}
