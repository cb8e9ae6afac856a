/*
 * Groups the inputs for creating a view model: the identified type and a ViewModelStore, plus a
 * nullable Koin qualifier, parameter factory and saved-state owner.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModelStore
import common.reflect.Identifiable

class ViewModelParams<T : Any>(
    val clazz: Identifiable<T>,
    val qualifier: org.koin.core.qualifier.Qualifier?,
    val factory: kotlin.Function0<org.koin.core.parameter.DefinitionParameters>?,
    val viewModelStore: ViewModelStore,
    val savedStateOwner: androidx.savedstate.SavedStateRegistryOwner?
)
