package app.common

/**
 * Both checks accept null input.
 */
interface TextCheck {
    fun isValidText(str: String?): Boolean
    fun isAllowedText(str: String?): Boolean
}
