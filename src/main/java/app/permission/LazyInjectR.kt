/*
 * Turns a RemoteConfigService lookup into a no-argument function that asks the component's Koin
 * instance on every invocation.
 */
package app.permission

import android.content.ComponentCallbacks
import com.mirovia.android.repository.RemoteConfigService
import org.koin.android.ext.android.getKoin

// Resolves a RemoteConfigService from the component's dependency container.
class LazyInjectR(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        // The lookup runs here and not at construction, so an unresolvable definition surfaces
        // only when this is called, and the result needs a cast.
        return componentCallbacks.getKoin().get(RemoteConfigService::class, qualifier, parameters)
    }
}
