/*
 * Gives a no-argument function that resolves a SettingsRepository from the component's Koin
 * container on each invocation.
 */
package app.permission

import android.content.ComponentCallbacks
import app.settings.repository.SettingsRepository
import org.koin.android.ext.android.getKoin

// Resolves a SettingsRepository from the component's dependency container.
class LazyInjectU(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        // The qualifier and parameters supplied at construction pass straight through, and the
        // result comes back as Any, so a cast is required.
        return componentCallbacks.getKoin().get(SettingsRepository::class, qualifier, parameters)
    }
}
