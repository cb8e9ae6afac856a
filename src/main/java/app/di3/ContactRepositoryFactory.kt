/*
 * Provides ContactService<ContactModel> as a RetrofitContactService over a resolved ServiceConfig;
 * being a factory, each injection point gets its own instance and config.
 */
package app.di3

import app.contact.service.ContactService
import app.contact.service.RetrofitContactService
import com.mirovia.android.models.ContactModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContactRepositoryFactory: Scope.(DefinitionParameters) -> ContactService<ContactModel> = {
    RetrofitContactService(get<ServiceConfig>())
}
