/*
 * Contract for holding at most one DocumentHeaderWrapper that can be set, read back or cleared.
 */
package app.documentheader

import com.mirovia.android.models.settings.DocumentHeaderWrapper

interface DocumentHeaderStore {

    fun setHeader(header: DocumentHeaderWrapper)

    fun getHeader(): DocumentHeaderWrapper?

    fun clear()
}
