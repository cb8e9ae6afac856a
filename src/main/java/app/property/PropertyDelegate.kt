/*
 * Getter and setter pair for a delegated property of type V.
 */
package app.property

import common.reflect.Observable

interface PropertyDelegate<T, V> {
    fun getValue(thisRef: T, property: Observable<*>): V
    fun setValue(thisRef: T, property: Observable<*>, value: V)
}
