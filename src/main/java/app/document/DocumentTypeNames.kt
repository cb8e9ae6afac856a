package app.document

import com.mirovia.android.data.DocumentType

/**
 * Display name (number prefix) of each document type in the selected language.
 */
interface DocumentTypeNames {
    fun getDocumentTypeName(documentType: DocumentType): String
}
