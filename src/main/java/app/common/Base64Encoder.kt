/*
 * Turns a string into Base64 text with Android's encoder.
 */
package app.common

import android.util.Base64

object Base64Encoder {

    fun encode(text: String): String {
        // toByteArray() uses UTF-8, and Base64.DEFAULT wraps the output at 76 characters and ends
        // it with a newline, so trim the result when it must be a single token.
        return Base64.encodeToString(text.toByteArray(), Base64.DEFAULT)
    }
}
