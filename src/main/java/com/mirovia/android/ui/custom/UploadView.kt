/*
 * Lets the user pick an image, shows a placeholder, spinner or image with a delete button, and
 * hands compressed bytes to a listener. setImageUri checks the type, shows the spinner, decodes
 * and compresses on an IO coroutine, then on the main thread either rejects an oversized result or
 * shows the image and reports the bytes. hasImage records whether an image is on screen so a
 * rejected pick can restore the earlier state; deleted and newLogo are flags the caller reads
 * after a pick or delete. Each show method sets all five child visibilities, so their call order
 * does not matter.
 */
package com.mirovia.android.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import app.common.toByteArray
import app.common.ExifBitmapLoader
import app.common.ImageFiles
import app.databinding.UploadViewBinding
import com.mirovia.android.R
import com.mirovia.android.data.ImageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class UploadView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding = UploadViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Compared against the compressed byte count in setImageUri.
     */
    private var maxSize: Int = 5
    private val maxSizeMb = 5
    private var newLogo: Boolean = false
    private var deleted: Boolean = false
    private var hasImage: Boolean = false  // track if current state has an image

    init {
        // Indices 0 and 1 follow the attribute order in the UploadView styleable; the typed array
        // must be recycled once read.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.UploadView)
        binding.uploadHint.text = attr.getString(0)
        // maximum file size in MB, taken from the layout attributes
        maxSize = attr.getInt(1, 5)
        attr.recycle()
        binding.imgDelete.setOnClickListener(::onUploadClicked)
    }

    interface UploadListener {
        fun onLoadStart()
        fun onImageReady(bytes: ByteArray, fileName: String)
        fun onReset()
        fun onTooLarge()
        fun onInvalidType()  // fired when the file is not a supported image
    }

    private var callback: UploadListener? = null
    private var uploadJob: Job? = null

    // PNG files stay PNG, everything else is compressed as JPEG
    private fun compressToBytes(fileName: String, bitmap: Bitmap): ByteArray {
        // Only the display name is checked, so a PNG whose name does not end in .png is compressed
        // as JPEG.
        return when {
            fileName.endsWith(".png", ignoreCase = true) ->
                bitmap.toByteArray(Bitmap.CompressFormat.PNG)
            else -> bitmap.toByteArray(Bitmap.CompressFormat.JPEG)
        }
    }

    /**
     * Marks the image as removed and new, so a caller reading isDeleted and isNewLogo sees a
     * change to save even though no replacement was picked.
     */
    private fun onUploadClicked(clicked: View) {
        setNewLogo(true)
        setDeleted(true)
        showPlaceholder()   // state first
        callback?.onReset() // then notify
    }

    /**
     * Takes a plain function and attaches it to the upload area only, not to the whole view.
     */
    fun setOnClickListener(callback: () -> Unit) {
        binding.uploadLayout.setOnClickListener { onCallbackClicked(callback, it) }
    }

    private fun onCallbackClicked(callback: () -> Unit, clicked: View) {
        callback.invoke()
    }

    fun setCallback(callback: UploadListener) {
        this.callback = callback
    }

    fun isDeleted(): Boolean = deleted

    fun setDeleted(flag: Boolean) {
        deleted = flag
    }

    fun isNewLogo(): Boolean = newLogo

    fun setNewLogo(isNew: Boolean) {
        newLogo = isNew
    }

    var fileName: String = String()

    fun setImageUri(scope: CoroutineScope, uri: Uri) {

        // reject files that are not images
        val type = ImageFiles.getImageType(context, uri)
        if (type == ImageType.OTHER) {
            callback?.onInvalidType()
            return
        }

        // An invalid type returns above, so it never shows the spinner or sends onLoadStart.
        callback?.onLoadStart()
        showLoading()             // hide image, show spinner, disable delete

        uploadJob = scope.launch(Dispatchers.IO) {
            // decoding and compression run off the main thread
            val fileUri = ImageFiles.getFileUri(context, uri)
            val bitmap = ExifBitmapLoader.loadCorrectedBitmap(fileUri)
            val fileName = ImageFiles.getDisplayName(context.applicationContext.contentResolver, fileUri)
            val bytes = compressToBytes(fileName, bitmap)
            val fileSize = bytes.size.toLong()

            withContext(Dispatchers.Main) {
                // With maxSize 5 the bound is 5 * 1024 * 1024 = 5,242,880 bytes, so 6,000,000
                // compressed bytes are rejected; the original file size is never checked.
                if (fileSize > maxSize * 1024 * 1024) {
                    callback?.onTooLarge()
                    // showLoading leaves hasImage unchanged, so it still describes what was on
                    // screen before this pick.
                    if (!hasImage) showPlaceholder()  // never had image → back to placeholder
                    else showImage()                   // had image before → restore it
                    return@withContext
                }
                // Only a successful pick sets both flags; a too-large or invalid file leaves them
                // as they were.
                deleted = true
                newLogo = true
                setReadyState(uri)
                callback?.onImageReady(bytes, fileName)
            }
        }
    }

    // shows the picked image and marks the view as holding one
    private fun setReadyState(uri: Uri) {
        showImage()   // reset visibility to image state
        // The preview loads from the picked uri, not from the compressed bytes sent to
        // onImageReady.
        Glide.with(this).load(uri).thumbnail(0.1f).transition(DrawableTransitionOptions.withCrossFade()).into(binding.uploadedImage)
        hasImage = true
    }

    // enables or disables the delete button and the upload area together
    private fun setButtonsEnabled(enabled: Boolean) {
        binding.imgDelete.isEnabled = enabled
        binding.uploadLayout.isEnabled = enabled
    }

    fun setHintText(text: String) {
        binding.uploadHint.text = text
    }

    /**
     * Shows an existing remote image; unlike setImageUri it leaves deleted and newLogo untouched
     * and notifies no listener.
     */
    fun setImageUrl(url: String) {
        showImage()   // prime UI before the image loads
        Glide.with(this)
            .load(url)
            .thumbnail(0.1f)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.uploadedImage)
        hasImage = true
    }

    /**
     * Disabling both buttons blocks a second pick or a delete while decoding runs.
     */
    private fun showLoading() {
        setButtonsEnabled(false)
        binding.uploadedImage.visibility = View.INVISIBLE
        binding.uploadImgPlaceholder.visibility = View.INVISIBLE
        binding.uploadHint.visibility = View.INVISIBLE
        binding.imgDelete.visibility = View.INVISIBLE
        binding.uploadProgress.visibility = View.VISIBLE
    }

    private fun showPlaceholder() {
        setButtonsEnabled(true)
        binding.uploadedImage.setImageDrawable(null)
        hasImage = false
        binding.uploadedImage.visibility = View.VISIBLE
        binding.uploadImgPlaceholder.visibility = View.VISIBLE
        binding.uploadHint.visibility = View.VISIBLE
        binding.imgDelete.visibility = View.INVISIBLE
        binding.uploadProgress.visibility = View.INVISIBLE
    }

    private fun showImage() {
        setButtonsEnabled(true)
        binding.uploadedImage.visibility = View.VISIBLE
        binding.uploadImgPlaceholder.visibility = View.INVISIBLE
        binding.uploadHint.visibility = View.INVISIBLE  // hide hint — image is visible
        binding.imgDelete.visibility = View.VISIBLE
        binding.uploadProgress.visibility = View.INVISIBLE
    }
}
