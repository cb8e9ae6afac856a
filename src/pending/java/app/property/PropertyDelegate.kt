package app.property

import common.reflect.g_2

/**
 * Getter and setter pair that a delegated property forwards to, receiving its owner as thisRef.
 */
interface PropertyDelegate<T, V> {
    fun getValue(thisRef: T, property: g_2<*>): V
    fun setValue(thisRef: T, property: g_2<*>, value: V)
}
