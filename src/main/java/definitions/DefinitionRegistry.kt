package definitions

import app.di.b_2
import app.di.e_2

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
    fun <T> register(definition: b_2<T>, options: e_2) {
        definition.g().apply {
            c(options.b() || this@DefinitionRegistry.allowOverride)
            d(options.a() || this@DefinitionRegistry.createdAtStart)
        }
        definitions.add(definition)
    }
}
