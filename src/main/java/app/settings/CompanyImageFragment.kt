/*
 * Lets the user pick, preview and save either a company logo or a rubber stamp image, chosen by
 * the type passed to newInstance. initViews gives that type to the view model, asks it to load the
 * current image URL, and sets the titles, texts and example picture for that type and the stored
 * document language. A tap on the upload view checks the storage permission, then opens an image
 * picker, and the chosen URI goes to the upload view. Its callbacks keep the picked bytes and file
 * name and switch the save button on or off. Saving uploads the bytes. The upload observer then
 * saves the first uploaded file as the company image, and the save observer either finishes the
 * settings activity with a result or shows an error.
 */
package app.settings

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.autokey.AppPreferences
import app.base.BaseViewModelFragment
import app.common.IntentNavigator
import app.common.setViewEnabled
import app.handler.SessionManager
import app.settings.viewmodel.CompanyUploadImageViewModel
import com.mirovia.android.R
import com.mirovia.android.data.CompanyImageType
import app.databinding.CompanyUploadImageBinding
import com.mirovia.android.models.ProductImage
import com.mirovia.android.ui.custom.UploadView
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompanyImageFragment : BaseViewModelFragment<CompanyUploadImageBinding, CompanyUploadImageViewModel>(CompanyUploadImageBinding::inflate) {

    companion object {
        /**
         * The type goes in the arguments, so a fragment the system re-creates reads it again.
         */
        fun newInstance(type: CompanyImageType) = CompanyImageFragment().also { it.arguments = bundleOf("type" to type) }
    }

    /**
     * The value is read lazily from the arguments, so it is available only after they are set. The
     * cast throws if the fragment was built without newInstance.
     */
    private val type by lazy { requireArguments().getSerializable("type") as CompanyImageType }
    private val settingsStore : AppPreferences by inject()
    /**
     * This field and fileName hold the latest picked image from onImageReady until save is
     * pressed. onReset clears only the bytes and leaves the old fileName.
     */
    private var imageBytes: ByteArray? = null
    private var fileName = ""

    override val viewModel: CompanyUploadImageViewModel by viewModel()

    override fun initViews() {
        binding.toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // Keep this order so the view model already holds the type when loadImageUrl runs.
        viewModel.type = type
        viewModel.loadImageUrl()
        when(type) {
            CompanyImageType.Logo -> {
                binding.toolbar.setTitle(R.string.settings_company_logo)
                binding.uploadTitle.text = getString(R.string.settings_company_logo_upload_logo_title)
                binding.uploadDescription.text = getString(R.string.settings_company_logo_upload_logo_description)
                // documentType picks the example picture. Any language other than TH or EN leaves
                // the example view unchanged.
                when(settingsStore.documentType) {
                    SessionManager.Language.TH -> {
                        binding.uploadExample.setImageResource(R.drawable.upload_company_logo_example_th)
                    }
                    SessionManager.Language.EN -> {
                        binding.uploadExample.setImageResource(R.drawable.upload_company_logo_example_en)
                    }
                    else -> {}
                }
                binding.uploadView.setHintText(getString(R.string.setup_wizard_page3_add_logo))
            }
            CompanyImageType.RubberStamp -> {
                binding.toolbar.setTitle(R.string.settings_company_stamp)
                binding.uploadTitle.text = getString(R.string.settings_company_stamp_title)
                binding.uploadDescription.text = getString(R.string.settings_company_stamp_description)
                when(settingsStore.documentType) {
                    SessionManager.Language.TH -> {
                        binding.uploadExample.setImageResource(R.drawable.upload_company_stamp_example_th)
                    }
                    SessionManager.Language.EN -> {
                        binding.uploadExample.setImageResource(R.drawable.upload_company_stamp_example_en)
                    }
                    else -> {}
                }
                binding.uploadView.setHintText(getString(R.string.settings_company_stamp_upload_text))
            }
            else -> {}
        }
    }

    override fun initObservers() {
        // A null or empty URL leaves the upload view as it is. Only a non-empty URL is shown.
        viewModel.imageUrl.observe(viewLifecycleOwner) { url -> url?.let {
            if (it.isNotEmpty()) binding.uploadView.setImageUrl(it) } }
        observeUploadResult()
        observeSaveState()
    }

    private fun observeUploadResult() {
        // A null or empty list counts as a failed upload. Otherwise only the first file is saved,
        // tied to the company id.
        viewModel.uploadedFiles.observe(viewLifecycleOwner) { files ->
            if (files.isNullOrEmpty()) {
                showAlertDialog(
                    title = getString(R.string.alert_upload_logo_title),
                    message = getString(R.string.alert_upload_logo_detail)
                )
            } else {
                val companyId = viewModel.companyId
                // A company id of 0 is treated as having no usable session, so nothing is saved.
                if (companyId == 0) {
                    showAlertDialog(
                        title = getString(R.string.please_try_to_login_again),
                        message = getString(R.string.ok)
                    )
                } else {
                    viewModel.saveCompanyImage(files[0].toProductImage(companyId))
                }
            }
        }
    }

    private fun observeSaveState() {
        // Any non-null value counts as success. The screen closes only when hosted by
        // SettingsDetailActivity and stays open under any other activity.
        viewModel.saving.observe(viewLifecycleOwner) { saveSuccess ->
            if (saveSuccess != null) {
                if (requireActivity() is SettingsDetailActivity)
                    (requireActivity() as SettingsDetailActivity).finishWithResult()
            } else {
                showAlertDialog(
                    title = getString(R.string.alert_settings_save_error_title),
                    message = getString(R.string.alert_settings_save_error_detail)
                )
            }
        }
    }

    override fun initListeners() {
        binding.uploadView.setCallback(object : UploadView.UploadListener {
            override fun onReset() {
                imageBytes = null
            }

            override fun onTooLarge() {
                // The button is turned off in onLoadStart, so every callback that ends a load
                // (ready, too large, invalid type) must turn it back on.
                binding.saveButton.setViewEnabled(true)
                showAlertDialog(
                    title = getString(R.string.alert_logo_5mb_title),
                    message = getString(R.string.alert_logo_5mb_detail)
                )
            }

            override fun onLoadStart() {
                binding.saveButton.setViewEnabled(false)
            }

            override fun onImageReady(byteArray: ByteArray, fileName: String) {
                imageBytes = byteArray
                // The label is needed because the parameter has the same name as the field.
                this@CompanyImageFragment.fileName = fileName
                binding.saveButton.setViewEnabled(true)
            }

            override fun onInvalidType() {
                binding.saveButton.setViewEnabled(true)
                showAlertDialog(
                    title = getString(R.string.alert_not_support_image_type_title),
                    message = getString(R.string.alert_not_support_image_type_description)
                )
            }
        })
        // 1320: image picker request, 1321: storage permission request
        binding.uploadView.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                IntentNavigator.pickImage(this, 1320)
            } else {
                requestPermissions(
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    1321
                )
            }
        }
        binding.saveButton.setOnClickListener {
            // A new image with no bytes, for example after a reset, saves an image built only from
            // the company id, without an upload. If the image is not new, the screen just goes
            // back.
            if (binding.uploadView.isNewLogo()) {
                imageBytes?.let {
                    viewModel.uploadCompanyImage(it, fileName)
                } ?: run {
                    viewModel.saveCompanyImage(ProductImage.createForCompany(viewModel.companyId))
                }
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun observeErrors() {
        // Every business error shows the same upload alert, whatever it holds.
        viewModel.businessError.observe(viewLifecycleOwner) {
            showAlertDialog(
                title = getString(R.string.alert_upload_logo_title),
                message = getString(R.string.alert_upload_logo_detail)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. Only the URI inside the returned intent is used, and the view
        // does nothing when the intent or its URI is missing.
        if (requestCode == 1320) {
            data?.let { intent ->
                intent.data?.let { binding.uploadView.setImageUri(lifecycleScope, it) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the picked bytes when the fragment is destroyed.
        imageBytes = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // One permission was requested, so only the first grant result is checked. A denial or an
        // empty result does nothing.
        if (requestCode == 1321 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        )
            IntentNavigator.pickImage(this, 1320)
    }
}
