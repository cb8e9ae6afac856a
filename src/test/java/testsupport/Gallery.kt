/*
 * Serves one JPEG file to the content resolver under the "media" authority. pick writes the file,
 * wraps it in a new provider and registers that provider. From then on, every resolver call on the
 * URI it answers leads to this file, since no method looks at the URI, projection or selection.
 * Writes through the provider change nothing.
 */
package testsupport

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/**
 * The system gallery as the app's pick intents reach it: each picked image's type, file (DATA), name and bytes.
 * [pick] puts a small JPEG of the given size in it and answers the content URI a pick returns.
 */
class Gallery private constructor(private val file: File) : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Always one row with the file's path and name in the DATA and DISPLAY_NAME columns, whatever
     * projection is asked for.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME))
            .apply { addRow(arrayOf(file.path, file.name)) }
    /**
     * Read-only whatever mode the caller asks for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    companion object {
        fun pick(folder: File, name: String, width: Int = 40, height: Int = 30): Uri {
            val file = File(folder, name)
            file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            val gallery = Gallery(file).apply { attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo().apply { authority = "media" }) }
            ShadowContentResolver.registerProviderInternal("media", gallery)
            // Masking with 0xffff keeps the id between 0 and 65535 and never negative; it only
            // makes URIs differ by name.
            return Uri.parse("content://media/external/images/media/${name.hashCode() and 0xffff}")
        }
    }
}
