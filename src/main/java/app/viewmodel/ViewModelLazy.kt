package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass

/**
 * Passes this.c() and every argument unchanged to zf.a_2.a; qualifier and parameters may be null.
 */
fun <T : ViewModel> ag.a_2.getViewModel(
    owner: SavedStateRegistryOwner,
    clazz: KClass<T>,
    qualifier: hg.a_2?,
    parameters: (() -> gg.a_2)?
): T =
    zf.a_2.a(this.c(), owner, clazz, qualifier, parameters)
