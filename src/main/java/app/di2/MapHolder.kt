/*
 * Wraps a private thread-safe map from any key to any value.
 */
package app.di2

import java.util.concurrent.ConcurrentHashMap

class MapHolder {

    private val observerBook = ConcurrentHashMap<Any, Any>()
}
