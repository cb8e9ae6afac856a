/*
 * Observable value read from a target T, either through get or by calling the property as a
 * function.
 */
package common.reflect

interface Property<T, out V> : Observable<V>, Function1<T, V> {

    val readable: PropertyGetter<T, V>

    fun get(target: T): V

    interface PropertyGetter<T, out V> : NamedInvocable<V>, Function1<T, V>
}
