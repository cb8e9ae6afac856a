/*
 * Resolves AppPreferences from the Koin container reached through the given callbacks, using the
 * optional qualifier and parameters, exposed as a no-argument function that repeats the lookup on
 * each call.
 */
package app.expense.detail

import android.content.ComponentCallbacks
import app.autokey.AppPreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinProviderTokenStore(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppPreferences {

    override fun invoke(): AppPreferences {
        return callbacks.getKoin()
            .get(AppPreferences::class, qualifier, parameters)
    }
}
