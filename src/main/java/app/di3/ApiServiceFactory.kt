/*
 * Builds the HttpClientProvider as an ApiClientFactory from the app context, the current profile,
 * the token authenticator, the two alert callbacks and the crash logger, each looked up in the
 * Koin scope.
 */
package app.di3

import alertdialog.DismissableStringCallback
import alertdialog.StringCallback
import app.autokey.ContextAware
import app.autokey.CrashlyticsLogger
import app.handler.ProfileProvider
import auth.AuthenticationHandler
import com.mirovia.android.repository.base.service.ApiClientFactory
import com.mirovia.android.repository.base.service.HttpClientProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Registered as a factory, so each ServiceConfig resolution creates a new ApiClientFactory, while
 * the StringCallback, DismissableStringCallback and AuthenticationHandler it receives are singles
 * shared across them.
 */
val ApiServiceFactory: Scope.(DefinitionParameters) -> HttpClientProvider = {
    ApiClientFactory(
        context = get<ContextAware>().context,
        currentProfile = get<ProfileProvider>(),
        tokenAuthenticator = get<AuthenticationHandler>(),
        alertErrorMessage = get<StringCallback>(),
        alertMaintenance = get<DismissableStringCallback>(),
        crashlyticsLogManager = get<CrashlyticsLogger>(),
    )
}
