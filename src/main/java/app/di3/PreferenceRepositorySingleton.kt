/*
 * Provides SetupWizardRepository as a SetupWizardRepository2 built on a ServiceConfig; registered
 * as a single, it keeps the config resolved at first use.
 */
package app.di3

import com.mirovia.android.repository.SetupWizardRepository
import com.mirovia.android.repository.SetupWizardRepository2
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PreferenceRepositorySingleton: Scope.(DefinitionParameters) -> SetupWizardRepository = {
    SetupWizardRepository2(get<ServiceConfig>())
}
