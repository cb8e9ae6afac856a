package app.document

import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IBatchTaxFilingModel

/**
 * Told what became of a status action a document handler ran.
 */
interface DocumentActionListener {
    /**
     * The server's answer to a status change; null when the change failed.
     */
    fun onDocumentUpdated(updatedModel: IBaseDocumentModel?)

    /**
     * The action must go through batch tax filing instead.
     */
    fun onBatchTaxFilingUpdated(model: IBatchTaxFilingModel)

    fun onDocumentSaved(model: IBaseDocumentModel)

    /**
     * The document was converted to a new, unsaved document of the destination type.
     */
    fun onDocumentConverted(destination: DocumentType, destinationModel: IBaseDocumentModel)
}
