/*
 * Resolves Koin view models for saved-state owners, tying each to the owner's own ViewModelStore,
 * and supports only activities and fragments.
 */
package viewmodel2

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

private fun LifecycleOwner.getKoinScope(): Koin {
    // The cast works for activities and fragments; any other owner that does not implement
    // ComponentCallbacks throws ClassCastException.
    return (this as ComponentCallbacks).getKoin()
}

fun <T : ViewModel> SavedStateRegistryOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameter: ParametersDefinition?
): T {
    val owner = this
    // The owner acts both as the source of the store and as the saved-state owner wrapped in
    // ViewModelOwner.
    return owner.getKoinScope().getViewModel(qualifier, null, { ViewModelOwner(owner.getViewModelStore(), owner) }, clazz, parameter)
}

/**
 * Any owner other than a FragmentActivity or a Fragment throws IllegalStateException.
 */
fun SavedStateRegistryOwner.getViewModelStore(): ViewModelStore {
    return when (this) {
        is FragmentActivity -> viewModelStore
        is Fragment -> viewModelStore
        else -> throw IllegalStateException("LifecycleOwner is not either FragmentActivity nor Fragment")
    }
}
