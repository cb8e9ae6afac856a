package app.common

import android.graphics.Bitmap

/**
 * Shrinks receipt photos before upload: the size is the bitmap's memory in bytes, and each resize
 * scales both sides by the same factor.
 */
object BitmapResizer {

    fun getSize(bitmap: Bitmap): Long = bitmap.byteCount.toLong()

    fun getResizedBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
