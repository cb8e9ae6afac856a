package common.reflect

import app.function.l_2

/**
 * V is covariant, so a Property of a subtype fits wider uses.
 */
interface Property<T, out V> : Observable<V>, l_2<T, V> {

    val readable: PropertyGetter<T, V>

    fun get(target: T): V

    interface PropertyGetter<T, out V> : NamedInvocable<V>, l_2<T, V>
}
