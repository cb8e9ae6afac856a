/*
 * Provides SettingsRepository as a SettingsRepositoryImpl that pairs the shared
 * DocumentHeaderStore as its local source with the shared SettingsService; all three are singles,
 * so one object graph serves every caller.
 */
package app.di3

import app.documentheader.DocumentHeaderStore
import app.settings.repository.SettingsRepository
import app.settings.repository.SettingsRepositoryImpl
import app.settings.repository.SettingsService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopServiceSingleton: Scope.(DefinitionParameters) -> SettingsRepository = {
    SettingsRepositoryImpl(
        local = get<DocumentHeaderStore>(),
        service = get<SettingsService>(),
    )
}
