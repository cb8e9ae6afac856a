/*
 * Provides BankAccountRepository by combining the single BankRepository as apiService with the
 * single BankAccountLocalStore, so all three are created once and shared.
 */
package app.di3

import bank.BankRepository
import bank.local.BankAccountLocalStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import repository.bank.BankAccountRepository

val ServiceRepositorySingleton: Scope.(DefinitionParameters) -> BankAccountRepository = {
    BankAccountRepository(
        apiService = get<BankRepository>(),
        localStore = get<BankAccountLocalStore>(),
    )
}
