/*
 * Exposes a PayloadBuilder lookup as a no-argument function that resolves it from Koin via the
 * component every time.
 */
package app.permission

import android.content.ComponentCallbacks
import app.handler.PayloadBuilder
import org.koin.android.ext.android.getKoin

// Resolves a PayloadBuilder from the component's dependency container.
class LazyInjectT(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        // Because nothing is stored, each call repeats the lookup, and callers must cast the
        // returned Any.
        return componentCallbacks.getKoin().get(PayloadBuilder::class, qualifier, parameters)
    }
}
