/*
 * Provides BankAccountLocalStore as a no-argument BankAccountLocalStoreImpl, shared once created,
 * including by BankAccountRepository.
 */
package app.di3

import bank.local.BankAccountLocalStore
import bank.local.BankAccountLocalStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val TaxCalculatorSingleton: Scope.(DefinitionParameters) -> BankAccountLocalStore = {
    BankAccountLocalStoreImpl()
}
