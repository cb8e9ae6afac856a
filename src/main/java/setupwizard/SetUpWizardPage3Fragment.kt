/*
 * Lets the user pick an optional logo image in a setup wizard step, check it and store it in the
 * shared wizard view model. Tapping the image area checks camera and storage permissions, possibly
 * asking for them through Dexter, then opens a picker tagged with requestCode, whose result
 * returns through onActivityResult. There the image type is checked, and the bitmap is loaded and
 * JPEG-compressed on an IO coroutine. Back on the main thread the result is either rejected as too
 * large or saved to the view model and previewed. The show*State methods switch one group of views
 * between empty, loading and selected, and refreshLogoState lets a caller abort a pending load.
 */
package setupwizard

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import alertdialog.AlertDialogFragment
import app.autokey.AppPreferences
import app.base.BaseBindingFragment
import app.common.toByteArray
import app.common.ExifBitmapLoader
import app.common.ImageFiles
import app.common.IntentNavigator
import app.common.SecureHelper
import app.document.options.DocumentOptionsDialog
import app.handler.SessionManager
import app.setupwizard.SetupWizardViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.ImageType
import app.databinding.SetUpWizardPage3Binding
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class SetUpWizardPage3Fragment :
    BaseBindingFragment<SetUpWizardPage3Binding>(SetUpWizardPage3Binding::inflate) {
    /**
     * Tags the picker launch so onActivityResult can ignore results that belong to other requests.
     */
    private val requestCode = 2021
    private val appSettings by inject<AppPreferences>()
    private val viewModel: SetupWizardViewModel by sharedViewModel()

    /**
     * Builds the page; viewModel is the wizard activity's own, so a re-created page shares it too.
     */
    companion object {
        fun create(): SetUpWizardPage3Fragment {
            val fragment = SetUpWizardPage3Fragment()
            return fragment
        }
    }

    private fun initUI() {

        setBackgroundByLanguage()
        bindPickButton()
        bindRemoveButton()
    }

    private fun openImagePicker() {
        IntentNavigator.pickImage(this, requestCode)
    }

    private fun bindPickButton() {
        binding.layoutImage.setOnClickListener {
            // Only when all three permissions are already held is the picker opened at once;
            // otherwise the Dexter request below decides through its callback.
            if (SecureHelper.getInstance().hasRequiredPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            ) {
                openImagePicker()
            } else {
                requestStoragePermissions(object :
                    DocumentOptionsDialog.StoragePermissionCallback {
                    override fun onResult(hasAllPermissionGranted: Boolean) {
                        if (hasAllPermissionGranted.not()) {
                            openImagePicker()
                        }

                    }
                })
            }
        }
    }

    private fun bindRemoveButton() {
        // updateLogoPreview(null) wipes the image and stores an empty logo, then showEmptyState
        // brings back the upload prompt and hides the delete icon.
        binding.imgDelete.setOnClickListener {
            updateLogoPreview(null)
            showEmptyState()
        }
    }

    private fun setBackgroundByLanguage() {
        // documentType is matched against the two language values; any other value leaves the
        // banner's background untouched.
        when (appSettings.documentType) {
            SessionManager.Language.TH -> {
                binding.imgBanner.setBackgroundResource(R.drawable.logo_page3_thai)
            }
            SessionManager.Language.EN -> {
                binding.imgBanner.setBackgroundResource(R.drawable.logo_page3_eng)
            }
            else -> {}
        }
    }

    /**
     * With a URI, Glide loads it into imgLogo (a thumbnail at 10% size first, then a cross-fade)
     * and the button reads next. With null, the image is cleared, the button reads skip and the
     * view model's logo is reset to zero bytes and an empty path. Only the null branch writes to
     * the view model; a picked logo is stored before this method is called.
     */
    private fun updateLogoPreview(imageUri: Uri?) {
        if (imageUri != null) {
            binding.imgLogo.visibility = View.VISIBLE
            binding.imgDelete.visibility = View.VISIBLE
            Glide.with(this)
                .load(imageUri)
                .thumbnail(0.1f)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(binding.imgLogo)
            binding.btnSetupWizardPage3.setText(R.string.txt_next)
        } else {
            binding.imgLogo.setImageDrawable(null)
            binding.btnSetupWizardPage3.setText(R.string.skip)
            viewModel.updateLogo(ByteArray(0), "")
        }
    }

    /**
     * Calls updateLogoPreview(null) first, so showing the empty state also resets the stored logo.
     */
    private fun showEmptyState() {
        updateLogoPreview(null)

        binding.imgLogo.visibility = View.VISIBLE
        binding.uploadImg.visibility = View.VISIBLE
        binding.uploadDescription.visibility = View.VISIBLE
        binding.imgDelete.visibility = View.INVISIBLE
        binding.imageProgress.visibility = View.INVISIBLE
    }

    private fun showLoadingState() {
        binding.imgLogo.visibility = View.INVISIBLE
        binding.uploadImg.visibility = View.INVISIBLE
        binding.uploadDescription.visibility = View.INVISIBLE
        binding.imgDelete.visibility = View.INVISIBLE
        binding.imageProgress.visibility = View.VISIBLE
    }

    private fun showLogoSelected() {
        binding.imgLogo.visibility = View.VISIBLE
        binding.uploadImg.visibility = View.INVISIBLE
        binding.uploadDescription.visibility = View.INVISIBLE
        binding.imgDelete.visibility = View.VISIBLE
        binding.imageProgress.visibility = View.INVISIBLE
    }

    /**
     * Disabling layoutImage as well blocks a second pick while a load is running.
     */
    private fun setNextEnabled(isEnable: Boolean) {
        binding.layoutImage.isEnabled = isEnable
        binding.btnSetupWizardPage3.isEnabled = isEnable
    }

    /**
     * Holds the latest load coroutine so refreshLogoState can cancel it; it is never set back to
     * null.
     */
    private var imageJob: Job? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Results with a different request code or no intent are ignored, and so is an intent
        // without a data URI.
        if (requestCode == this.requestCode && intent != null) {
            val imageUri = intent.data ?: return

            // Types reported as OTHER are turned away with a dialog before any loading state or
            // job starts.
            if (ImageFiles.getImageType(
                    requireContext(),
                    imageUri
                ) == ImageType.OTHER
            ) {
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.alert_not_support_image_type_title))
                    .setMessage3(getString(R.string.alert_not_support_image_type_description))
                    .setPositiveButton3(R.string.ok)
                    .show2(childFragmentManager)
                return
            }

            // The loading view and disabled controls stay until the main-thread block below
            // enables the controls again.
            showLoadingState()
            setNextEnabled(false)

            // Decoding and compression run on IO; UI changes happen only inside withContext(Main).
            imageJob = lifecycleScope.launch(Dispatchers.IO) {
                val rawUri = ImageFiles.getFileUri(requireContext(), imageUri)
                val bitmap = ExifBitmapLoader.loadCorrectedBitmap(rawUri)
                val base64Logo = bitmap.toByteArray(Bitmap.CompressFormat.JPEG)
                // 5 * 1024 * 1024 = 5,242,880 bytes. The check uses the compressed JPEG size, so a
                // 6,000,000-byte result is rejected while a 5,000,000-byte one is stored.
                val maxLogoBytesSize = 5 * 1024 * 1024
                val logoBytesSize = base64Logo.size.toLong()

                withContext(Dispatchers.Main) {
                    setNextEnabled(true)
                    if (logoBytesSize > maxLogoBytesSize) {
                        AlertDialogFragment.Builder()
                            .setTitle3(getString(R.string.alert_logo_5mb_title))
                            .setMessage3(getString(R.string.alert_logo_5mb_detail))
                            .setPositiveButton3(R.string.ok)
                            .show2(childFragmentManager)

                        // On rejection nothing is stored; the view returns to empty or selected,
                        // depending on whether the view model already holds logo bytes.
                        viewModel.getImageLogoFile().value?.run {
                            if (this.isEmpty()) {
                                showEmptyState()
                            } else {
                                showLogoSelected()
                            }
                        }

                    } else {
                        // The view model gets the compressed bytes and the resolved file URI,
                        // while the preview loads the URI that the picker returned.
                        viewModel.updateLogo(base64Logo, rawUri.toString())
                        updateLogoPreview(imageUri)
                        showLogoSelected()
                    }
                }
            }
        }
    }

    private fun requestStoragePermissions(callback: DocumentOptionsDialog.StoragePermissionCallback) {
        Dexter.checkPermissions(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                val hasCameraDeniedPermanently =
                    report.isAnyPermissionPermanentlyDenied
                // true only while some permission is still missing and may be requested again
                if (report.areAllPermissionsGranted().not() && hasCameraDeniedPermanently
                        .not()
                ) {
                    callback.onResult(true)
                } else {
                    callback.onResult(false)
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: MutableList<PermissionRequest>,
                token: PermissionToken
            ) {
                // Goes straight on to the system prompt without showing any rationale.
                token.continuePermissionRequest()
            }
        },
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }

    /**
     * Aborts a pending image load, enables the controls again, then redraws from the stored logo:
     * empty bytes show the upload prompt and anything else shows the selected logo. Does nothing
     * until a pick has launched a job; if the view model value is null, the views are left as they
     * are.
     */
    fun refreshLogoState() {
        if (imageJob != null) {
            imageJob?.cancel()
            setNextEnabled(true)
            viewModel.getImageLogoFile().value?.run {
                if (this.isEmpty()) {
                    showEmptyState()
                } else {
                    showLogoSelected()
                }
            }
        }
    }


    override fun initViews() {
        initUI()
    }

    override fun initListeners() {
        // Writes the marker "page3" into the shared LiveData returned by getRegisterEmail on each
        // tap; code observing it receives that value.
        binding.btnSetupWizardPage3.setOnClickListener {
            val page3 = "page3"
            viewModel.getRegisterEmail().value = page3
        }
    }

    override fun initObservers() {

    }
}
