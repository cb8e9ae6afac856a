/*
 * Runs a camera screen that collects photos into a strip of at most ten items, uploads them as
 * AutoKey images and returns the uploaded models to the host activity. Photos come from the
 * CameraView shutter or from the system image picker and enter the FastAdapter list through
 * addPhotoItem, which keeps captured photos ahead of one Uri.EMPTY placeholder; in single-document
 * mode one photo replaces the placeholder instead. The save buttons set cameraMode and then send
 * the photos, either through createAutoKeyFromGallery, uploadAutoKey and uploadToPreSignedUrl, or
 * through uploadMultiple. Each upload that succeeds is appended to autoKeyImages and passed to
 * onPhotoCaptured, which reads cameraMode to start the next document or to finish with the
 * collected list. onCreateView must run before anything else, because it binds every lateinit view
 * and sets multiDocMode, which the handlers read with !!.
 */
package app.expense.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.mirovia.android.R
import com.mirovia.android.data.AutokeyCamera
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.UploadPreSignedUrlResponse
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.shared.MediaPreviewActivity
import com.google.android.material.imageview.ShapeableImageView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog

import app.autokey.AppPreferences
import app.autokey.AutoKeyImageStore
import app.common.ImageFiles
import app.document.ExpenseImageService
import app.handler.PayloadBuilder
import app.tracking.EventTrackingManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.koin.android.ext.android.inject

import ui.autokey.list.AutoKeyItem
import ui.autokey.list.AutoKeyItemData
import ui.autokey.list.AutoKeyItemListener

/**
 * Camera fragment for AutoKey document scanning.
 *
 * Features:
 * - CameraView-based camera preview
 * - Multi-document mode for capturing multiple pages (up to 10 photos per document)
 * - Gallery image picker
 * - Flash toggle and camera swap
 * - Pinch-to-zoom
 * - Step-by-step tutorial overlay that walks through the camera controls
 *
 * The CameraView is bound to the fragment's view lifecycle via [CameraView.bindToLifecycle].
 */
class AutoKeyCameraFragment : Fragment(), AlertDialogFragment.OnDialogListener,
    AutoKeyItemListener {

    /**
     * View references bound in onCreateView; any method that touches them before that point throws
     * on the lateinit access.
     */
    private lateinit var cameraView: CameraView
    private lateinit var itemAdapter: ItemAdapter<AutoKeyItem>
    private lateinit var fastAdapter: FastAdapter<AutoKeyItem>
    private lateinit var recyclerView: RecyclerView
    private lateinit var imageViewFlash: ImageView
    private lateinit var imageViewBack: ImageView
    private lateinit var imageViewSwap: ImageView
    private lateinit var imageSaveAndNew: ImageView
    private lateinit var imageSaveAndClose: ShapeableImageView
    private lateinit var imageViewAlbum: ConstraintLayout
    private lateinit var shapeableImageViewTakePicture: ShapeableImageView
    /**
     * Pointer images for the four tutorial pages; showCameraLayout shows polygonN together with
     * mockPageN.
     */
    private lateinit var polygon1: ImageView
    private lateinit var polygon2: ImageView
    private lateinit var polygon3: ImageView
    private lateinit var polygon4: ImageView
    private lateinit var layoutMultiDoc: ConstraintLayout
    private lateinit var txtSaveAndClose: TextView
    private lateinit var txtDocumentNo: TextView
    private lateinit var txtAlbum: TextView
    private lateinit var viewAlpha: View
    /**
     * Tutorial pages and their next and back buttons, wired in showCameraLayout; mockViewPage2 is
     * always shown and hidden together with mockPage2.
     */
    private lateinit var mockPage1: ConstraintLayout
    private lateinit var mockPage2: ConstraintLayout
    private lateinit var mockPage3: ConstraintLayout
    private lateinit var mockPage4: ConstraintLayout
    private lateinit var nextPage1: TextView
    private lateinit var nextPage2: TextView
    private lateinit var nextPage3: TextView
    private lateinit var backPage2: TextView
    private lateinit var backPage3: TextView
    private lateinit var backPage4: TextView
    private lateinit var nextPage4: TextView
    private lateinit var mockViewPage2: ConstraintLayout

    /**
     * Set by the save-and-new and save-and-close actions before uploading. onPhotoCaptured reads
     * it to choose between starting the next document and returning results; while it is null,
     * onPhotoCaptured does nothing.
     */
    private var cameraMode: AutokeyCamera? = null
    /**
     * Read only when multiDocMode is false, and true while the single photo slot is free. Capture
     * and pick set it to false after placing a photo; onItemRemoved and the preview result set it
     * back to true.
     */
    private var galleryEnabled: Boolean? = true
    /**
     * Held so that setLoading can dismiss the current dialog before showing another one or
     * clearing the state.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Chosen once in onCreateView from remote config. The click handlers read it with !!, so none
     * of them may fire before onCreateView has set it.
     */
    private var multiDocMode: Boolean? = null
    /**
     * Store of AutoKey image updates; observed in onCreateView and cleared in onDestroyView.
     */
    private val autoKeyEvents: AutoKeyImageStore by inject()
    /**
     * Every image model that finished uploading in this session, in order of completion. It is the
     * list returned on save-and-close and on back, and the observer in onCreateView patches its
     * entries in place.
     */
    private val autoKeyImages = arrayListOf<AutoKeyImageModel>()
    private val userRepository: RemoteConfigService by inject()
    private val permissionHelper: AppPreferences by inject()
    internal val expenseImageService: ExpenseImageService by inject()
    private val eventTracker: EventTrackingManager by inject()
    private val analyticsLogger: PayloadBuilder by inject()
    /**
     * Request code for the ACTION_PICK image intents started by the album button; onActivityResult
     * routes these results into the photo strip.
     */
    val requestCodeCamera = 3010
    /**
     * Request code for MediaPreviewActivity; its result resets canOpenPreview and galleryEnabled
     * and applies any deletions.
     */
    private val requestCodePreview = 5010
    /**
     * Uri of the latest photo from the shutter or the picker, after conversion by
     * ImageFiles.getFileUri where that applies.
     */
    private var capturedUri: Uri? = null
    private var capturedPath: String? = null
    /**
     * Document counter shown in txtDocumentNo; it starts at 1 and onPhotoCaptured increments it on
     * each save-and-new.
     */
    private var documentNumber: Int? = null
    /**
     * Dialog created by showTakeMoreDialog, kept so that repeated taps check isShowing instead of
     * stacking dialogs.
     */
    private var dialog: Dialog? = null
    /**
     * Cleared when a preview is launched and set again when the preview returns, so fast repeated
     * taps start at most one MediaPreviewActivity.
     */
    private var canOpenPreview: Boolean? = true

    init {
        documentNumber = 1
    }

    companion object {
        /**
         * Instances are made through create().
         */
        fun create(): AutoKeyCameraFragment = AutoKeyCameraFragment()
    }

    /** Hides camera preview temporarily during capture. */
    fun hideCameraTemporarily() {
        // The preview is hidden at once and restored 200 ms later as a shutter flash. The
        // no-argument Handler uses the calling thread's looper, so this must be called from the
        // main thread.
        Handler().postDelayed({
            cameraView.alpha = 1.toFloat()
        }, 200)
        cameraView.alpha = 0.toFloat()
    }

    /**
     * Shows the step-by-step tutorial overlay.
     * Camera controls stay disabled until the last tutorial page is confirmed.
     */
    fun showCameraLayout() {
        // setControlsEnabled(false) changes only isEnabled and not alpha, so the controls stay
        // visible under viewAlpha while the photo strip is hidden.
        setControlsEnabled(false)
        recyclerView.visibility = View.GONE
        viewAlpha.visibility = View.VISIBLE
        mockPage1.visibility = View.VISIBLE
        polygon1.visibility = View.VISIBLE
        mockPage2.visibility = View.GONE
        mockPage3.visibility = View.GONE
        mockPage4.visibility = View.GONE
        mockViewPage2.visibility = View.GONE

        // Each next button hides its own page and pointer and shows the following pair, and the
        // alpha and icon changes highlight the control that page describes. Every call sets new
        // listeners, which replace the old ones, so calling this again does not stack handlers.
        nextPage1.setOnClickListener {
            mockPage1.visibility = View.GONE
            polygon1.visibility = View.GONE
            mockPage2.visibility = View.VISIBLE
            mockViewPage2.visibility = View.VISIBLE
            polygon2.visibility = View.VISIBLE
            shapeableImageViewTakePicture.alpha = 0.5f
        }

        nextPage2.setOnClickListener {
            mockPage2.visibility = View.GONE
            mockViewPage2.visibility = View.GONE
            polygon2.visibility = View.GONE
            mockPage3.visibility = View.VISIBLE
            polygon3.visibility = View.VISIBLE
            // Page 3 is the save-and-new step, so that button returns to full alpha while the
            // shutter stays dimmed.
            imageSaveAndNew.alpha = 1f
            shapeableImageViewTakePicture.alpha = 0.5f
        }

        nextPage3.setOnClickListener {
            mockPage3.visibility = View.GONE
            polygon3.visibility = View.GONE
            mockPage4.visibility = View.VISIBLE
            polygon4.visibility = View.VISIBLE
            // Page 4 switches save-and-close to its active icon and #ffffff text; backPage4
            // restores the inactive icon and #5f5f5f text that setControlsEnabled(true) also sets.
            imageSaveAndClose.setImageResource(R.drawable.ic_saveandcolse)
            imageSaveAndNew.alpha = 0.5f
            shapeableImageViewTakePicture.alpha = 0.5f
            txtSaveAndClose.setTextColor(Color.parseColor("#ffffff"))
        }

        nextPage4.setOnClickListener {
            mockPage4.visibility = View.GONE
            polygon4.visibility = View.GONE
            // Finishing the tour writes false through setSyncEnabled, then
            // setControlsEnabled(true) brings back the strip, the full alpha values and the
            // default save icons.
            permissionHelper.setSyncEnabled(false)
            setControlsEnabled(true)
        }

        // Each back handler mirrors the matching next handler, so the previous page comes back
        // with the same highlights it had before.
        backPage2.setOnClickListener {
            mockPage2.visibility = View.GONE
            mockViewPage2.visibility = View.GONE
            polygon2.visibility = View.GONE
            mockPage1.visibility = View.VISIBLE
            polygon1.visibility = View.VISIBLE
            shapeableImageViewTakePicture.alpha = 1f
        }
        backPage3.setOnClickListener {
            mockPage3.visibility = View.GONE
            polygon3.visibility = View.GONE
            mockPage2.visibility = View.VISIBLE
            mockViewPage2.visibility = View.VISIBLE
            polygon2.visibility = View.VISIBLE
            imageSaveAndNew.alpha = 0.5f
            shapeableImageViewTakePicture.alpha = 0.5f
        }
        backPage4.setOnClickListener {
            mockPage4.visibility = View.GONE
            polygon4.visibility = View.GONE
            mockPage3.visibility = View.VISIBLE
            polygon3.visibility = View.VISIBLE
            imageSaveAndNew.alpha = 1f
            imageSaveAndClose.setImageResource(R.drawable.ic_un_saveandcolse)
            txtSaveAndClose.setTextColor(Color.parseColor("#5f5f5f"))
            shapeableImageViewTakePicture.alpha = 0.5f
        }
    }

    private fun createAutoKeyFromGallery(url: Uri) {
        // Creates the AutoKey image record in the service's bucket, named after the picked file's
        // display name, and on success passes it to uploadAutoKey with the same local uri. A null
        // display name throws at the !!; a failed create goes to showUploadFailure, which clears
        // the loading dialog.
        val folderName = expenseImageService.bucketName
        val fileName = ImageFiles.getDisplayName(requireActivity().contentResolver, url)
        expenseImageService.createAutoKeyImage(folderName, fileName!!, object :
            ResultCallback<AutoKeyImageModel?> {
            override fun onResult(
                result: AutoKeyImageModel?,
                error: FlowException?
            ) {
                if (result != null) {
                    Log.d("test", "create autokey history gallery success : $result")
                    uploadAutoKey(result, url)
                } else {
                    showUploadFailure("create autokey history gallery failed : ${error?.message}")
                }
            }
        })
    }

    /**
     * Enables or disables all camera controls.
     * Updates visual state (alpha, enabled) and resets UI elements to default appearance.
     */
    fun setControlsEnabled(enabled: Boolean) {
        imageViewBack.isEnabled = enabled
        imageViewFlash.isEnabled = enabled
        imageViewSwap.isEnabled = enabled
        imageSaveAndNew.isEnabled = enabled
        imageViewAlbum.isEnabled = enabled
        imageSaveAndClose.isEnabled = enabled
        shapeableImageViewTakePicture.isEnabled = enabled
        txtAlbum.isEnabled = enabled

        // Only enabling restores appearance: the strip returns, the dimming overlay is hidden and
        // both save buttons revert to their inactive icons. Disabling leaves every visual as it
        // is.
        if (enabled) {
            recyclerView.visibility = View.VISIBLE
            viewAlpha.visibility = View.GONE

            imageViewBack.alpha = 1f
            imageViewFlash.alpha = 1f
            imageViewSwap.alpha = 1f
            imageViewAlbum.alpha = 1f
            cameraView.alpha = 1f
            shapeableImageViewTakePicture.alpha = 1f

            imageSaveAndNew.setImageResource(R.drawable.ic_un_multidoc)
            imageSaveAndClose.setImageResource(R.drawable.ic_un_saveandcolse)
            txtSaveAndClose.setTextColor(Color.parseColor("#5f5f5f"))
        }
    }

    internal fun showUploadFailure(msg: String) {
        // Loading is ended first so that the dialog never outlives a failed upload; the failure is
        // then logged and reported to both trackers.
        setLoading(false)
        Log.d("test", msg)
        eventTracker.trackEvent(EventTracks.UploadAutoKeyFailed)
        analyticsLogger.logEvent(UserAnalyticEvents.UploadAutoKeyFailed.value, null)
    }

    /**
     * Handles multi-photo pick mode.
     * Validates minimum photo count, uploads selected photos, and handles errors.
     */
    private fun handleMultiPhotoPick() {
        // The mode is set before the checks, so a successful upload makes onPhotoCaptured start
        // the next document.
        cameraMode = AutokeyCamera.SaveAndNew
        // Here an item counts as missing only when its uri is null; the Uri.EMPTY placeholder is
        // not null, so a strip such as [p1, EMPTY] passes this check.
        val hasEmptyPhoto = itemAdapter.itemList.items.any { it.data.uri == null }

        // More than one item is required, which with the trailing placeholder means at least one
        // photo. For example, [p1, p2, EMPTY] has size 3 and passes.
        if (itemAdapter.itemList.items.size > 1 && !hasEmptyPhoto) {
            setLoading(true)

            val photosToUpload = arrayListOf<Uri>()
            // Counts the items that are not placeholders, capped at 10. The loop then takes the
            // first maxCount positions, which are the photos because addPhotoItem keeps the
            // placeholder last: [p1, p2, EMPTY] gives maxCount 2 and uploads p1 and p2.
            val maxCount = itemAdapter.itemList.items.count { it.data.uri != Uri.EMPTY }.coerceIn(0, 10)

            repeat(maxCount) { idx ->
                val uri = fastAdapter.getItem(idx).data.uri!!
                photosToUpload.add(uri)
            }

            // A single photo goes through the create-and-upload chain; several photos go through
            // uploadMultiple.
            if (maxCount == 1) {
                createAutoKeyFromGallery(photosToUpload[0])
            } else {
                uploadMultiple(photosToUpload)
            }
        } else {
            setLoading(false)
            AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.alert_error_take_more_photo_title))
                .setMessage3(getString(R.string.alert_error_take_more_photo_sub_title))
                .setPositiveButton3(R.string.ok)
                .setCancelable(false)
                .show2(requireActivity().supportFragmentManager)
        }
    }

    private fun openPreview(
        view: View?,
        adapter: IAdapter<AutoKeyItem>,
        item: AutoKeyItem,
        position: Int
    ) {
        // The preview receives every photo except the placeholder, together with the tapped
        // position. Because the placeholder is last, each photo has the same index in both lists.
        val attachmentList = arrayListOf<AttachmentModel>()
        val validPhotos = itemAdapter.itemList.items
            .filter { it.data.uri != Uri.EMPTY }

        for (photo in validPhotos) {
            val attachment = AttachmentModel().apply {
                fileUriString = photo.data.uri.toString()
            }
            attachmentList.add(attachment)
        }

        // The flag is cleared right after launching and restored only when onActivityResult
        // handles requestCodePreview.
        if (attachmentList.isNotEmpty() && canOpenPreview!!) {
            val intent = Intent(activity, MediaPreviewActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("isAutoKey", true)
            intent.putParcelableArrayListExtra(
                "attachmentList",
                attachmentList
            )
            startActivityForResult(intent, requestCodePreview)
            canOpenPreview = false
        }
    }

    /**
     * Shows a dialog when user attempts to add more than 10 photos.
     * Only shows if dialog is not already showing.
     */
    private fun showTakeMoreDialog() {
        // A dialog that is still open blocks a second one.
        if (dialog?.isShowing == true) return

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.error_cannot_take_more_photo_title))
        builder.setMessage(getString(R.string.error_cannot_take_more_photo_sub_title))
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
            dialog?.dismiss()
        }
        // Stored in dialog so that the guard above and the positive button can reach it; it cannot
        // be cancelled, so OK is the only way to close it.
        dialog = builder.create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.show()
    }

    /** Shows an error when more photos are added than the current mode allows. */
    private fun showMultiPhotoError() {
        // The guard checks the dialog field that showTakeMoreDialog fills; this error itself is
        // shown as an AlertDialogFragment and is not stored there.
        if (dialog?.isShowing == true) return

        AlertDialogFragment.Builder()
            .setTitle3(getString(R.string.alert_error_multi_photo_title))
            .setMessage3(getString(R.string.alert_error_multi_photo_sub_title))
            .setPositiveButton3(R.string.ok)
            .setCancelable(false)
            .show2(requireActivity().supportFragmentManager)
    }

    /**
     * Called after an AutoKey image was uploaded.
     * Starts a new document in save-and-new mode, or returns the results and closes in save-and-close mode.
     * @param autoKeyImageModel The AutoKey image data returned from API
     */
    private fun onPhotoCaptured(autoKeyImageModel: AutoKeyImageModel) {
        // Save-and-new example: after the first document is uploaded, documentNumber goes from 1
        // to 2 and the label shows document 2. The strip is then emptied and receives one
        // placeholder, because addPhotoItem appends a placeholder to a list under ten items that
        // has none.
        when (cameraMode?.id) {
            AutokeyCamera.SaveAndNew.id -> {
                layoutMultiDoc.visibility = View.VISIBLE
                txtDocumentNo.visibility = View.VISIBLE
                documentNumber = documentNumber?.plus(1)
                txtDocumentNo.text = getString(R.string.text_document, documentNumber)
                imageSaveAndNew.setImageResource(R.drawable.ic_un_multidoc)
                imageSaveAndClose.setImageResource(R.drawable.ic_un_saveandcolse)
                txtSaveAndClose.setTextColor(Color.parseColor("#5f5f5f"))
                itemAdapter.itemList.items.clear()
                fastAdapter.notifyAdapterDataSetChanged()
                addPhotoItem(Uri.EMPTY)
            }
            AutokeyCamera.SaveAndClose.id -> {
                // autoKeyImages is returned as a parcelable list extra, so it also includes images
                // uploaded for earlier documents in this session; the host activity is then
                // finished.
                val resultIntent = Intent()
                resultIntent.putParcelableArrayListExtra(
                    "autoKeyImageModel",
                    autoKeyImages
                )
                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                requireActivity().finish()
            }
        }
    }

    /**
     * Reads the photo and uploads it for the given AutoKey image in the background.
     * @param autoKeyImageModel The AutoKey image model from API
     * @param url The local URI of the photo to upload
     */
    private fun uploadAutoKey(autoKeyImageModel: AutoKeyImageModel, url: Uri) {
        // Reading the file and requesting the pre-signed URL run on the IO dispatcher, off the
        // main thread. An unreadable URI or a null response reports a failure on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            // The whole file is read into memory. A null stream from the resolver takes the
            // failure branch and ends the coroutine.
            val bytes = requireContext().contentResolver.openInputStream(url)?.use { it.readBytes() }
                ?: run {
                    withContext(Dispatchers.Main) { showUploadFailure("read autokey image failed") }
                    return@launch
                }
            // suspendCoroutine turns the getPreSignedUrl callback into a return value. The error
            // argument is dropped, so only a null result signals failure, and the callback must
            // fire exactly once, or the coroutine stays suspended or resume throws.
            val response = suspendCoroutine<UploadPreSignedUrlResponse?> { continuation ->
                expenseImageService.getPreSignedUrl(autoKeyImageModel.name) { result, _ -> continuation.resume(result) }
            } ?: run {
                withContext(Dispatchers.Main) { showUploadFailure("get pre-signed url failed") }
                return@launch
            }
            // Unlike the failure branches, this call is not wrapped in
            // withContext(Dispatchers.Main).
            uploadToPreSignedUrl(response, bytes, autoKeyImageModel)
        }
    }

    /**
     * Uploads the photo bytes to the pre-signed URL and finishes the AutoKey image on success.
     */
    internal fun uploadToPreSignedUrl(
        response: UploadPreSignedUrlResponse,
        bytes: ByteArray,
        autoKeyImageModel: AutoKeyImageModel
    ) {
        // response.url!! throws if the response carries no url. Only a null result counts as
        // failure; any non-null Boolean takes the success branch.
        expenseImageService.uploadImage(response.url!!, bytes, object :
            ResultCallback<Boolean> {
            override fun onResult(
                result: Boolean?,
                error: FlowException?
            ) {
                setLoading(false)
                if (result != null) {
                    // The model is appended before onPhotoCaptured so that the save-and-close
                    // branch includes it in the returned list.
                    autoKeyImages.add(autoKeyImageModel)
                    onPhotoCaptured(autoKeyImageModel)
                    eventTracker.trackEvent(EventTracks.UploadAutoKeySuccess)
                    analyticsLogger.logEvent(UserAnalyticEvents.UploadAutoKeySuccess.value, null)
                } else {
                    showUploadFailure("show some msg here")
                }
            }
        })
    }

    /**
     * Sets loading state and manages LoadingDialog lifecycle.
     * Shows a new LoadingDialog when loading, dismisses it otherwise.
     */
    private fun setLoading(loading: Boolean) {
        // Any earlier dialog is dismissed before a new one is shown, so two calls with true still
        // leave a single dialog; false also drops the reference.
        if (loading) {
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog.show(requireContext())
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPinchZoom() {
        // Each scale step multiplies the current ratio: at 2.0 with a scaleFactor of 1.1, the new
        // ratio is 2.2.
        val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                cameraView.setZoomRatio(
                    cameraView.getZoomRatio() * detector.scaleFactor)
                return true
            }
        }
        val scaleDetector = ScaleGestureDetector(context, listener)
        // Returning true consumes every touch on the preview, so the preview's own touch handling
        // receives none of these events.
        cameraView.setOnTouchListener { _, event ->
            scaleDetector.onTouchEvent(event)
            true
        }
    }

    private fun setupRecyclerView() {
        itemAdapter = ItemAdapter()
        fastAdapter = FastAdapter.with(itemAdapter)
        recyclerView.adapter = fastAdapter
        // With no item animator and notifyAdapterDataSetChanged after every edit, the strip
        // redraws immediately on each change.
        recyclerView.itemAnimator = null
        // A tap on the placeholder returns true and opens nothing; a tap on a photo opens the
        // preview.
        fastAdapter.withOnClickListener { view, adapter, item, position ->
            if (item.data.uri == Uri.EMPTY) {
                true
            } else {
                openPreview(view, adapter, item, position)
                false
            }
        }
    }

    /**
     * Uploads multiple images and handles the result.
     * Processes the upload callback with the resulting AutoKey image.
     */
    private fun uploadMultiple(files: ArrayList<Uri>) {
        // pickImages receives this fragment and the uris, and its callback delivers one
        // AutoKeyImageModel on success, which is handled like a single upload. Loading ends before
        // either branch; on failure only logging and tracking run.
        expenseImageService.pickImages(
            this,
            files,
            object :
                ResultCallback<AutoKeyImageModel?> {
                override fun onResult(
                    result: AutoKeyImageModel?,
                    error: FlowException?
                ) {
                    setLoading(false)
                    if (result != null) {
                        autoKeyImages.add(result)
                        onPhotoCaptured(result)
                        eventTracker.trackEvent(EventTracks.UploadAutoKeySuccess)
                        analyticsLogger.logEvent(
                            UserAnalyticEvents.UploadAutoKeySuccess.value,
                            null
                        )
                    } else {
                        Log.d("test", "${error.toString()}")
                        eventTracker.trackEvent(EventTracks.UploadAutoKeyFailed)
                        analyticsLogger.logEvent(UserAnalyticEvents.UploadAutoKeyFailed.value, null)
                    }
                }
            }
        )
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results for the pick request fill the strip; results for the preview request apply
        // deletions.
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            requestCodeCamera -> {
                // A result without data, such as a cancelled pick, is ignored.
                data?.data?.let { pickedUri ->
                    if (!multiDocMode!!) {
                        // Single-document mode accepts one photo while galleryEnabled is true.
                        // With the strip [EMPTY] of size 1, the photo is added at index 0, giving
                        // [photo, EMPTY], and then index 1 is removed, leaving [photo].
                        if (galleryEnabled == true) {
                            val listSize = itemAdapter.itemList.size()
                            capturedUri = ImageFiles.getFileUri(requireContext(), pickedUri)
                            val newItem = AutoKeyItem(
                                AutoKeyItemData(capturedUri),
                                this as AutoKeyItemListener,
                                this as AutoKeyItemListener
                            )
                            itemAdapter.add(0, newItem)
                            itemAdapter.remove(listSize)
                            fastAdapter.notifyAdapterDataSetChanged()
                            imageSaveAndClose.setImageResource(R.drawable.ic_saveandcolse)
                            txtSaveAndClose.setTextColor(Color.parseColor("#ffffff"))
                            galleryEnabled = false
                        }
                    } else {
                        capturedUri = ImageFiles.getFileUri(requireContext(), pickedUri)
                        // The uri from getFileUri is preferred, and the picker's own uri is used
                        // when that returns null; addPhotoItem applies the ten-item limit.
                        capturedUri?.let { addPhotoItem(it) } ?: addPhotoItem(pickedUri)
                    }
                }
            }
            requestCodePreview -> {
                // Returning from the preview always reopens the preview flag and the single-photo
                // slot, whether or not anything was deleted.
                canOpenPreview = true
                galleryEnabled = true

                val isDeleted = data?.getBooleanExtra("isDeleted", false) ?: false
                val deletedAttachments = data?.getParcelableArrayListExtra<AttachmentModel>(
                    "listDeleted"
                ) ?: arrayListOf()

                if (isDeleted) {
                    deletedAttachments.forEach { attachment ->
                        var indexToRemove = 0
                        itemAdapter.itemList.items.forEachIndexed { index, photo ->
                            if (photo.data.uri == Uri.parse(attachment.fileUriString ?: "")) {
                                indexToRemove = index
                            }
                        }
                        itemAdapter.remove(indexToRemove)
                    }
                    // Removing photos can leave the strip without its placeholder; addPhotoItem
                    // adds one back when the list has fewer than ten items and none.
                    addPhotoItem(Uri.EMPTY)
                    fastAdapter.notifyAdapterDataSetChanged()

                    // With no photos left, both save buttons revert to their inactive look.
                    if (itemAdapter.itemList.items.filter { it.data.uri != Uri.EMPTY }.isEmpty()) {
                        imageSaveAndNew.setImageResource(R.drawable.ic_un_multidoc)
                        imageSaveAndClose.setImageResource(R.drawable.ic_un_saveandcolse)
                        txtSaveAndClose.setTextColor(Color.parseColor("#5f5f5f"))
                    }
                }
            }
        }
    }

    /**
     * Inserts a new photo item before the last item in the adapter.
     * Updates UI buttons to show that photos are available.
     */
    private fun insertPhotoBeforeEnd(newUri: Uri) {
        // Photos go just before the last item, where the placeholder sits: [p1, EMPTY] gives index
        // 1 and becomes [p1, p2, EMPTY]. coerceAtLeast keeps an empty list at index 0.
        val insertPosition = (itemAdapter.adapterItems.size - 1).coerceAtLeast(0)
        val newItem = AutoKeyItem(
            AutoKeyItemData(newUri),
            this as AutoKeyItemListener,
            this as AutoKeyItemListener
        )
        itemAdapter.add(insertPosition, newItem)

        fastAdapter.notifyAdapterDataSetChanged()
        // Scrolling to the last item keeps the placeholder, and with it the newest photo, in view.
        recyclerView.smoothScrollToPosition(itemAdapter.adapterItemCount - 1)

        // Any added photo switches both save buttons to their active icons.
        imageSaveAndClose.setImageResource(R.drawable.ic_saveandcolse)
        txtSaveAndClose.setTextColor(Color.parseColor("#ffffff"))
        imageSaveAndNew.alpha = 1f
        imageSaveAndNew.setImageResource(R.drawable.ic_multidoc)
    }

    /**
     * Adds a photo item to the RecyclerView.
     * Handles adding empty placeholder, new photos, and replacing empty placeholder.
     * Manages the business logic for photo count validation and UI updates.
     */
    private fun addPhotoItem(uri: Uri) {
        val hasEmptyPlaceholder = itemAdapter.itemList.items.any {
            it.data.uri == Uri.EMPTY
        }
        val currentListSize = itemAdapter.adapterItems.size

        when {
            // Appends only a placeholder, when there is room and none exists; callers pass
            // Uri.EMPTY to reach this branch after clearing or removing items.
            currentListSize < 10 && hasEmptyPlaceholder.not() -> {
                val newItem = AutoKeyItem(
                    AutoKeyItemData(Uri.EMPTY),
                    this as AutoKeyItemListener,
                    this as AutoKeyItemListener
                )
                itemAdapter.add(currentListSize, newItem)
                fastAdapter.notifyAdapterDataSetChanged()
            }
            // A strip of nine photos plus the placeholder is full. The new photo is inserted at
            // index 9, giving 11 items, and then the last item, the placeholder, is removed,
            // leaving ten photos and no slot; from then on the shutter and album buttons show the
            // limit dialog.
            currentListSize == 10 && hasEmptyPlaceholder -> {
                insertPhotoBeforeEnd(uri)
                itemAdapter.remove(itemAdapter.adapterItems.size - 1)
                fastAdapter.notifyAdapterDataSetChanged()
            }
            // The usual case under ten items: the photo takes the place just before the
            // placeholder.
            hasEmptyPlaceholder && uri != Uri.EMPTY -> {
                insertPhotoBeforeEnd(uri)
            }
        }
    }

    private fun setupFlashButton() {
        // flashOn lives in this closure, so each call to setupFlashButton starts with the flash
        // off. Turning it on enables both the torch and the capture flash mode, and turning it off
        // disables both.
        var flashOn = false
        imageViewFlash.setOnClickListener {
            if (flashOn.not()) {
                flashOn = true
                cameraView.enableTorch(true)
                cameraView.setFlash(ImageCapture.FLASH_MODE_ON)
                imageViewFlash.setImageResource(R.drawable.ic_flash)
            } else {
                flashOn = false
                cameraView.enableTorch(false)
                cameraView.setFlash(ImageCapture.FLASH_MODE_OFF)
                imageViewFlash.setImageResource(R.drawable.ic_no_flash)
            }
        }
    }

    /**
     * Swaps between the rear and front camera.
     * Toggles lens state and updates camera facing accordingly.
     */
    private fun setupSwapCamera() {
        // The lens is set to the back camera here, so the local flag and the camera agree from the
        // start.
        var useRearCamera = true
        cameraView.setCameraLensFacing(CameraSelector.LENS_FACING_BACK)
        imageViewSwap.setOnClickListener {
            if (useRearCamera) {
                useRearCamera = false
                cameraView.setCameraLensFacing(CameraSelector.LENS_FACING_FRONT)
            } else {
                useRearCamera = true
                cameraView.setCameraLensFacing(CameraSelector.LENS_FACING_BACK)
            }
        }
    }

    @SuppressLint("MissingPermission", "NewApi", "ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_expense_camera_view, container, false)
        cameraView = view.findViewById(R.id.cameraView)
        txtDocumentNo = view.findViewById(R.id.text_document)
        imageViewFlash = view.findViewById(R.id.imageViewFlash)
        imageViewSwap = view.findViewById(R.id.imageViewSwapCamera)
        imageSaveAndNew = view.findViewById(R.id.imageViewNewDoc)
        imageSaveAndClose = view.findViewById(R.id.shapeableImageView3)
        imageViewBack = view.findViewById(R.id.imageViewBack)
        imageViewAlbum = view.findViewById(R.id.imageViewAlbum)
        layoutMultiDoc = view.findViewById(R.id.layout_document)
        recyclerView = view.findViewById(R.id.photo_recycler_view)
        shapeableImageViewTakePicture = view.findViewById(R.id.shapeableImageViewTakePicture)
        txtSaveAndClose = view.findViewById(R.id.text_save_and_close)
        txtAlbum = view.findViewById(R.id.txt_album)
        // Binding to viewLifecycleOwner ties opening and closing the camera to this view's
        // lifecycle rather than to the fragment's.
        cameraView.bindToLifecycle(viewLifecycleOwner)
        view.findViewById<View>(R.id.lin_option) as View
        viewAlpha = view.findViewById(R.id.view_alpha)
        mockPage1 = view.findViewById(R.id.page1)
        mockPage2 = view.findViewById(R.id.page2)
        mockPage3 = view.findViewById(R.id.page3)
        mockPage4 = view.findViewById(R.id.page4)
        mockViewPage2 = view.findViewById(R.id.mockViewPage2)
        nextPage1 = view.findViewById(R.id.nextPage1)
        nextPage2 = view.findViewById(R.id.nextPage2)
        nextPage3 = view.findViewById(R.id.nextPage3)
        nextPage4 = view.findViewById(R.id.nextPage4)
        backPage2 = view.findViewById(R.id.backPage2)
        backPage3 = view.findViewById(R.id.backPage3)
        backPage4 = view.findViewById(R.id.backPage4)
        polygon1 = view.findViewById(R.id.polygon_1)
        polygon2 = view.findViewById(R.id.polygon_2)
        polygon3 = view.findViewById(R.id.polygon_3)
        polygon4 = view.findViewById(R.id.polygon_4)
        // The multi-document header stays hidden until the first save-and-new shows it in
        // onPhotoCaptured.
        layoutMultiDoc.visibility = View.GONE
        txtDocumentNo.visibility = View.GONE
        layoutMultiDoc.visibility = View.GONE

        // setupRecyclerView must come before any addPhotoItem call, because it creates itemAdapter
        // and fastAdapter.
        setupRecyclerView()
        setupPinchZoom()

        // Decided once from remote config using the service's count; every click handler below
        // reads this value.
        multiDocMode = userRepository.isAutokeyEnabled(expenseImageService.getCount())

        // Save-and-new works only in multi-document mode; in single-document mode it shows an
        // error dialog instead.
        imageSaveAndNew.setOnClickListener {
            if (multiDocMode!!) {
                handleMultiPhotoPick()
            } else {
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.alert_error_image_title))
                    .setMessage3(getString(R.string.alert_error_image_sub_title))
                    .setPositiveButton3(R.string.ok)
                    .setCancelable(false)
                    .show2(requireActivity().supportFragmentManager)
            }
        }

        // Leaving keeps the uploaded images: if there are any, they are returned with RESULT_OK;
        // otherwise the activity finishes without setting a result.
        imageViewBack.setOnClickListener {
            if (autoKeyImages.isNotEmpty()) {
                val resultIntent = Intent()
                resultIntent.putParcelableArrayListExtra(
                    "autoKeyImageModel",
                    autoKeyImages
                )
                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                requireActivity().finish()
            } else {
                requireActivity().finish()
            }
        }

        imageViewAlbum.setOnClickListener {
            val hasEmptyPhoto = itemAdapter.itemList.items.any { it.data.uri == Uri.EMPTY }

            if (multiDocMode!!) {
                // In multi-document mode, a strip of ten items with no placeholder is full.
                if (itemAdapter.itemList.size() == 10 && !hasEmptyPhoto) {
                    showTakeMoreDialog()
                } else {
                    val pickIntent = Intent(Intent.ACTION_PICK)
                    pickIntent.type = "image/*"
                    startActivityForResult(pickIntent, requestCodeCamera)
                }
            } else {
                // In single-document mode, a photo already in the strip means there is no
                // placeholder, so the pick is refused.
                if (hasEmptyPhoto.not()) {
                    showMultiPhotoError()
                } else {
                    val pickIntent = Intent(Intent.ACTION_PICK)
                    pickIntent.type = "image/*"
                    startActivityForResult(pickIntent, requestCodeCamera)
                }
            }
        }

        setupFlashButton()

        setupSwapCamera()

        shapeableImageViewTakePicture.setOnClickListener {
            val hasEmptyPhoto = itemAdapter.itemList.items.any { it.data.uri == Uri.EMPTY }
            val listSize = itemAdapter.itemList.size()

            // The same limits as the album button apply before capture, and hideCameraTemporarily
            // runs only once the checks pass.
            if (multiDocMode == true) {
                if (listSize == 10 && !hasEmptyPhoto) {
                    showTakeMoreDialog()
                    return@setOnClickListener
                }
                hideCameraTemporarily()
            } else if (multiDocMode == false) {
                if (hasEmptyPhoto.not()) {
                    showMultiPhotoError()
                    return@setOnClickListener
                }
                hideCameraTemporarily()
            }

            // Each capture writes to a new file from ImageFiles; the callback runs on the main
            // executor, so it can edit the adapter directly.
            val photoFile = ImageFiles.createPictureFile(requireContext())
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

            cameraView.takePicture(outputOptions, ContextCompat.getMainExecutor(context),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        capturedUri = Uri.fromFile(photoFile)
                        capturedPath = Uri.fromFile(photoFile).toString()
                        capturedUri?.let { uri ->
                            if (multiDocMode!!) {
                                addPhotoItem(uri)
                            } else if (galleryEnabled == true) {
                                val listSize = itemAdapter.itemList.size()
                                val newItem = AutoKeyItem(
                                    AutoKeyItemData(capturedUri),
                                    this@AutoKeyCameraFragment as AutoKeyItemListener,
                                    this@AutoKeyCameraFragment as AutoKeyItemListener
                                )
                                itemAdapter.add(0, newItem)
                                itemAdapter.remove(listSize)
                                fastAdapter.notifyAdapterDataSetChanged()
                                imageSaveAndClose.setImageResource(R.drawable.ic_saveandcolse)
                                txtSaveAndClose.setTextColor(Color.parseColor("#ffffff"))
                                galleryEnabled = false
                            }
                        }
                    }
                    // A failed capture only clears any loading dialog and leaves the strip
                    // unchanged.
                    override fun onError(exc: ImageCaptureException) {
                        setLoading(false)
                    }
                })
        }

        imageSaveAndClose.setOnClickListener {
            // The mode is set first, so a successful upload makes onPhotoCaptured return the
            // results and finish.
            cameraMode = AutokeyCamera.SaveAndClose
            setLoading(true)
            if (multiDocMode!!) {
                val validPhotos = itemAdapter.itemList.items.filter {
                    it.data.uri != Uri.EMPTY
                }

                if (validPhotos.isNotEmpty()) {
                    val photosToUpload = arrayListOf<Uri>()
                    // Photos are taken by position from the start of the strip, which matches
                    // validPhotos because the placeholder is always last.
                    repeat(validPhotos.size) { idx ->
                        photosToUpload.add(fastAdapter.getItem(idx).data.uri!!)
                    }

                    if (validPhotos.size == 1) {
                        createAutoKeyFromGallery(photosToUpload[0])
                    } else {
                        uploadMultiple(photosToUpload)
                    }
                } else {
                    setLoading(false)
                    AlertDialogFragment.Builder()
                        .setTitle3(getString(R.string.alert_error_take_more_photo_title))
                        .setMessage3(getString(R.string.alert_error_take_more_photo_sub_title))
                        .setPositiveButton3(R.string.ok)
                        .setCancelable(false)
                        .show2(requireActivity().supportFragmentManager)
                }
            } else {
                val validPhotos = itemAdapter.itemList.items.filter {
                    it.data.uri != Uri.EMPTY
                }

                if (validPhotos.isNotEmpty()) {
                    // Single-document mode uploads the first item, which is the only photo once it
                    // has replaced the placeholder.
                    createAutoKeyFromGallery(itemAdapter.itemList.items[0].data.uri!!)
                } else {
                    setLoading(false)
                    AlertDialogFragment.Builder()
                        .setTitle3(getString(R.string.alert_error_take_more_photo_title))
                        .setMessage3(getString(R.string.alert_error_take_more_photo_sub_title))
                        .setPositiveButton3(R.string.ok)
                        .setCancelable(false)
                        .show2(requireActivity().supportFragmentManager)
                }
            }
        }

        // Seeds the strip with its placeholder; on the empty list this is addPhotoItem's first
        // branch.
        addPhotoItem(Uri.EMPTY)

        // Updates from the store overwrite the fields of the uploaded model with the same id, so
        // the list returned later carries the latest values; ids that match no entry are ignored.
        autoKeyEvents.observeImages { result ->
            autoKeyImages.forEach { history ->
                if (history.id == result.id) {
                    history.children = result.children
                    history.description = result.description
                    history.id = result.id
                    history.isParent = result.isParent
                    history.name = result.name
                    history.status = result.status
                    history.tags = result.tags
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the store pairs with the observeImages registration made in onCreateView.
        autoKeyEvents.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isDarkModeEnabled returns true, the tutorial overlay runs. Otherwise the same
        // visual state that setControlsEnabled(true) produces is applied directly and all tutorial
        // pages are hidden.
        val isDarkMode = permissionHelper.isDarkModeEnabled()
        if (isDarkMode) {
            showCameraLayout()
        } else {
            recyclerView.visibility = View.VISIBLE
            viewAlpha.visibility = View.GONE
            imageViewBack.alpha = 1f
            imageViewFlash.alpha = 1f
            imageViewSwap.alpha = 1f
            imageViewAlbum.alpha = 1f
            cameraView.alpha = 1f
            shapeableImageViewTakePicture.alpha = 1f
            cameraView.alpha = 1f
            imageSaveAndNew.setImageResource(R.drawable.ic_un_multidoc)
            imageSaveAndClose.setImageResource(R.drawable.ic_un_saveandcolse)
            txtSaveAndClose.setTextColor(Color.parseColor("#5f5f5f"))

            mockPage1.visibility = View.GONE
            mockPage2.visibility = View.GONE
            mockPage3.visibility = View.GONE
            mockPage4.visibility = View.GONE
            mockViewPage2.visibility = View.GONE
        }
    }

    /**
     * Removes the photo at [position] and restores the empty placeholder.
     * Resets the save buttons when no photos remain.
     */
    override fun onItemRemoved(position: Int) {
        // Removing a photo frees the single-document slot again.
        galleryEnabled = true
        itemAdapter.remove(position)
        fastAdapter.notifyAdapterDataSetChanged()

        // Restores the placeholder that the removal may have taken out of the strip.
        addPhotoItem(Uri.EMPTY)

        val remainingPhotos = itemAdapter.itemList.items.filter {
            it.data.uri != Uri.EMPTY
        }

        if (remainingPhotos.isEmpty()) {
            imageSaveAndNew.setImageResource(R.drawable.ic_un_multidoc)
            imageSaveAndClose.setImageResource(R.drawable.ic_un_saveandcolse)
            txtSaveAndClose.setTextColor(Color.parseColor("#5f5f5f"))
        }
    }

    // Dialog listener callbacks (not used but required by OnDialogListener interface)
    override fun onPositiveClick2(tag: String) {}
    override fun onNegativeClick2(tag: String) {}
    override fun onCancelClick2(tag: String) {}
}
