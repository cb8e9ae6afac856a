/*
 * Prepares a picked image for upload and hands it to the camera fragment. The EXIF-corrected
 * bitmap is shrunk until it is small enough and compressed to JPEG. Then, on the main thread, a
 * pre-signed URL is requested for the model's name, and the bytes go to the fragment's upload
 * method, or a failure message is shown when no response comes back.
 */
package app.expense.detail

import android.graphics.Bitmap
import android.net.Uri
import app.common.BitmapResizer
import app.common.toByteArray
import app.common.ExifBitmapLoader
import com.mirovia.android.models.UploadPreSignedUrlResponse
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun imageUploadCoroutine(
    imageUri: Uri,
    fragment: AutoKeyCameraFragment,
    model: AutoKeyImageModel
) {
    var correctedBitmap: Bitmap = ExifBitmapLoader.loadCorrectedBitmap(imageUri)
    // Scale the image down by 10% per step until it is no larger than 4 MB
    while (BitmapResizer.getSize(correctedBitmap) > 4194304L) {
        // Each pass scales by 0.9 and the loop runs until getSize reports at most 4194304 bytes;
        // an image already within the limit is not resized.
        correctedBitmap = BitmapResizer.getResizedBitmap(correctedBitmap, 0.9f)
    }
    val bytes = correctedBitmap.toByteArray(Bitmap.CompressFormat.JPEG)
    // Loading, resizing and compressing run on the caller's dispatcher; only the URL request and
    // its callback move to Main.
    withContext(Dispatchers.Main) {
        fragment.expenseImageService
            .getPreSignedUrl(
                model.name,
                object : ResultCallback<UploadPreSignedUrlResponse> {
                    override fun onResult(
                        response: UploadPreSignedUrlResponse?,
                        failure: FlowException?
                    ) {
                        if (response != null)
                            fragment.uploadToPreSignedUrl(response, bytes, model)
                        else {
                            fragment.showUploadFailure(
                                "show error msg here"
                            )
                        }
                    }

                })
    }

}
