/*
 * Joins Property and Observable into one type whose value type V is invariant.
 */
package common.reflect

interface ReadableProperty<T, V> : Property<T, V>, Observable<V>
