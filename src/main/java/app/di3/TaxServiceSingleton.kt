/*
 * Provides BankRepository as a BankRepositoryImpl on a ServiceConfig; this single instance becomes
 * the apiService of BankAccountRepository.
 */
package app.di3

import bank.BankRepository
import bank.BankRepositoryImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val TaxServiceSingleton: Scope.(DefinitionParameters) -> BankRepository = {
    BankRepositoryImpl(get<ServiceConfig>())
}
