/*
 * Provides NotificationService from a resolved ServiceConfig and AppPreferences; because the
 * definition is a factory, both are looked up again on every request.
 */
package app.di3

import app.autokey.AppPreferences
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DashboardRepositoryFactory: Scope.(DefinitionParameters) -> NotificationService = {
    NotificationService(get<ServiceConfig>(), get<AppPreferences>())
}
