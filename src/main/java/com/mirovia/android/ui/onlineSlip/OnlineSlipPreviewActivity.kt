/*
 * Shows a preview of an online slip inside an OnlineSlipFragment and lets the user save the
 * selected slip image to the gallery or share it through the system chooser. The activity reads
 * the document type, document model, bank list and source name from its launching intent, then
 * hosts the fragment. The fragment reports the chosen slip back through the OnlineSlipListener
 * methods setSelectedSlip and setActionEnabled. Both menu actions check storage permissions first
 * and request them through Dexter when missing. They then decode the slip's base64 image on an IO
 * coroutine, write it with MediaStore, and send tracking and analytics events tagged with the
 * source name.
 */
package com.mirovia.android.ui.onlineSlip

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.eventCRM.UserDocumentPayloadModel
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import app.common.SecureHelper
import app.handler.PayloadBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.onlineslip.OnlineSlipFragment
import ui.onlineslip.OnlineSlipListener
import app.document.options.DocumentOptionsDialog
import org.koin.android.ext.android.inject
import app.tracking.DocumentEventTracker
import java.util.Calendar

class OnlineSlipPreviewActivity : BaseActivity(), OnlineSlipListener {

    private var documentType: DocumentType? = null
    private var documentModel: IDocumentModel? = null
    private var bankModels: List<MyBankModel>? = null
    /**
     * Base64 image string of the selected slip, with a prefix before the first comma. Only
     * setSelectedSlip writes it, and both menu actions decode it.
     */
    var link: String? = null
        private set
    /**
     * Content URI of the last image written to MediaStore by either action. When sharing, it
     * becomes the EXTRA_STREAM of the send intent.
     */
    var imageUri: Uri? = null
    /**
     * Id of the selected slip, passed to fragment.resetPreview when decoding fails, with 0 used if
     * no slip was selected.
     */
    var slipId: Int? = null
        private set
    /**
     * String returned by MediaStore insertImage, which is then parsed into imageUri.
     */
    var savedImagePath: String? = null
    /**
     * Created in onCreate. shareLink and saveToGallery call resetPreview on it, so they must not
     * run before onCreate has set it.
     */
    lateinit var fragment: OnlineSlipFragment
    private var optionMenuItem: MenuItem? = null

    private val tracker: DocumentEventTracker by inject()

    private val payloadBuilder: PayloadBuilder by inject()

    /**
     * Source name from the launching intent, empty when absent. It is attached to every analytics
     * payload.
     */
    private var fromName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_slip_preview)

        // The cast has no null check, so the launching intent must carry a DocumentType under
        // "docType". documentType is later force-unwrapped in several places.
        documentType = intent.getSerializableExtra("docType") as DocumentType
        documentModel = intent.getParcelableExtra("documentModel")
        bankModels = intent.getParcelableArrayListExtra("bankModel")
        fromName = intent.getStringExtra("fromName") ?: ""
        setupToolbar(findViewById(R.id.toolbar))

        // The fragment receives the document type and the optional bank list, and replace puts it
        // into the R.id.fragment container.
        fragment = OnlineSlipFragment.newInstance(documentType!!, bankModels)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, fragment)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.online_slip_menu, menu)
        optionMenuItem = menu?.findItem(R.id.option_icon)
        // The menu action starts dimmed and disabled until setActionEnabled(true) is called
        // through the listener interface.
        setActionEnabled(false)
        return true
    }

    @SuppressLint("PrivateResource")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.option_download -> {
                // If both storage permissions are already granted, the save runs right away.
                // Otherwise it waits for the Dexter result.
                if (SecureHelper.getInstance().hasRequiredPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    )
                ) {
                    saveToGallery(link)
                } else {
                    requestStoragePermission(object : DocumentOptionsDialog.StoragePermissionCallback {
                        override fun onResult(isCompleted: Boolean) {
                            if (isCompleted.not()) {
                                saveToGallery(link)
                            }
                        }
                    })
                }
                true
            }
            R.id.option_sharelink -> {
                // Tracking always runs, and analytics logging runs when a document model exists.
                // Both happen before the permission check, so they are recorded even if sharing
                // never proceeds.
                tracker.trackDocument(EventTracks.AdvanceShareSlipDocument, this.documentType!!)
                documentModel?.let {
                    val userPayload = payloadBuilder.userPayload()
                    val documentPayload = payloadBuilder.documentPayloadFor(documentType!!, it)
                    val payload = UserDocumentPayloadModel.createFrom(userPayload, documentPayload, fromName)
                    payloadBuilder.logEvent(UserAnalyticEvents.documentShareOnlineSlip.value, payload)
                }
                if (SecureHelper.getInstance().hasRequiredPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    )
                ) {
                    shareLink()
                } else {
                    requestStoragePermission(object : DocumentOptionsDialog.StoragePermissionCallback {
                        override fun onResult(isCompleted: Boolean) {
                            if (isCompleted.not()) {
                                shareLink()
                            }
                        }
                    })
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun setActionEnabled(enabled: Boolean) {
        when {
            enabled -> {
                // Alpha ranges from 0 to 255, so 255 draws the icon fully opaque.
                optionMenuItem?.icon?.alpha = 255
            }
            else -> {
                // An alpha of 100 out of 255 draws the icon at about 39% opacity to show it is
                // inactive.
                optionMenuItem?.icon?.alpha = 100
            }
        }
        optionMenuItem?.setEnabled(enabled)
    }

    /**
     * Only stores the values. The menu actions read link and slipId later, when the user picks
     * them.
     */
    override fun setSelectedSlip(link: String?, slipId: Int) {
        this.link = link
        this.slipId = slipId
    }

    private fun setupToolbar(toolbar: Toolbar?) {
        // The layout must contain R.id.toolbar, because the nullable view is force-unwrapped.
        toolbar!!.apply {
            title = getString(R.string.media_preview_title)
            setSupportActionBar(this)
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                onBackPressed()
                // After going back, the menu action is enabled again.
                setActionEnabled(true)
            }
        }
    }

    private fun shareLink() {
        // Decoding and the MediaStore insert run on the IO dispatcher. Starting the chooser and
        // resetting the preview switch to Main because they touch the UI.
        lifecycleScope.launch(Dispatchers.IO) {
            // A null or blank link does nothing: there is no share and no preview reset.
            if (link.isNullOrBlank().not()) {
                val bitmap = decodeBase64Bitmap(link!!)
                bitmap?.let {
                    // The current time string serves as both the title and the description of the
                    // inserted image.
                    savedImagePath = MediaStore.Images.Media
                        .insertImage(
                            contentResolver, it, Calendar.getInstance().time.toString(),
                            Calendar.getInstance().time.toString()
                        )
                    imageUri = Uri.parse(savedImagePath)
                    withContext(Dispatchers.Main) {
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        shareIntent.type = "image/jpeg"
                        startActivity(Intent.createChooser(shareIntent, "Share images to.."))
                    }
                } ?: withContext(Dispatchers.Main) {
                    fragment.resetPreview(slipId ?: 0)
                }
            }
        }
    }

    private fun requestStoragePermission(callback: DocumentOptionsDialog.StoragePermissionCallback) {
        Dexter.checkPermissions(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                // The callback runs the pending action when it receives false
                when {
                    report.areAllPermissionsGranted() -> {
                        callback.onResult(false)
                    }
                    report.isAnyPermissionPermanentlyDenied -> {
                        callback.onResult(false)
                    }
                    else -> {
                        // Any other outcome passes true, so the pending save or share is dropped.
                        callback.onResult(true)
                    }
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: MutableList<PermissionRequest>,
                token: PermissionToken
            ) {
                // Continuing the request without showing a rationale lets the system permission
                // dialog appear directly.
                token.continuePermissionRequest()
            }

        }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun saveToGallery(imageBase64: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            imageBase64?.let {
                // An empty string ends the coroutine before any decoding. A null string skips the
                // whole block.
                if (it.isEmpty()) return@launch

                val bitmap = decodeBase64Bitmap(it)

                bitmap?.let {
                    withContext(Dispatchers.Main) {
                        // Here the MediaStore insert runs on the Main dispatcher, unlike in
                        // shareLink.
                        savedImagePath = MediaStore.Images.Media
                            .insertImage(
                                contentResolver, it, Calendar.getInstance().time.toString(),
                                Calendar.getInstance().time.toString()
                            )

                        // Only the URI parsing moves back to IO. The snackbar below is shown
                        // without waiting for it.
                        lifecycleScope.launch(Dispatchers.IO) {
                            imageUri = Uri.parse(savedImagePath)
                        }

                        Snackbar.make(
                            findViewById(R.id.fragment),
                            getString(R.string.online_slip_download_success),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } ?: withContext(Dispatchers.Main) {
                    fragment.resetPreview(slipId ?: 0)
                }
            }
        }
        // This runs as soon as launch returns. The download event is therefore logged before the
        // image is saved, and also when the string is null, empty or undecodable. documentModel
        // must be non-null here.
        tracker.trackDocument(EventTracks.DownloadOnlineSlip, documentType!!)
        val userPayload = payloadBuilder.userPayload()
        val documentPayload = payloadBuilder.documentPayloadFor(documentType!!, documentModel!!)
        val payload = UserDocumentPayloadModel.createFrom(userPayload, documentPayload, fromName)
        payloadBuilder.logEvent(UserAnalyticEvents.documentDownloadSlip.value, payload)
    }

    fun decodeBase64Bitmap(imageBase64: String): Bitmap? {
        // Only the second comma-separated piece is decoded, so "prefix,payload" yields "payload".
        // The input must contain at least one comma for parts[1] to exist.
        val parts = imageBase64.split(",".toRegex()).toTypedArray()
        val decodedString = Base64.decode(parts[1], Base64.DEFAULT)
        // decodeByteArray returns null when the bytes are not a supported image, and both callers
        // treat that as a failed decode.
        return BitmapFactory
            .decodeByteArray(decodedString, 0, decodedString.size)
    }
}
