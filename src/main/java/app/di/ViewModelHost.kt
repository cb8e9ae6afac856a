package app.di

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * A definition being built: the bound type, its factory and its lifetime. [declare] hands it to a
 * Koin module.
 */
class ViewModelHost<T>(val qualifier: Qualifier?, val scopeName: Qualifier?, val primaryType: KClass<*>) {
    lateinit var definition: Definition<T>
    var lifetime: Lifetime = Lifetime.Single
}

/**
 * Declares the definition through the module's single/factory (scoped under its scope name), so
 * each option flag is ORed with the module's own.
 */
inline fun <reified T> Module.declare(definition: ViewModelHost<T>, options: Options) {
    when (definition.lifetime) {
        Lifetime.Single -> single(definition.qualifier, options.isCreatedAtStart, options.override, definition.definition)
        Lifetime.Factory -> factory(definition.qualifier, options.override, definition.definition)
        Lifetime.Scoped -> scope(definition.scopeName!!) { scoped(definition.qualifier, options.override, definition.definition) }
    }
}
