/*
 * A no-argument function object that asks Koin for BankRepository on every invoke. It reaches Koin
 * through the ComponentCallbacks and passes along the optional qualifier and parameters.
 */
package app.payment

import org.koin.android.ext.android.getKoin

class BankRepositoryKoinGetter(private val callbacks:android.content.ComponentCallbacks, private val qualifier:org.koin.core.qualifier.Qualifier?, private val parameters:org.koin.core.parameter.ParametersDefinition?): kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
    override fun invoke():Any? = callbacks.getKoin().get(app.handler.BankRepository::class, qualifier, parameters)
}
