/*
 * Resolves a PayloadBuilder from the Koin container reached through the given callbacks, using the
 * optional qualifier and parameters, and exposes that lookup as a no-argument function.
 */
package app.expense.detail

import android.content.ComponentCallbacks
import app.handler.PayloadBuilder
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinProviderImageService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PayloadBuilder {

    override fun invoke(): PayloadBuilder {
        return callbacks.getKoin()
            .get(PayloadBuilder::class, qualifier, parameters)
    }
}
