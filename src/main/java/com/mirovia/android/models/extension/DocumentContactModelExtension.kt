/*
 * Joins a contact's three address lines with newlines, skipping null or whitespace-only lines; the
 * lines it keeps are not trimmed.
 */
package com.mirovia.android.models.extension

import com.mirovia.android.models.document.contact.DocumentContactModel

fun DocumentContactModel.joinNonBlankLines(): String {
    return listOf(address, addressLine2, addressLine3)
        .filter { it?.trim()?.isNotEmpty() ?: false }
        .joinToString("\n")
}
