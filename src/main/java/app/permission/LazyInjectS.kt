/*
 * Provides a no-argument function that resolves a BankRepository from Koin through the component
 * on each call.
 */
package app.permission

import android.content.ComponentCallbacks
import app.handler.BankRepository
import org.koin.android.ext.android.getKoin

// Resolves a BankRepository from the component's dependency container.
class LazyInjectS(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        // The optional qualifier and parameters are forwarded as given, and the Any result must be
        // cast by the caller.
        return componentCallbacks.getKoin().get(BankRepository::class, qualifier, parameters)
    }
}
