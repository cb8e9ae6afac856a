/*
 * Provides DocumentHeaderStore as a no-argument DocumentHeaderStoreImpl whose single instance
 * SettingsRepositoryImpl also uses.
 */
package app.di3

import app.documentheader.DocumentHeaderStore
import app.documentheader.DocumentHeaderStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ReportRepositorySingleton: Scope.(DefinitionParameters) -> DocumentHeaderStore = {
    DocumentHeaderStoreImpl()
}
