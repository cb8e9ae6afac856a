/*
 * Decodes an image file and rotates it by its EXIF orientation tag so pixels appear upright. Only
 * the path part of the Uri is used, so it serves file-path Uris.
 */
package app.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri

object ExifBitmapLoader {

    fun loadCorrectedBitmap(uri: Uri): Bitmap {
        val rawBitmap = BitmapFactory.decodeFile(uri.path)
        // Rotate the decoded image so it matches the orientation stored in its EXIF data
        return when (ExifInterface(uri.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_180 -> rawBitmap.rotate(180f)
            ExifInterface.ORIENTATION_ROTATE_90 -> rawBitmap.rotate(90f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rawBitmap.rotate(270f)
            else -> {
                rawBitmap
            }
        }
    }
}
