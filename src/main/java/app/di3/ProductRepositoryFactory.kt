/*
 * Provides BankSource as a RetrofitBankSource over a resolved ServiceConfig, building a new
 * instance each time it is requested.
 */
package app.di3

import bank.remote.BankSource
import bank.remote.RetrofitBankSource
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProductRepositoryFactory: Scope.(DefinitionParameters) -> BankSource = {
    RetrofitBankSource(get<ServiceConfig>())
}
