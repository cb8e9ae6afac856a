/*
 * Extends the generic EntityService contract for contacts with paged loading and searching, both
 * filtered by an optional ContactType, plus a search that returns whole pages and a label for a
 * document contact.
 */
package app.handler

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.ContactType
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.repository.base.service.ResultCallback

interface ContactService : EntityService<ContactModel> {
    fun loadContactsByType(
        type: ContactType?,
        page: Int,
        callback: ResultCallback<List<ContactModel>>
    )

    fun searchContactsByType(
        query: String,
        type: ContactType?,
        page: Int,
        callback: ResultCallback<List<ContactModel>>
    )

    fun searchContactPages(
        query: String,
        callback: ResultCallback<PageDao<ContactModel>>
    )

    /**
     * Returns the count directly, unlike the searches, which answer through callbacks.
     */
    fun countContacts(query: String): Int

    /**
     * The validation message for a document contact, empty when it is valid.
     */
    fun contactLabel(model: DocumentContactModel): String
}
