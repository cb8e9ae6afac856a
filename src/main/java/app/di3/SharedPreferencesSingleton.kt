/*
 * Provides the DismissableStringCallback that ApiClientFactory receives as alertMaintenance, built
 * as a MaintenanceNotifier on the Android Context.
 */
package app.di3

import alertdialog.DismissableStringCallback
import alertdialog.MaintenanceNotifier
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SharedPreferencesSingleton: Scope.(DefinitionParameters) -> DismissableStringCallback = {
    MaintenanceNotifier(context = get<Context>())
}
