/*
 * Holds a qualifier and a set of ViewModelHost definitions; createInstance adds the current
 * definitions to a new InstanceStore, and equality and hashing depend on the qualifier alone.
 */
package app.di.scope

import app.di.ViewModelHost
import instances.InstanceStore
import qualifiers.Qualifier

class Scope(val qualifier: Qualifier?) {

    val definitions = HashSet<ViewModelHost<*>>()

    fun createInstance(): InstanceStore {
        return InstanceStore(qualifier).apply {
            instance.addAll(definitions)
        }
    }


    override fun toString() = "Scope['$qualifier']"

    override fun equals(other: Any?) = this === other || other is Scope && qualifier == other.qualifier

    override fun hashCode() = qualifier.hashCode()


}
