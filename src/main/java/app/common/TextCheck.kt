/*
 * Declares two Boolean checks on a string for implementations to supply.
 */
package app.common

interface TextCheck {
    fun isValidText(str: String): Boolean
    fun isAllowedText(str: String): Boolean
}
