package app.document

import app.handler.SessionManager
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * A document handler that can build an online payment slip for its document.
 */
interface OnlineSlipDocumentHandler<T : IBaseDocumentModel> {
    /**
     * Requests the slip of the document for the bank account locationId.
     */
    fun loadOnlineSlip(model: T, locationId: Int, language: SessionManager.Language, callback: ResultCallback<OnlineSlipModel>)

    /**
     * Whether online slips are offered for this document type.
     */
    fun isSupported(type: DocumentType?): Boolean
}
