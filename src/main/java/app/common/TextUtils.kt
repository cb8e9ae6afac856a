/*
 * Null-safe string helpers in which null counts as empty, so isDigitsOnly returns false.
 */
package app.common

import android.text.Editable

fun String?.isDigitsOnly(): Boolean = Regex("^\\d+$").matches(this ?: "")

fun String?.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this ?: "")
