/*
 * Collects Koin bean definitions in registration order, applying registry-wide override and
 * eager-start flags to each one.
 */
package definitions

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceFactory
import app.di.Options

class DefinitionRegistry(
    private val allowOverride: Boolean,
    private val createdAtStart: Boolean
) {
    val definitions : ArrayList<BeanDefinition<*>> = ArrayList()
    val pendingEntries : ArrayList<InstanceFactory<*>> = ArrayList()

    /**
     * Each flag is ORed, so the registry can switch a definition's flag on but never off.
     */
    fun <T> register(definition: BeanDefinition<T>, options: Options) {
        definition.options.apply {
            override = (options.override || this@DefinitionRegistry.allowOverride)
            isCreatedAtStart = (options.isCreatedAtStart || this@DefinitionRegistry.createdAtStart)
        }
        definitions.add(definition)
    }
}
