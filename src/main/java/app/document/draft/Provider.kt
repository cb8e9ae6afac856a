package app.document.draft

/**
 * Holds one value for a draft screen. get() always returns a value and falls back to a default
 * when none was set or null was set.
 */
interface Provider<T> {
    fun setValue(value: T?)
    fun get(): T
}
