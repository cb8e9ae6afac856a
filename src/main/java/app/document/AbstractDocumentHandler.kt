/*
 * Manages the document being edited on top of the shared document presenter. It builds line items
 * from products, updates items or marks them for deletion, copies a document into a fresh draft
 * and keeps the document's attachment list. New attachments are appended locally, either with a
 * file URI or as auto-key entries. uploadAttachments then reads each local file on IO threads,
 * sends it through the expense data source and writes the server's id, path and url back into the
 * matching model. update records the model's count, and isDeletable later compares against it.
 */
package app.document

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.common.DateUtils
import app.common.ImageFiles
import app.document.draft.Provider
import app.document.service.DocumentService
import app.document.service.ExpenseRemoteDataSource
import app.handler.ProfileProvider
import app.handler.Defaults
import com.mirovia.android.data.AttachmentType
import com.mirovia.android.data.ProductType
import com.mirovia.android.data.ProductVatType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.TradeProductDao
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.models.document.ICurrency
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.DocumentItemModel
import com.mirovia.android.models.document.items.IBaseItemModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * The current document and the item under edit both live in providers, so the methods read the
 * live object through get() each time instead of keeping a copy.
 */
abstract class AbstractDocumentHandler<T : IDocumentModel>(
    context: Context,
    private val currentProfile: ProfileProvider,
    service: DocumentService<T>,
    private val currentObject: Provider<T>,
    private val productItemObject: Provider<IBaseItemModel>,
    private val documentPreference: DocumentTypeNames,
    private val remoteConfigService: RemoteConfigService
) : BaseDocumentSharePresenter<T>(context, currentProfile, service, currentObject, documentPreference),
    DocumentItemHandler<T> {

    /**
     * Compared with the model's count in isDeletable and reset in update.
     */
    private var savedHash: Int = 0

    override fun getPreference() = documentPreference
    override fun getProfile(): ProfileProvider = currentProfile
    override fun getService(): DocumentService<T> = service
    /**
     * Reports false for any model unless a subclass overrides it.
     */
    override fun hasItems(model: T): Boolean = false

    /**
     * A document the server marks as locked counts as having a deduction.
     */
    override fun hasDeduction(model: T): Boolean = model.isLocked
    /**
     * A provider value that is not an IDocumentItemModel makes this cast throw ClassCastException.
     */
    open fun getProductItem(): IDocumentItemModel = productItemObject.get() as IDocumentItemModel

    /**
     * Compares counts with the item that deleteItem last stored, so that item, and any other item
     * with the same count, reports not editable.
     */
    override fun isItemEditable(model: IDocumentItemModel): Boolean {
        return getProductItem().count != model.count
    }

    /**
     * When the service is not an ExpenseRemoteDataSource, neither branch runs and the callback is
     * not invoked.
     */
    override fun uploadAttachment(model: AttachmentModel, callback: ResultCallback<Boolean>) {
        if (getService() is ExpenseRemoteDataSource) {
            val cb = AttachmentCallback(callback, this, model)

            // only attachments stored on the server and without a local file go through the service
            if (model.id != 0 && model.fileUriString == null) {
                (getService() as ExpenseRemoteDataSource).uploadAttachment(model, cb)
            } else {
                // Local or unsaved entries need no request, so success is reported at once: the
                // entry is dropped from the document's media and true is forwarded.
                cb.handleResult(true, null)
            }
        }
    }

    /**
     * The media list is created on first use, and the ArrayList cast throws if media holds a list
     * of another class.
     */
    private fun addMediaAt(media: AttachmentModel, index: Int) {
        if (this.currentObject.get().media == null) {
            this.currentObject.get().media = ArrayList()
        }

        val list = this.currentObject.get().media!! as ArrayList<AttachmentModel>
        // An empty list ignores index, so the entry lands at position 0 whatever index was passed.
        if (list.isEmpty()) {
            list.add(media)
        } else {
            // -1 appends at the end
            if (index == -1) {
                list.add(media)
            } else {
                list.add(index, media)
            }
        }
    }

    /**
     * Wraps the caller's callback so that a successful result first removes the handled attachment
     * from the current document, then forwards data and error unchanged.
     */
    class AttachmentCallback(
        private val callback: ResultCallback<Boolean>,
        private val handler: AbstractDocumentHandler<*>,
        private val media: AttachmentModel
    ) : ResultCallback<Boolean> {

        override fun onResult(data: Boolean?, error: FlowException?) {
            handleResult(data, error)
        }

        fun handleResult(data: Boolean?, error: FlowException?) {
            // on success, drop the handled attachment from the document
            data?.let {
                if (it) {
                    // An entry goes when it is the same stored attachment (nonzero id equal to the
                    // handled one, no local file) or an unsaved entry (id 0) with the same file
                    // URI. For example, handling id 7 with no URI removes a stored entry with id 7
                    // and no URI but keeps one with id 7 and a URI.
                    val medias =
                        handler.currentObject.get().media!!.filter { medium ->
                            !((media.id != 0 && medium.id == media.id && medium.fileUriString == null) || (medium.id == 0 &&
                                    medium.fileUriString == media.fileUriString))
                        }

                    handler.currentObject.get().media = medias
                }
            }

            // The caller is notified for null, false and true results alike, after any removal.
            callback.onResult(data, error)
        }
    }

	/**
	 * Appends one line item built from the product, numbered after the existing items: with 3
	 * items the new one gets no 4. It requires the profile's me to be non-null.
	 */
	override fun setProduct(document: T, product: ProductModel) {
        val company: MeModel = getProfile().me!!
		val isCompanyVatIncluded = company.companyGlobalSetting.isVatInclusive
        val itemCount = document.items.size

        // Non-service products on a document type outside the sell group take purchase prices.
        // All other products take sales prices, and a missing trade record throws at the
        // description.
        val trade: TradeProductDao? =
            if (product.type != ProductType.SERVICE && !getDocumentType().isSellGroup) {
                product.buyProductDao
            } else {
                product.sellProductDao
            }

        val item = DocumentItemModel().apply {
            no = itemCount + 1
            id = product.id.toLong()
            type = product.type
            code = product.code
            name = product.name
            description = trade!!.description
            quantity = 1.0
            unitName = product.unit?.name
            // Both chart-of-account ids are copied whichever trade record priced the item; the
            // sell record is read directly, while the buy one may be null.
            setSellChartOfAccountId(product.sellProductDao.chartOfAccountId)
            setBuyChartOfAccountId(product.buyProductDao?.chartOfAccountId)
            // The VAT-inclusive price is used only when both the company setting and the document
            // (its isCancelled accessor holds isVatInclusive) are VAT-inclusive.
            amount = if (isCompanyVatIncluded && document.isCancelled) trade.priceWithVat else trade.price
            // price takes trade.price unconditionally, so it differs from amount only when the
            // VAT-inclusive branch above was chosen.
            price = trade.price
            // The item keeps its VAT-inclusive price under the discountAmount accessor.
            discountAmount = trade.priceWithVat

            // Vat0 keeps VAT on with rate 0. NoVat uses rate -1 plus the out-of-scope flag, which
            // the item holds under isSelected. Other types keep the item's defaults.
            when (trade.vatType) {
                // Included and excluded VAT both use the default rate converted to an int and
                // differ only in the inclusive flag.
                ProductVatType.IncludeVat -> {
                    setVatInclusive(true)
                    vatRate = Defaults.vatRate().toInt()
                    setSelected(false)
                }
                ProductVatType.ExcludeVat -> {
                    setVatInclusive(false)
                    vatRate = Defaults.vatRate().toInt()
                    setSelected(false)
                }
                ProductVatType.Vat0 -> {
                    setVatInclusive(false)
                    vatRate = 0
                    setSelected(false)
                }
                ProductVatType.NoVat -> {
                    setVatInclusive(false)
                    vatRate = -1
                    setSelected(true)
                }
                else -> {
                }
            }
        }

        // The item is added to the document's list in place, and nothing is saved here.
        document.items.add(item)
    }

    /**
     * Returns a copy reset as unsaved: id and status 0, today's date, version 2, signature or
     * stamp shown and an empty attachment list. The cast assumes copy returns the same concrete
     * type.
     */
    override fun copyForNewDocument(model: T): T = (model.copy() as T).apply {
        id = 0
        statusId = 0

        this.documentDate = Calendar.getInstance()

        // Millis are truncated and the date is moved forward by printCount (the credit days), so
        // printCount 30 puts the due date 30 days after today.
        dueDate = DateUtils.truncateMillis(this.documentDate).apply {
            add(Calendar.DAY_OF_MONTH, printCount)
        }

        isShowSignatureOrStamp = true
        version = 2
        media = ArrayList()
    }

    /**
     * The item is found by both no and id, and a missing match throws from !!. The change check
     * runs before the fields are copied so that it compares old values with new ones.
     */
    override fun updateItem(document: T, product: IDocumentItemModel, priceChange: PriceChangeListener) {

        document.items.find {
            it.no == product.no && it.id == product.id
        }!!.also {
            // Only amount, quantity, tax percent or VAT rate count as a price change. Edits to name,
            // code or description do not notify.
            if (it.amount != product.amount || it.quantity != product.quantity || it.taxPercent != product.taxPercent || it.vatRate != product.vatRate)  priceChange.onPriceChanged()

            it.name = product.name
            it.code = product.code
            it.description = product.description
            it.quantity = product.quantity
            it.amount = product.amount
            it.taxPercent = product.taxPercent
            it.vatRate = product.vatRate
        }
    }

    /**
     * Stores the item in the provider rather than removing it from the document's list.
     */
    override fun deleteItem(model: IDocumentItemModel) = productItemObject.setValue(model)

    override fun requiresConfirmation(model: T): Boolean {
        // With inline VAT and discount switched on remotely, only foreign-currency documents need
        // confirmation. Otherwise documents using inline VAT (isApproved) or inline discount
        // (isPaid) need it too.
        return if (remoteConfigService.isInlineVatInlineDiscountEnabled()) (model is ICurrency && model.isForeignCurrency)
        else (model.isApproved || model.isPaid || model is ICurrency && model.isForeignCurrency)
    }

    /**
     * After update(null), savedHash is 0, so a model whose count is 0 is not deletable.
     */
    override fun isDeletable(model: T): Boolean = savedHash != model.count

    /**
     * The serial a new document will take: for a draft dated today the next one after the last,
     * for a draft whose date the user changed the one the server gives for that date.
     */
    override fun getNextDocumentNo(callback: ResultCallback<String>) {
        // The draft from createNew supplies the date. The two dates are compared through their
        // DateUtils.formatCalendar strings, so only what that format includes decides which path
        // runs.
        val date = createNew().documentDate
        if (DateUtils.formatCalendar(date) == DateUtils.formatCalendar(Calendar.getInstance())) super.getNextDocumentNo(callback)
        else getService().getDocumentSerialByDate(date, callback)
    }

    override fun saveWithMode(mode: ServiceMode, model: T, callback: FailureCallback<T>) {
        // paidAmount is copied into vatAmount before the shared save runs, so the saved model
        // carries that value.
        model.vatAmount = model.paidAmount
        super.saveWithMode(mode, model, callback)
    }

    override fun setContact(document: T, contact: ContactModel) {
        super.setContact(document, contact)

        // After the shared contact handling, the contact's default credit days are passed to
        // setItemCount.
        document.setItemCount(contact.defaultCreditDays)
    }

    /**
     * Cuts the part before the last dot to 20 characters, then adds four dots and the extension: a
     * 25-character base with extension pdf becomes its first 20 characters, "....pdf". A null
     * name, or one without a dot (the extension is the whole name, so the substring end is -1),
     * throws and falls back to the raw name.
     */
    override fun attachmentName(media: AttachmentModel): String? {
        var name = try {
            val extension = media.name?.split(".")?.last()
            val word = media.name?.substring(0, media.name!!.length - extension!!.length - 1)
            if (word!!.length > 20) {
                "${word.substring(0, 20)}....${extension}"
            } else {
                "${word}.${extension}"
            }
        } catch (e: Exception) {
            media.name
        }
        return name
    }

    /**
     * Only image attachments count as attachable.
     */
    override fun isAttachable(attachmentModel: AttachmentModel): Boolean = attachmentModel.mediaType == AttachmentType.Image

    /**
     * Appends a local attachment numbered one past the last entry's orderNumber, or 0 when media
     * is null or empty. For example, a last orderNumber of 4 gives 5; the last entry decides, not
     * the largest number.
     */
    override fun openAttachment(mediaUri: Uri) {

        var orderNumber = 0

        val addMedia = AttachmentModel().apply {
            if (currentObject.get().media != null && currentObject.get().media!!.isNotEmpty()) {
                val lastMedia = currentObject.get().media!!.last()
                orderNumber = lastMedia.orderNumber + 1
            }

            this.orderNumber = orderNumber
            fileUriString = mediaUri.toString()
        }

        addMediaAt(addMedia, -1)
    }

    /**
     * Appends an auto-key entry named after the key with the next order number. It has no file
     * URI, so uploadAttachments skips it.
     */
    override fun deleteAttachment(autoKeyName: String) {

        var orderNumber = 0

        val addMedia = AttachmentModel().apply {
            name = autoKeyName

            if (currentObject.get().media != null && currentObject.get().media?.isNotEmpty()!!) {
                val lastMedia = currentObject.get().media!!.last()
                orderNumber = lastMedia.orderNumber + 1
            }

            this.orderNumber = orderNumber
            isAutoKey = true
        }

        addMediaAt(addMedia, -1)
    }

    @SuppressLint("NewApi")
    override fun uploadAttachments(
        id: Int, imageUris: List<AttachmentModel>?,
        callback: ResultCallback<Boolean>
    ) {
        // Only entries with a local file URI are uploaded, and entries already on the server pass
        // through untouched.
        var includedImages = ArrayList<AttachmentModel>()

        imageUris?.map { media ->
            media.fileUriString?.let { fileUri ->
                includedImages.add(media)
            }
        }

        // With nothing to upload, success is reported without launching any coroutine.
        if (includedImages.isEmpty()) {
            callback.onResult(true, null)
            return
        }

        // Upload all local files in parallel, then report whether every upload succeeded
        CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, _ ->
            CoroutineScope(Dispatchers.Main).launch { callback.onResult(false, FlowException()) }
        }).launch {
            // Any exception from the uploads, such as a null MIME type or stream hitting !!,
            // reaches the scope's handler, which reports false with a new FlowException on the
            // main thread.
            launch {
                val responseModels = includedImages.map { media ->
                    async(Dispatchers.IO) {
                        // The name starts as the last segment of the URI path.
                        val uri = Uri.parse(media.fileUriString)
                        var name = File(uri.path).name

                        val contentResolver: ContentResolver = getContext().contentResolver
                        // Content URIs take their MIME type from the resolver; other schemes
                        // derive it from the extension in the URI string, lowercased.
                        val type = when (uri.scheme) {
                            ContentResolver.SCHEME_CONTENT -> contentResolver.getType(uri)!!
                            else -> {
                                MimeTypeMap.getFileExtensionFromUrl(media.fileUriString)
                                    .run {
                                        MimeTypeMap.getSingleton()
                                            .getMimeTypeFromExtension(this.lowercase())!!
                                    }
                            }
                        }

                        // Request
                        val stream = getContext().contentResolver.openInputStream(uri)
                        // The whole file is read into memory in 1024-byte chunks before it is
                        // sent.
                        val buffer = ByteArrayOutputStream()

                        var nRead = 0
                        val tmpByte = ByteArray(1024)
                        stream!!.use {
                            nRead = stream.read(tmpByte)
                            while (nRead != -1) {
                                buffer.write(tmpByte, 0, nRead)
                                nRead = stream.read(tmpByte)
                            }
                        }

                        val inputData = buffer.toByteArray()

                        // The MIME subtype becomes the suffix of names that do not end in .jpg or
                        // .jpeg: a file named photo with type image/png becomes photo.png.
                        val type1 = type.split("/")[1]

                        name = if (!name.endsWith(".jpg") && !name.endsWith(".jpeg")) {
                            "$name.$type1"
                        } else name

                        // The final name is written back to the model so that server results can
                        // be matched to it by name below.
                        media.name = name

                        (getService() as ExpenseRemoteDataSource).uploadFile(
                            id, name, inputData, media.orderNumber
                        )
                    }
                }.awaitAll()

                // For each response with data, the first returned element is matched to models by
                // name, and its id, path, type, name, url and order number overwrite the local
                // values.
                responseModels.map { responseModel ->
                    if (responseModel.data != null) {
                        imageUris?.map { media1 ->
                            if (media1.name == responseModel.data!![0].name) {
                                media1.apply {
                                    this.id = responseModel.data!![0].id
                                    this.path = responseModel.data!![0].path
                                    this.mediaType = responseModel.data!![0].mediaType
                                    this.name = responseModel.data!![0].name
                                    this.url = responseModel.data!![0].url
                                    this.orderNumber = responseModel.data!![0].orderNumber

                                    // Auto-key entries have their local file deleted once the
                                    // server copy's fields are in place.
                                    if (this.isAutoKey) {
                                        ImageFiles.deleteFile(Uri.parse(this.fileUriString))
                                    }

                                }
                            }
                        }
                    }
                }

                // A single response with a false status makes the whole batch report failure, even
                // though successful entries were already updated above.
                if (responseModels.any { !it.isStatus }) {
                    callback.onResult(false, FlowException())
                } else {
                    callback.onResult(true, null)
                }
            }
        }
    }

    override fun update(model: T?) {
        // Records the incoming model's count before delegating, or 0 when the model is null.
        savedHash = model?.count ?: 0
        super.update(model)
    }
}
