/*
 * Provides the app-level AccountRepository as an AccountRepositoryImpl wrapping the
 * ProfileProvider and the library AccountRepository; as a single, it keeps the instances it first
 * received.
 */
package app.di3

import app.handler.ProfileProvider
import app.repository.account.AccountRepository
import app.repository.account.AccountRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DocumentRepositorySingleton: Scope.(DefinitionParameters) -> AccountRepository = {
    AccountRepositoryImpl(
        currentProfile = get<ProfileProvider>(),
        service = get<com.mirovia.android.repository.AccountRepository>(),
    )
}
