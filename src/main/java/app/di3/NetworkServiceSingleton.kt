/*
 * Provides ShareLinkEmailService as a RetrofitDocumentService on a resolved ServiceConfig; this
 * single instance is what DocumentRepositoryImpl wraps.
 */
package app.di3

import app.document.service.RetrofitDocumentService
import app.document.service.ShareLinkEmailService
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NetworkServiceSingleton: Scope.(DefinitionParameters) -> ShareLinkEmailService = {
    RetrofitDocumentService(get<ServiceConfig>())
}
