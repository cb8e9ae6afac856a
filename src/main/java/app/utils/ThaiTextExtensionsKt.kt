/*
 * Cuts Thai text at the first listed mark. The input is split on every listed mark and each piece
 * is trimmed. The first piece is kept, or the second piece when the text starts with a mark.
 */
package app.utils

/**
 * Returns the leading text before the first of the listed Thai vowel and tone marks.
 */
fun String?.firstThaiSyllable(): String {
    // Null input gives an empty string.
    if (this == null) return ""

    val delimiter = arrayOf("\u0e34", "\u0e35", "\u0e36", "\u0e37", "\u0e38", "\u0e39", "\u0e34\u0e48", "\u0e35\u0e48",
        "\u0e36\u0e48", "\u0e37\u0e48", "\u0e38\u0e48", "\u0e39\u0e48", "\u0e34\u0e49", "\u0e35\u0e49",
        "\u0e36\u0e49", "\u0e37\u0e49", "\u0e38\u0e49", "\u0e39\u0e49", "\u0e34\u0e4a", "\u0e35\u0e4a",
        "\u0e36\u0e4a", "\u0e37\u0e4a", "\u0e38\u0e4a", "\u0e39\u0e4a", "\u0e34\u0e4b", "\u0e35\u0e4b",
        "\u0e36\u0e4b", "\u0e37\u0e4b", "\u0e38\u0e4b", "\u0e39\u0e4b", "\u0e31", "\u0e40", "\u0e44")
    val splitText = this.split(*delimiter).map {
        it.trim()
    }

    // Text that begins with a mark leaves an empty first piece, so the second piece is used. An
    // empty input splits to [""] and returns "".
    val result = if (splitText[0].isEmpty()) {
        splitText.getOrElse(1) { "" }.trimEnd()
    } else {
        splitText[0].trimEnd()
    }

    return result
}
