package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import kotlin.reflect.KClass

/**
 * Passes every argument to Koin's getViewModel, which resolves from the root scope, with owner
 * wrapped as a ViewModelOwner; qualifier and parameters may be null.
 */
fun <T : ViewModel> org.koin.core.Koin.getViewModel(
    owner: SavedStateRegistryOwner,
    clazz: KClass<T>,
    qualifier: org.koin.core.qualifier.Qualifier?,
    parameters: (() -> org.koin.core.parameter.DefinitionParameters)?
): T =
    this.getViewModel(qualifier = qualifier, state = null, owner = { ViewModelOwner.fromAny(owner) }, clazz = clazz, parameters = parameters)
