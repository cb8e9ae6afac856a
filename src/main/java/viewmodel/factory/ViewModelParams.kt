package viewmodel.factory

import androidx.lifecycle.ViewModelStore
import common.reflect.Identifiable

/**
 * qualifier, factory and savedStateOwner may be null; viewModelStore is always required.
 */
class ViewModelParams<T : Any>(
    val clazz: Identifiable<T>,
    val qualifier: hg.a_2?,
    val factory: oe.a_2<gg.a_2>?,
    val viewModelStore: ViewModelStore,
    val savedStateOwner: androidx.savedstate.b_2?
)
