/*
 * Declares a callback that reports a selected document type together with its header model.
 */
package app.documenttitle

import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.settings.DocumentHeaderModel

interface DocumentTitleCallback {
    fun onDocumentTitleSelected(documentType: DocumentType, documentHeaderModel: DocumentHeaderModel)
}
