/*
 * Collects bean definitions from modules, grouped by the text of each scope's qualifier. It also
 * keeps instance factories keyed by their own key. loadModules walks every scope of every module.
 * The first scope with a given qualifier text creates the stored definition; later scopes with the
 * same text add their definitions to it.
 */
package app.di2

import app.di.core.Koin
import app.di.definition.BeanDefinition
import app.di.definition.InstanceFactory
import app.di.module.Module
import app.di.scope.Scope
import java.util.concurrent.ConcurrentHashMap

class DefinitionRegistry {
    private val definitions = ConcurrentHashMap<String, BeanDefinition>()
    private val instances = ConcurrentHashMap<String, InstanceFactory>()

    private fun loadModule(module: Module) {
        module.scopes.forEach {
            registerDefinition(it)
        }
    }

    private fun registerDefinition(scope: Scope) {
        // The key is the qualifier's toString(), so qualifiers with equal text share one entry.
        val definition = definitions[scope.qualifier.toString()]

        if (definition == null) {
            definitions[scope.qualifier.toString()] =
                    scope.createInstance()
        } else {
            definition.definitions.addAll(scope.definitions)
        }
    }

    private fun registerInstance(factory: InstanceFactory) {
        // Registering a factory whose key is already present replaces the earlier factory.
        instances[factory.key] = factory
    }

    /** Remove factory instance. */
    fun removeInstance(id: String) {
        instances.remove(id)
    }

    /**
     * Get all registered bean definitions.
     */
    fun getDefinitions(): Collection<BeanDefinition> = definitions.values

    fun registerKoinInstance(koin: Koin) {
        registerInstance(koin.instanceFactory)
    }

    fun loadModules(modules: Iterable<Module>) {
        for (module in modules) {
            loadModule(module)
        }
    }
}
