/*
 * Provides BankMenuDataSource as a BankMenuRepository wrapping the single BankMenuService, so both
 * are created once and shared.
 */
package app.di3

import bankmenu.BankMenuDataSource
import bankmenu.BankMenuRepository
import bankmenu.BankMenuService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val TaxRepositorySingleton: Scope.(DefinitionParameters) -> BankMenuDataSource = {
    BankMenuRepository(get<BankMenuService>())
}
