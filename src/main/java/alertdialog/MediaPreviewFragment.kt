/*
 * Shows one attachment as a preview page. newInstance puts the attachment, preview type and
 * position into the arguments and sets the handler and listener directly, and onCreate reads them
 * back. onCreateView picks either a plain clickable image view (Square) or a zoomable
 * TouchImageView, then loads a local URI, a file path or a remote key through Glide, or shows only
 * the file name. A remote load sends a bearer token, shows a spinner, and on failure swaps in a
 * reload icon and a snackbar. A successful remote bitmap is written to a file off the main thread
 * and reported through onImageSaved.
 */
package alertdialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.mirovia.android.R
import com.mirovia.android.data.AttachmentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.MediaPreviewType
import com.mirovia.android.models.document.AttachmentModel
import com.google.android.material.snackbar.Snackbar
import com.ortiz.touchview.TouchImageView
import app.common.ImageFiles
import app.document.ExpenseImageService
import app.handler.AttachmentRepository
import app.handler.ProfileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class MediaPreviewFragment : Fragment() {

    private lateinit var touchImageView: TouchImageView
    private lateinit var fileNameTextView: TextView
    private lateinit var imageView: AppCompatImageView
    private lateinit var imageHandler: AttachmentRepository
    private var attachment: AttachmentModel? = null
    private var previewType: MediaPreviewType? = null
    /**
     * Whichever of the two image views onCreateView made visible; every Glide target and showError
     * draw into it.
     */
    private var currentImageView: ImageView? = null
    private var position: Int = 0
    /**
     * Created on first use by getProgressDrawable and reused by later retries.
     */
    private var progressDrawable: CircularProgressDrawable? = null
    /**
     * Set by showError and cleared only after a remote bitmap has been saved; onImageClicked uses
     * it to choose between retrying and reporting a click.
     */
    private var loadFailed = false
    /**
     * The scale type the view had before the first error switched it to CENTER, so that a later
     * successful load can restore it.
     */
    private var defaultScaleType: ImageView.ScaleType? = null

    /**
     * Supplies the access token for the Authorization header of remote loads.
     */
    private val viewModel: ProfileProvider by inject()
    /**
     * Turns the attachment name into the remote image URL.
     */
    private val fileHelper: ExpenseImageService by inject()

    /**
     * Builds the spinner lazily because requireContext is only valid once the fragment is
     * attached; the stroke width and radius are in pixels.
     */
    private fun getProgressDrawable(): CircularProgressDrawable {
        if (progressDrawable == null) {
            progressDrawable = CircularProgressDrawable(requireContext()).apply {
                setStrokeWidth(5f)
            }
            progressDrawable?.setCenterRadius(30f)
        }
        return progressDrawable!!
    }

    /**
     * Assigned only in newInstance, so a fragment built any other way keeps null and the listener
     * calls do nothing.
     */
    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both callers hand in the expense handler; a page the pager re-creates takes it from Koin.
        if (!::imageHandler.isInitialized) imageHandler = get(named(HandlerQualifier.Expense.value))
        // Without arguments, attachment stays null and onCreateView loads nothing; a missing type
        // falls back to Normal's value and a missing position to 0.
        arguments?.let {
            attachment = it.getParcelable("attachmentModel")
            previewType =
                MediaPreviewType.valueOf(it.getString("type", MediaPreviewType.Normal.getValue()))
            position = it.getInt("position")
        }
    }

    /**
     * onItemClick is raised by a tap on the Square view; onImageSaved receives the file written
     * for a remote image together with this page's position.
     */
    interface Listener {
        fun onItemClick(position: Int)
        fun onImageSaved(it: File, position: Int)
    }

    companion object {
        fun newInstance(
            attachmentModel: AttachmentModel,
            type: MediaPreviewType,
            imageHandler: AttachmentRepository,
            position: Int,
            listener: Listener?,
        ): MediaPreviewFragment {
            val fragment = MediaPreviewFragment()
            val bundle = Bundle()
            bundle.putParcelable("attachmentModel", attachmentModel)
            bundle.putString("type", type.getValue())
            bundle.putInt("position", position)
            fragment.arguments = bundle
            // These two are set here, not through the arguments bundle (see onCreate); imageHandler
            // is read only for a non-image attachment that has a path.
            fragment.imageHandler = imageHandler
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Shared by the URI and path loads; Glide cancels a previous request into the same target when
     * a new one starts.
     */
    private val mTarget: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            currentImageView?.setImageBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_media_preview, container, false)
        touchImageView = view.findViewById(R.id.touch_image_view)
        imageView = view.findViewById(R.id.image_view)
        fileNameTextView = view.findViewById(R.id.fileNameTextView)

        // Only the Square layout gets a click listener, so retrying after a failure and
        // onItemClick happen only in that mode.
        if (previewType == MediaPreviewType.Square) {
            currentImageView = imageView
            imageView.visibility = View.VISIBLE
            touchImageView.visibility = View.GONE
            imageView.setOnClickListener(::onImageClicked)
        } else {
            currentImageView = touchImageView
            imageView.visibility = View.GONE
            touchImageView.visibility = View.VISIBLE
        }

        // Without a path, a URI string is loaded unless the attachment is an auto key, and an auto
        // key is loaded remotely; with neither, the view stays empty. With a path, images load
        // from it and any other type shows its name instead.
        if (attachment != null) {
            fileNameTextView.visibility = View.GONE
            if (attachment!!.path.isNullOrEmpty()) {
                if (attachment!!.fileUriString != null &&
                    !attachment!!.isAutoKey
                ) {
                    Glide.with(this).asBitmap()
                        .load(Uri.parse(attachment!!.fileUriString))
                        .into(mTarget)
                } else if (attachment!!.isAutoKey) {
                    loadImageWithGlide()
                }
            } else {
                if (attachment!!.mediaType == AttachmentType.Image) {
                    Glide.with(this).asBitmap()
                        .load(attachment!!.path)
                        .into(mTarget)
                } else {
                    fileNameTextView.visibility = View.VISIBLE
                    fileNameTextView.text = imageHandler.attachmentName(attachment!!)
                }
            }
        }
        return view
    }

    /**
     * The default scale type is captured only once, so a second failure does not record CENTER as
     * the default.
     */
    private fun showError() {
        if (defaultScaleType == null) defaultScaleType = currentImageView?.scaleType
        currentImageView?.setImageResource(R.drawable.ic_reload)
        currentImageView?.scaleType = ImageView.ScaleType.CENTER
        loadFailed = true
        Snackbar
            .make(requireView(), "Cannot download image, Please try again later.", Snackbar.LENGTH_LONG)
            .show()
    }

    private fun loadImageWithGlide() {
        // The header is attached to this GlideUrl, so each retry rebuilds it with the token
        // current at that moment.
        val url = fileHelper.buildImageKey(attachment!!.name)
        val glideUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer " + viewModel.token?.accessToken).build())


        // DATA keeps the downloaded bytes in the disk cache and the memory cache is skipped. The
        // request times out after 10000 ms.
        Glide.with(this).asBitmap()
            .load(glideUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(true)
            .placeholder(getProgressDrawable())
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    Log.d("test", "glide error : ${e}")
                    showError()
                    // Returning false lets Glide go on to notify the target as well; the reload
                    // icon set by showError stays in place.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false passes the bitmap on to the target below.
                    return false
                }
            })
            .apply(RequestOptions.timeoutOf(10000))
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Undoes the CENTER scale type that a previous failure applied.
                    defaultScaleType?.let { currentImageView?.scaleType = it }
                    currentImageView?.setImageBitmap(resource)
                    // Save the bitmap off the main thread, then report back on the main thread
                    GlobalScope.launch(Dispatchers.IO) {
                        val file = ImageFiles.saveBitmap(resource)
                        withContext(Dispatchers.Main) {
                            // loadFailed is cleared only after the file is written, so a tap in
                            // the gap between display and save still retries the load.
                            listener?.onImageSaved(file, position)
                            loadFailed = false
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * In the Square view, a tap after a failure starts a new remote load; otherwise it reports
     * this page's position.
     */
    private fun onImageClicked(v: View?) {
        if (loadFailed) {
            loadImageWithGlide()
        } else {
            listener?.onItemClick(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
