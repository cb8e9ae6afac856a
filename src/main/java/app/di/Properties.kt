/*
 * Keeps values of any type under string keys, in a concurrent map by default.
 */
package app.di

import java.util.concurrent.ConcurrentHashMap

data class Properties(val data: MutableMap<String, Any> = ConcurrentHashMap()) {
    fun <T> put(key: String, value: T) {
        data[key] = value as Any
    }
}
