/*
 * Implements ExpenseImageService on top of AutoKeyRepository2. Most methods send the fixed bearer
 * header from the current profile and pass the service's callback result on unchanged. pickImages
 * is the multi-step path, running off the main thread on the fragment's lifecycle scope: it names
 * each picked image, registers the batch, fetches one pre-signed URL per name, then compresses and
 * uploads each image in order before reporting on the main thread. buildExpense turns an OCR
 * result and an uploaded image into a new, non-editable expense draft. fetchJob and uploadJob are
 * shared state: a new OCR load or save cancels its predecessor, and clearImages cancels both.
 */
package app.document

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.common.BitmapResizer
import app.common.toByteArray
import app.common.Base64Encoder
import app.common.ExifBitmapLoader
import app.common.ImageFiles
import app.common.UuidGenerator
import app.document.draft.ExpenseProvider
import app.handler.ProfileProvider

import com.mirovia.android.R
import com.mirovia.android.data.AutoKeyStatus
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ImageSize
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.UploadPreSignedUrlResponse
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.autokey.CreateAutoKeyRequestBody
import com.mirovia.android.models.autokey.CreateAutoKeyRequestList
import com.mirovia.android.models.autokey.OCRModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.items.IExpenseItemModel
import com.mirovia.android.repository.AutoKeyRepository2
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoKeyRepositoryImpl(
    private val context: Context,
    private val currentProfile: ProfileProvider,
    private val expenseCurrentObject: ExpenseProvider,
    private val attachmentService: AutoKeyRepository2,
    private val remoteConfigService: RemoteConfigService,
) :
    ExpenseImageService {

    /**
     * Built once from the profile's token when the object is constructed, and every service call
     * below sends this same value, so a token that changes later is not reflected here.
     */
    private val authorization: String = "Bearer ${currentProfile.token?.accessToken}"

    /**
     * Job of the latest loadOcrResults call, replaced on each call and cancelled by clearImages.
     */
    private var fetchJob: Job? = null

    /**
     * Job of the latest saveImage call, with the same lifecycle as fetchJob.
     */
    private var uploadJob: Job? = null

    /**
     * A null status throws from the !!, and a string that matches no AutoKeyStatus constant makes
     * valueOf throw IllegalArgumentException; nothing here catches either.
     */
    override fun getStatusModel(statusString: String?): DocumentStatusModel {
        // The API's "void" status maps to the enum's voidd constant
        val status =
            AutoKeyStatus.valueOf(statusString!!.replace("void", "voidd"))
        // Only to_review gets its own label and color; every other status, voidd included, gets
        // the new_status label.
        return when (status) {
            AutoKeyStatus.to_review -> {
                val string = context.getString(R.string.to_review)
                DocumentStatusModel(string, 0xff999999.toInt())
            }
            else -> {
                val string = context.getString(R.string.new_status)
                DocumentStatusModel(string, 0xff000001.toInt())
            }
        }
    }

    /**
     * Returns the current user's id, or 0 when the profile has no user; hasPendingImages passes
     * this value to the remote config check.
     */
    override fun getCount(): Int = currentProfile.me?.user?.id ?: 0

    override val isEnabled: Boolean
        get() = currentProfile.settings.createChecker(DocumentType.Expense).canCreate()

    override fun canEdit(): Boolean = currentProfile.me?.permissions?.isUpdateExpense == true

    override fun uploadImage(
        url: String,
        content: ByteArray,
        callback: ResultCallback<Boolean>,
    ) {
        // Sends the bytes as image/jpeg with the "prod" argument and hands the service's result to
        // the caller as is.
        attachmentService.uploadPresignedImage(url, "prod", "image/jpeg", content, object : ResultCallback<Boolean> {
            override fun onResult(value: Boolean?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun getPreSignedUrl(
        keyName: String,
        callback: ResultCallback<UploadPreSignedUrlResponse>,
    ) {
        attachmentService.getPresignedUrl(authorization, keyName, object : ResultCallback<UploadPreSignedUrlResponse> {
            override fun onResult(value: UploadPreSignedUrlResponse?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun pickImages(
        fragment: Fragment?,
        list: List<Uri?>?,
        callback: ResultCallback<AutoKeyImageModel?>,
    ) {
        // A null fragment throws here, to the caller, before anything is launched; the work is
        // tied to the fragment's lifecycle scope.
        fragment!!.lifecycleScope.launch(Dispatchers.IO) {
            try {

                // bucketName yields a fresh UUID-based name on each read, so each picked image
                // gets its own name. A null list throws inside the try and is reported as a
                // failure.
                val bodies = list!!.map { CreateAutoKeyRequestBody(bucketName, ImageFiles.getDisplayName(fragment.requireActivity().contentResolver, it)) }

                val requestList = CreateAutoKeyRequestList(bodies)

                // Registers the whole batch in one request before any upload; a null reply throws
                // and ends in the failure callback.
                val images = attachmentService.createAutoKeyImages(authorization, requestList)!!

                val names = bodies.map { it.name }

                // URLs are read by position, so urls[i] must belong to the i-th name; a shorter
                // list makes urls[index] throw and the pick fails.
                val urls = attachmentService.getPreSignedUrls(authorization, names)!!

                // Uploads run one after another. Each status is logged, and a page that failed
                // fails the pick below.
                val results = list
                    .mapIndexed { index, uri ->
                        val byteArray = compressImage(uri!!)
                        Log.d("test", "byteArray")
                        val url = urls[index].url!!
                        val status = attachmentService.uploadToPreSignedUrl(url, "prod", "image/jpeg", byteArray)
                        Pair(index, status)
                    }.sortedBy { it.first }

                Log.d("test", "uploaded multi-page")

                results.forEach {
                    Log.d("test", "upload ${it.first}, status : ${it.second}")
                }
                // Example: statuses [true, false, true] make this throw, and the catch turns it
                // into the generic failure.
                if (results.any { !it.second }) throw Exception("Upload Failed")

                withContext(Dispatchers.Main) {
                    // Only the first created image is returned, even for several pages; an empty
                    // images list throws here and is reported as a failure.
                    callback.onResult(images[0], null)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onResult(null, FlowException("Upload Failed"))
                }
            }
        }
    }

    /**
     * Starts from the provider's new expense and fills it from model.tag. A null model or tag
     * leaves text fields empty or null and amounts at 0, but a null autoKey throws at the imageIds
     * step.
     */
    override fun buildExpense(model: OCRModel?, autoKey: AutoKeyImageModel?): ExpenseModel? {
        val expense = expenseCurrentObject.newExpense()
        expense.isEditable = false
        val tag = model?.tag
        val vat = tag?.vat
        val price = tag?.subtotal
        val totalPrice = tag?.total
        expense.docType = tag?.docType ?: ""
        expense.invoiceNum = tag?.invoiceNum ?: ""
        expense.referenceNum = tag?.invoiceNum ?: ""

        // The receipt's issuer is the expense's supplier, like the tax id and address read with it.
        expense.contactName = tag?.company

        expense.documentNumber = tag?.invoiceNum

        expense.taxId = tag?.taxID

        expense.branchName = tag?.branch
        expense.address = tag?.address
        // vat != 0.0 is also true when vat is null. Example: vat 7.0, subtotal 100, total 107 give
        // nonVatAmount 0, subtotal 100, vatAmount 7, creditDays 7. Vat 0.0 with total 50 gives
        // nonVatAmount 50, subtotal and vatAmount 0, creditDays 0.
        expense.nonVatAmount = if (vat != 0.0) 0.0 else totalPrice ?: 0.0
        expense.totalAmount = totalPrice ?: 0.0
        expense.date = tag?.date
        expense.creditType = CreditType.Days
        expense.calendarDate = Calendar.getInstance()

        expense.isVatEnabled = vat != 0.0
        expense.grandTotal = totalPrice ?: 0.0

        // With a tag whose vat is null, subtotal still takes price, while vatAmount and vatValue
        // fall back to 0.
        expense.subtotal = if (tag != null && vat != 0.0) price ?: 0.0 else 0.0
        expense.vatAmount = if (tag != null && vat != 0.0) vat ?: 0.0 else 0.0
        expense.creditDays = if (vat != 0.0) 7 else 0
        expense.vatValue = if (tag != null && vat != 0.0) vat ?: 0.0 else 0.0
        expense.subtotalAmount = price ?: 0.0
        expense.totalValue = totalPrice ?: 0.0
        expense.netTotal = totalPrice ?: 0.0
        expense.imageIds = listOf(autoKey!!.id)

        expense.items[0].discountAmount = price ?: 0.0
        // The line's price is the receipt's amount before VAT, with the VAT read from it on top
        // (VAT exclusive): the expense screen shows it and works the totals out from it.
        expense.items[0].price = price ?: 0.0
        expense.items[0].amount = price ?: 0.0
        expense.isVatInclusive = false
        expense.balance = price ?: 0.0

        // isVatEnabled is written three times; the branch at the end sets its final value from
        // totalAmount.
        expense.isVatEnabled = true
        expense.isManual = false

        // Copies the first item's account and category fields onto the expense. newExpense must
        // supply at least one item, or the earlier items[0] writes throw.
        val expenseItem = expense.items[0] as IExpenseItemModel
        expense.categoryName = expenseItem.categoryName
        expense.debitNameLocal = expenseItem.debitNameLocal
        expense.categoryNameForeign = expenseItem.categoryNameForeign
        expense.categoryNameLocal = expenseItem.categoryNameLocal
        expense.creditCategory = expenseItem.creditCategory
        expense.debitId = expenseItem.debitId
        expense.creditNameLocal = expenseItem.creditNameLocal
        expense.creditNameForeign = expenseItem.creditNameForeign
        expense.creditId = expenseItem.creditId
        expense.debitNameForeign = expenseItem.debitNameForeign
        expense.debitCode = expenseItem.debitCode
        expense.creditCode = expenseItem.creditCode
        expense.debitCategory = expenseItem.debitCategory
        expense.systemCode = expenseItem.systemCode
        expense.categoryId = expenseItem.categoryId
        // Overrides the earlier discountAmount. With vat above 0 it stays the pre-VAT price;
        // otherwise (vat 0, negative or null) it becomes the total, e.g. total 50 with vat 0 gives
        // 50.
        if (vat != null && vat > 0.0) {
            expense.items[0].discountAmount = price ?: 0.0
        } else {
            expense.items[0].discountAmount = totalPrice ?: 0.0
        }

        expense.expenseType = 1
        expense.setStatus("Awaiting")

        // Example: a total of 107 leaves isVatEnabled true, while a total of 0, which a missing
        // total also gives, turns it off.
        if (expense.totalAmount > 0.0) {
            expense.isManual = false
            expense.isVatEnabled = true
        } else {
            expense.isManual = false
            expense.isVatEnabled = false
        }
        return expense
    }

    override fun loadOcrResults(page: Int, callback: ResultCallback<MutableList<Pair<AutoKeyImageModel?, OCRModel?>?>?>) {
        // Cancels the previous load's job before starting a new one.
        fetchJob?.cancel()
        // Pages hold 20 items and are numbered from 1
        var pageNumber = if (page == 0) 1 else 1 + page / 20
        fetchJob = attachmentService.getAutoKeyListWithOCR(authorization, pageNumber, 20, object : ResultCallback<List<Pair<AutoKeyImageModel, OCRModel?>>> {
            override fun onResult(
                value: List<Pair<AutoKeyImageModel, OCRModel?>>?,
                exception: FlowException?,
            ) {
                callback.onResult(value?.toMutableList(), exception)
            }
        })
    }

    /**
     * Exposes the same bearer header string that the service calls send.
     */
    override val storagePath: String
        get() = authorization

    override val isUploading: Boolean
        get() = currentProfile.settings.createChecker(DocumentType.Expense).canEdit()

    override fun getImageUrl(parent: String?, name: String?, imageSize: ImageSize): String? {
        val path = when (imageSize) {
            ImageSize.Thumbnail -> "thumb"
            ImageSize.Full -> "img"
        }
        // Joins parent and name as "parent_group/name" and Base64-encodes the result into the last
        // path segment. For example, parent 42 and name a.jpg encode "42_group/a.jpg", and a null
        // parent becomes the text null.
        return "https://api.receipts.example/invoice/$path/" + Base64Encoder.encode("${parent}_group/$name")
    }

    override fun recognizeText(name: String, callback: ResultCallback<OCRModel?>) {
        // The name is Base64-encoded before it goes to the OCR service.
        val encodedName = Base64Encoder.encode(name)

        attachmentService.getOcrResult(authorization, encodedName, object : ResultCallback<OCRModel> {
            override fun onResult(value: OCRModel?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun createAutoKeyImage(
        fileName: String?,
        description: String?,
        callback: ResultCallback<AutoKeyImageModel?>,
    ) {
        // Both fileName and description must be non-null, since the !! throws before any request
        // is made.
        attachmentService.addToGallery(authorization, fileName!!, description!!, object : ResultCallback<AutoKeyImageModel> {
            override fun onResult(value: AutoKeyImageModel?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun saveImage(model: AutoKeyImageModel?, callback: ResultCallback<Boolean?>) {
        // Cancels the previous call's job first, so uploadJob only holds the newest call's job.
        uploadJob?.cancel()
        uploadJob = attachmentService.deleteAutoKey(authorization, model!!, object : ResultCallback<Boolean> {
            override fun onResult(value: Boolean?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun clearImages() {
        fetchJob?.cancel()
        uploadJob?.cancel()
    }

    /**
     * Computed on every read, not stored, so two reads return different names.
     */
    override val bucketName: String
        get() = "AutoKey_${UuidGenerator.generateUuid()}.jpg"

    override fun loadImages(page: Int, callback: ResultCallback<MutableList<AutoKeyImageModel>?>) {
        // Pages hold 20 items and are numbered from 1
        var pageNumber = if (page == 0) 1 else 1 + page / 20
        attachmentService.getGalleryPage(authorization, pageNumber, 20, object : ResultCallback<List<AutoKeyImageModel>> {
            override fun onResult(value: List<AutoKeyImageModel>?, exception: FlowException?) {
                callback.onResult(value?.toMutableList(), exception)
            }
        })
    }

    override fun loadImage(index: Int, callback: ResultCallback<AutoKeyImageModel?>) {
        attachmentService.getGalleryItem(authorization, index, object : ResultCallback<AutoKeyImageModel> {
            override fun onResult(value: AutoKeyImageModel?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun hasPendingImages(): Boolean {
        // Asks remote config using the current user's id from getCount.
        return remoteConfigService.isAutokeyEnabled(getCount())
    }

    /**
     * Unlike getImageUrl, the name is encoded as given, without a parent prefix; a null name
     * throws.
     */
    override fun buildImageKey(name: String?): String? = "https://api.receipts.example/invoice/img/" + Base64Encoder.encode(name!!)

    override fun buildThumbnailKey(name: String?): String? = "https://api.receipts.example/invoice/thumb/" + Base64Encoder.encode(name!!)

    private fun compressImage(uri: Uri): ByteArray {
        var bitmap = ExifBitmapLoader.loadCorrectedBitmap(uri)
        // Shrinks the bitmap until it is at most 4 MiB
        while (BitmapResizer.getSize(bitmap) > 4194304L) {
            // Each pass feeds the previous result back in with factor 0.9 and measures it again,
            // so the loop only ends once getSize reports no more than the limit.
            bitmap = BitmapResizer.getResizedBitmap(bitmap, 0.9f)
        }
        // These JPEG bytes are what gets uploaded; the size limit above applies to the bitmap as
        // getSize measures it, not to these bytes.
        return bitmap.toByteArray(Bitmap.CompressFormat.JPEG)
    }
}
