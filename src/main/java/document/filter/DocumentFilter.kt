/*
 * Decides whether a document type, which may be null, passes a filter.
 */
package document.filter

import com.mirovia.android.data.DocumentType

interface DocumentFilter {
    fun accepts(type: DocumentType?): Boolean
}
