/*
 * Bitmap extensions that build a rotated copy and compress a bitmap into an in-memory byte array.
 */
package app.common

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    // Returns a new bitmap and leaves the receiver unchanged; a 90 or 270 degree turn swaps width
    // and height, and filtering is on for smoother edges.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Bitmap.toByteArray(format: Bitmap.CompressFormat): ByteArray {
    val stream = ByteArrayOutputStream()
    // Quality 100 is the maximum for lossy formats; lossless formats such as PNG ignore the
    // quality value.
    compress(format, 100, stream)
    return stream.toByteArray()
}
