/*
 * Resolves an ExpenseImageService from the Koin container reached through the given callbacks,
 * using the optional qualifier and parameters, as a no-argument function usable wherever a
 * provider or lazy initializer is expected.
 */
package app.expense.detail

import android.content.ComponentCallbacks
import app.document.ExpenseImageService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinProviderAccountService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ExpenseImageService {

    override fun invoke(): ExpenseImageService {
        return callbacks.getKoin()
            .get(ExpenseImageService::class, qualifier, parameters)
    }
}
