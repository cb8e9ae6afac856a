/*
 * Wraps an AppPreferences lookup as a no-argument function, reaching Koin through the component
 * each time it is invoked.
 */
package app.permission

import android.content.ComponentCallbacks
import app.autokey.AppPreferences
import org.koin.android.ext.android.getKoin

// Resolves AppPreferences from the component's dependency container.
class LazyInjectQ(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        // The return type is Any, so a cast is needed, and a missing definition fails at this
        // call.
        return componentCallbacks.getKoin().get(AppPreferences::class, qualifier, parameters)
    }
}
