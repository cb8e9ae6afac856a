/*
 * Provides DocumentShareApi as a DocumentRepositoryImpl over the single ShareLinkEmailService, so
 * both objects are created once and shared by all callers.
 */
package app.di3

import app.document.service.DocumentRepositoryImpl
import app.document.service.DocumentShareApi
import app.document.service.ShareLinkEmailService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DocumentServiceSingleton: Scope.(DefinitionParameters) -> DocumentShareApi = {
    DocumentRepositoryImpl(
        service = get<ShareLinkEmailService>(),
    )
}
