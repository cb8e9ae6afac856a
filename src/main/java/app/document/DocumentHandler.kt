package app.document

import android.net.Uri
import app.handler.SessionManager
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * Works on the documents of one type T: the one being edited, its list, status actions, sharing
 * and the permissions of the signed-in user.
 */
interface DocumentHandler<T : IBaseDocumentModel> {
    /**
     * The display name of the document type.
     */
    val title: String

    fun getDocumentType(): DocumentType

    fun getStatusActions(model: T): List<DocumentStatusActionModel>

    /**
     * Label and colour of a status, given by its name.
     */
    fun getStatusModel(statusString: String): DocumentStatusModel

    fun sendEmail(id: Int, language: SessionManager.Language, attachments: List<ShareAttachmentType>?, callback: ResultCallback<String>)

    fun getNextDocumentNo(callback: ResultCallback<String>)

    /**
     * The document being edited.
     */
    fun createNew(): T

    fun copyForNewDocument(model: T): T

    fun getEmailAttachments(onlyOriginal: Boolean): List<ShareAttachmentType>

    fun applyAttachments(model: EmailRequestBody, list: List<ShareAttachmentType>): EmailRequestBody

    fun performStatusAction(action: DocumentStatusActions, model: T, listener: DocumentActionListener)

    fun exists(model: T): Boolean

    fun searchPaged(query: String, index: Int, callback: ResultCallback<List<T>>)

    fun getLocalizedName(language: SessionManager.Language): String

    fun isFormLocked(mode: DetailMode, model: T): Boolean

    fun saveWithMode(mode: ServiceMode, model: T, callback: FailureCallback<T>)

    fun setBillingContact(document: T, documentContact: DocumentContactModel)

    fun getContact(document: T): DocumentContactModel

    fun canDelete(model: T): Boolean

    fun canEdit(model: T): Boolean

    fun canEdit(mode: DetailMode): Boolean

    /**
     * True when the user is held back in this mode: the list shows a lock and opening shows the
     * support dialog.
     */
    fun cannotEdit(mode: DetailMode): Boolean

    /**
     * Whether leaving the screen with this model asks to save it first.
     */
    fun isDeletable(model: T): Boolean

    fun hasDeduction(model: T): Boolean

    fun loadDocuments(page: Int, callback: ResultCallback<List<T>>)

    fun deleteById(id: Int, callback: ResultCallback<Boolean>)

    fun loadDocument(id: Int, callback: ResultCallback<T>)

    /**
     * Makes the model the document being edited; null clears it.
     */
    fun update(model: T?)

    fun setCompany(document: T, company: CompanyModel)

    fun setContact(document: T, contact: ContactModel)

    fun exportDocumentPdf(model: T, language: SessionManager.Language, callback: ResultCallback<Uri>)
}
