/*
 * Resolves an EventTrackingManager from the Koin container reached through the given callbacks,
 * using the optional qualifier and parameters, and can be passed wherever a function returning
 * that type is expected.
 */
package app.expense.detail

import android.content.ComponentCallbacks
import app.tracking.EventTrackingManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinProviderStorageService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EventTrackingManager {

    override fun invoke(): EventTrackingManager {
        return callbacks.getKoin()
            .get(EventTrackingManager::class, qualifier, parameters)
    }
}
