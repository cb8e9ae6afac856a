/*
 * Pairs a fixed DocumentStatusActions value with a text that stays mutable.
 */
package com.mirovia.android.models.document

import com.mirovia.android.data.DocumentStatusActions

data class DocumentStatusActionModel(
        val statusAction: DocumentStatusActions,
        var text: String
)
