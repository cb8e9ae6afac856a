/*
 * Keeps the header in a single in-memory field; getHeader returns null before the first setHeader
 * and after clear.
 */
package app.documentheader

import com.mirovia.android.models.settings.DocumentHeaderWrapper

class DocumentHeaderStoreImpl : DocumentHeaderStore {

    private var header: DocumentHeaderWrapper? = null

    /**
     * Replaces any header stored before.
     */
    override fun setHeader(wrapper: DocumentHeaderWrapper) { header = wrapper }

    override fun getHeader(): DocumentHeaderWrapper? = header

    override fun clear() { header = null }
}
