/*
 * Declares a string key-value store in which both get and put allow null values.
 */
package app.handler

interface KeyValueStore {
    operator fun get(key: String): String?

    fun put(key: String, value: String?)

    fun remove(key: String)
}
