/*
 * Returns a new random (type 4) UUID as a 36-character hyphenated string.
 */
package app.common

import java.util.UUID

object UuidGenerator {
    fun generateUuid(): String {
        val uuid = UUID.randomUUID().toString()
        return uuid
    }
}
