/*
 * Provides DashboardRepository as a DashboardRepositoryImpl on a resolved ServiceConfig; each
 * request creates a fresh instance with a fresh config.
 */
package app.di3

import com.mirovia.android.repository.DashboardRepository
import com.mirovia.android.repository.DashboardRepositoryImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SyncRepositoryFactory: Scope.(DefinitionParameters) -> DashboardRepository = {
    DashboardRepositoryImpl(get<ServiceConfig>())
}
