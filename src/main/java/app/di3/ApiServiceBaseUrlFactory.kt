/*
 * Builds the ServiceConfig handed to the remote services in this package: a fixed base URL plus an
 * HttpClientProvider resolved anew on each call.
 */
package app.di3

import com.mirovia.android.repository.base.service.HttpClientProvider
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ApiServiceBaseUrlFactory: Scope.(DefinitionParameters) -> ServiceConfig = {
    ServiceConfig(
        baseUrl = "https://api-core.example",
        okHttpClient = get<HttpClientProvider>(),
    )
}
