package app.di3

import app.dorreria.JalroTixRemoteImpl
import app.dorreria.JalroTixRemoteService
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each request builds a new JalroTixRemoteImpl with its own ServiceConfig.
 */
val SettingsServiceFactory: Scope.(DefinitionParameters) -> JalroTixRemoteService = {
    JalroTixRemoteImpl(get<ServiceConfig>())
}
