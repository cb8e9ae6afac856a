/*
 * Provides CollectRepository as a CollectRepositoryImpl on a resolved ServiceConfig; as a factory,
 * each caller gets a new instance and config.
 */
package app.di3

import com.mirovia.android.repository.CollectRepository
import com.mirovia.android.repository.CollectRepositoryImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UserRepositoryFactory: Scope.(DefinitionParameters) -> CollectRepository = {
    CollectRepositoryImpl(get<ServiceConfig>())
}
