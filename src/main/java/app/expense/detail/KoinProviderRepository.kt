/*
 * Resolves a RemoteConfigService from the Koin container reached through the given callbacks,
 * using the optional qualifier and parameters; each invoke performs the lookup again as a
 * no-argument function.
 */
package app.expense.detail

import android.content.ComponentCallbacks
import com.mirovia.android.repository.RemoteConfigService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinProviderRepository(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RemoteConfigService {

    override fun invoke(): RemoteConfigService {
        return callbacks.getKoin()
            .get(RemoteConfigService::class, qualifier, parameters)
    }
}
