/*
 * Resolves an AutoKeyImageStore from the Koin container reached through the given callbacks, using
 * the optional qualifier and parameters, exposed as a no-argument function usable as a provider or
 * lazy initializer.
 */
package app.expense.detail

import android.content.ComponentCallbacks
import app.autokey.AutoKeyImageStore
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinProviderUploadService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AutoKeyImageStore {

    override fun invoke(): AutoKeyImageStore {
        return callbacks.getKoin()
            .get(AutoKeyImageStore::class, qualifier, parameters)
    }
}
