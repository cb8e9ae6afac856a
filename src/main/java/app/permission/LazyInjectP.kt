/*
 * Implements a no-argument function whose every call looks up a DocumentEventTracker in Koin
 * through the given component.
 */
package app.permission

import android.content.ComponentCallbacks
import app.tracking.DocumentEventTracker
import org.koin.android.ext.android.getKoin

// Resolves a DocumentEventTracker from the component's dependency container.
class LazyInjectP(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        // The qualifier and parameters passed in at construction go straight into the lookup, and
        // the caller must cast the Any result.
        return componentCallbacks.getKoin().get(DocumentEventTracker::class, qualifier, parameters)
    }
}
