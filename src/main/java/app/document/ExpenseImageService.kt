/*
 * Declares the contract for an expense's receipt images, with every asynchronous result delivered
 * through a ResultCallback. It covers fetching a pre-signed URL and uploading raw bytes to a URL,
 * text recognition by storage key, and turning a recognition result and image record into an
 * ExpenseModel. It also builds image and thumbnail keys from a file name, loads and saves image
 * records by document or image id, and picks images from URIs for a fragment. Upload state is
 * exposed through getCount, hasPendingImages and isUploading.
 */
package app.document

import android.net.Uri
import androidx.fragment.app.Fragment
import com.mirovia.android.data.ImageSize
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.UploadPreSignedUrlResponse
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.autokey.OCRModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.repository.base.service.ResultCallback

interface ExpenseImageService {
    val isEnabled: Boolean
    val bucketName: String
    val storagePath: String

    fun getPreSignedUrl(path: String, callback: ResultCallback<UploadPreSignedUrlResponse>)
    fun getImageUrl(documentNo: String?, name: String?, size: ImageSize): String?
    fun uploadImage(url: String, source: ByteArray, callback: ResultCallback<Boolean>)
    fun recognizeText(key: String, callback: ResultCallback<OCRModel?>)
    fun buildExpense(ocrModel: OCRModel?, autoKeyImageModel: AutoKeyImageModel?): ExpenseModel?
    fun buildImageKey(fileName: String?): String?
    fun buildThumbnailKey(fileName: String?): String?
    fun getCount(): Int
    fun hasPendingImages(): Boolean
    val isUploading: Boolean
    fun createAutoKeyImage(photoPath: String?, imageKey: String?, callback: ResultCallback<AutoKeyImageModel?>)
    fun loadImages(documentId: Int, callback: ResultCallback<MutableList<AutoKeyImageModel>?>)
    fun loadImage(imageId: Int, callback: ResultCallback<AutoKeyImageModel?>)
    /**
     * Each list element pairs an image record with its recognition result; either side, the pair
     * itself and the whole list are nullable.
     */
    fun loadOcrResults(
        documentId: Int,
        callback: ResultCallback<MutableList<Pair<AutoKeyImageModel?, OCRModel?>?>?>
    )

    fun saveImage(imageModel: AutoKeyImageModel?, callback: ResultCallback<Boolean?>)

    fun clearImages()
    fun pickImages(
        callerFragment: Fragment?,
        imageUris: List<Uri?>?,
        ocrCallback: ResultCallback<AutoKeyImageModel?>
    )

    /**
     * Takes a nullable status string, while ExpensePresenter.getStatusModel takes a non-null one.
     */
    fun getStatusModel(statusString: String?): DocumentStatusModel

    /** Whether the user holds the update-expense permission; image rows to review show their lock by it. */
    fun canEdit(): Boolean
}
