/*
 * Immutable pair of a status text and an Int color value.
 */
package com.mirovia.android.models.document

data class DocumentStatusModel(
        val text: String,
        val color: Int
)
