/*
 * Declares adding, clearing and per-image observation of AutoKeyImageModel entries.
 */
package app.autokey

import com.mirovia.android.models.autokey.AutoKeyImageModel

interface AutoKeyImageStore {
    fun addImage(model: AutoKeyImageModel)
    fun clear()
    fun observeImages(callback: (AutoKeyImageModel) -> Unit)
}
