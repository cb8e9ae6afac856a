package app.common

import android.graphics.Bitmap

/**
 * Shrinks photos before upload: the uploaders scale a bitmap down step by step until its size in
 * memory is under their limit.
 */
object BitmapResizer {

    /**
     * The bytes the bitmap's pixels take in memory.
     */
    fun getBitmapSize(bitmap: Bitmap): Long = bitmap.byteCount.toLong()

    /**
     * A new bitmap with both sides multiplied by scale, filtered for a smooth result; each side
     * keeps at least one pixel.
     */
    fun getResizedBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
