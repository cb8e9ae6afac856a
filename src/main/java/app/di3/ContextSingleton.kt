/*
 * Provides the StringCallback that ApiClientFactory receives as alertErrorMessage, as an
 * AlertMessageSender on the scope's Android Context.
 */
package app.di3

import alertdialog.AlertMessageSender
import alertdialog.StringCallback
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContextSingleton: Scope.(DefinitionParameters) -> StringCallback = {
    AlertMessageSender(context = get<Context>())
}
