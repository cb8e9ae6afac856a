/*
 * Provides BankMenuService as a BankMenuRetrofitService; as a single, its ServiceConfig is
 * resolved once and kept for the container's lifetime.
 */
package app.di3

import bankmenu.BankMenuRetrofitService
import bankmenu.BankMenuService
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContactRepositorySingleton: Scope.(DefinitionParameters) -> BankMenuService = {
    BankMenuRetrofitService(get<ServiceConfig>())
}
