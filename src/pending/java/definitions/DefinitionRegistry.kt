package definitions

import app.di.b_2
import app.di.Options

class DefinitionRegistry(
    private val allowOverride: Boolean,
    private val createdAtStart: Boolean
) {
    val definitions : ArrayList<b_2<*>> = ArrayList()
    val pendingEntries : ArrayList<lg.b_2> = ArrayList()

    /**
     * Each flag is ORed with the registry default. A registry created with true forces that flag
     * on for every definition, whatever the options say.
     */
    fun <T> register(definition: b_2<T>, options: Options) {
        definition.g().apply {
            c(options.override || this@DefinitionRegistry.allowOverride)
            d(options.isCreatedAtStart || this@DefinitionRegistry.createdAtStart)
        }
        definitions.add(definition)
    }
}
