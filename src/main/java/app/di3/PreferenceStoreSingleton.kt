/*
 * Provides the AuthenticationHandler as a TokenAuthenticator tied to the ProfileProvider; one
 * instance is shared, including by each ApiClientFactory that gets built.
 */
package app.di3

import app.handler.ProfileProvider
import auth.AuthenticationHandler
import com.mirovia.android.repository.base.service.TokenAuthenticator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PreferenceStoreSingleton: Scope.(DefinitionParameters) -> AuthenticationHandler = {
    TokenAuthenticator(profileProvider = get<ProfileProvider>())
}
