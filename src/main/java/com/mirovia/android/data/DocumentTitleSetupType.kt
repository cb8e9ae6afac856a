/*
 * Title setup modes whose getValue strings are the lowercase constant names.
 */
package com.mirovia.android.data

enum class DocumentTitleSetupType(private val value: String) {
    Manual("manual"),
    Cash("cash"),
    Credit("credit"),
    Both("both");

    fun getValue(): String {
        return value
    }
}
