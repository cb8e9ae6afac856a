package app.document

import android.net.Uri
import app.document.service.DocumentService
import app.handler.ProfileProvider
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * A document handler for documents with items and attachments.
 */
interface DocumentItemHandler<T : IDocumentModel> : DocumentHandler<T> {
    fun getPreference(): DocumentTypeNames

    fun getProfile(): ProfileProvider

    fun getService(): DocumentService<T>

    fun hasItems(model: T): Boolean

    fun isItemEditable(model: IDocumentItemModel): Boolean

    fun uploadAttachment(model: AttachmentModel, callback: ResultCallback<Boolean>)

    /**
     * Appends the product to the document as a new item.
     */
    fun setProduct(document: T, product: ProductModel)

    fun updateItem(document: T, product: IDocumentItemModel, priceChange: PriceChangeListener)

    fun deleteItem(model: IDocumentItemModel)

    /**
     * Whether saving the document asks the user to confirm first.
     */
    fun requiresConfirmation(model: T): Boolean

    /**
     * The attachment's name shortened for display.
     */
    fun attachmentName(media: AttachmentModel): String?

    fun isAttachable(attachmentModel: AttachmentModel): Boolean

    /**
     * Adds a local file to the document's attachments.
     */
    fun openAttachment(mediaUri: Uri)

    fun deleteAttachment(autoKeyName: String)

    /**
     * Uploads the attachments that have a local file; the result is true when every upload
     * succeeded.
     */
    fun uploadAttachments(id: Int, imageUris: List<AttachmentModel>?, callback: ResultCallback<Boolean>)
}
