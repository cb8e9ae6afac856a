/*
 * Provides SettingsService as a SettingsServiceImpl, passing the resolved ServiceConfig as its
 * retrofit argument; the single keeps that config for its lifetime.
 */
package app.di3

import app.settings.repository.SettingsService
import app.settings.repository.SettingsServiceImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopRepositorySingleton: Scope.(DefinitionParameters) -> SettingsService = {
    SettingsServiceImpl(
        retrofit = get<ServiceConfig>(),
    )
}
