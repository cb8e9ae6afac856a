/*
 * Presents an editable user profile form with first name, last name, phone and a signature image,
 * and saves it through UserProfileViewModel. The loadedProfile LiveData fills the fields. Each
 * field's validity flag drives its error display and decides which field to scroll to when a save
 * is refused. Saving with a new image first uploads it; the upload result then triggers
 * saveUserProfile, and a successful save can close the host activity. The view model's
 * signatureBytes, signatureFileName and signatureName are written by the upload callbacks and the
 * profile load and read at save time. Picking an image goes through the storage permission request
 * code 1321, then the pick request code 1320, whose result is handed to the upload view.
 */
package app.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.autokey.AppPreferences
import app.base.BaseViewModelFragment
import app.common.IntentNavigator
import app.common.scrollToView
import app.common.setViewEnabled
import app.common.toEditable
import app.handler.SessionManager
import app.settings.viewmodel.UserProfileViewModel
import com.mirovia.android.R
import app.databinding.FragmentUserProfileBinding
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.UserModel
import com.mirovia.android.ui.custom.UploadView
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The constructor stays public so the fragment manager can recreate it; callers use createInstance.
 */
class UserProfileFragment constructor() :
    BaseViewModelFragment<FragmentUserProfileBinding, UserProfileViewModel>(
        FragmentUserProfileBinding::inflate
    ) {
    companion object {
        /**
         * Builds an instance with no arguments bundle, so everything the screen shows comes from
         * the view model and the injected preferences.
         */
        fun createInstance(): UserProfileFragment {
            return UserProfileFragment()
        }
    }

    override val viewModel: UserProfileViewModel by viewModel()
    /**
     * Read only in initViews, to choose which example signature image is shown.
     */
    private val settingsStore: AppPreferences by inject()

    /**
     * Validating on focus loss covers a field the user enters and leaves without typing, because
     * the text watchers fire only on edits.
     */
    private fun onFirstNameFocusChanged(by: View, isFocus: Boolean) {
        if (!isFocus)
            viewModel.validateName(binding.firstName.text.toString())
    }

    private fun onLastNameFocusChanged(by: View, isFocus: Boolean) {
        if (!isFocus)
            viewModel.validateSecondaryName(binding.lastName.text.toString())
    }

    private fun onPhoneFocusChanged(by: View, isFocus: Boolean) {
        if (!isFocus)
            viewModel.validatePhoneNumber(binding.phoneNumber.text.toString())
    }

    /**
     * Passes each value of the view model's loading LiveData to the base class, which shows or
     * hides the loading dialog.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        toggleLoadingDialog(isLoading)
    }

    private fun bindSaveButton() {
        binding.saveBtn.setOnClickListener {
            onSaveClicked(it)
        }
    }

    /**
     * With a valid form there are three outcomes: save with an empty signature URL, upload first
     * and save later, or save at once. With an invalid form nothing is saved and the first failing
     * field is scrolled into view.
     */
    private fun onSaveClicked(it: View?) {
        val isValid = viewModel.isFormValid()
        when {
            isValid -> {
                // check is upload new signature
                if (binding.uploadView.isNewLogo()) {
                    // onReset sets signatureBytes to null. When isNewLogo() is true but no bytes
                    // are held, the profile is saved with an empty signatureUrl instead of
                    // uploading.
                    if (viewModel.signatureBytes == null) {
                        viewModel.saveUserProfile(
                            buildUserModel("")
                        )
                    } else {
                        // This call does not save the profile. The save happens later in
                        // handleUploadResult, which passes the uploaded file name to
                        // buildUserModel.
                        viewModel.uploadSignature()
                    }
                } else {
                    // no need to upload signature again
                    viewModel.saveUserProfile(buildUserModel(viewModel.getUserName()))
                }

            }
            !isValid -> {
                // Can be null when every validity flag is already true, which happens if
                // isFormValid disagrees with those flags; then nothing scrolls.
                val view = getFirstInvalidView()
                view?.let {
                    binding.scrollView.scrollToView(view)
                }
            }
        }
    }

    /**
     * The save button is disabled from onLoadStart until the image is ready or an invalid-type or
     * too-large alert is shown, so it cannot be clicked while an image is loading.
     */
    private fun setupLogoUpload() {
        binding.uploadView.setCallback(object : UploadView.UploadListener {
            override fun onLoadStart() {
                binding.saveBtn.setViewEnabled(false)
            }

            override fun onImageReady(byteArray: ByteArray, fileName: String) {
                viewModel.signatureBytes = byteArray
                viewModel.signatureFileName = fileName

                binding.saveBtn.setViewEnabled(true)

            }

            // Only the bytes are cleared; signatureFileName keeps its last value.
            override fun onReset() {
                viewModel.signatureBytes = null
            }

            override fun onInvalidType() {

                val title = getString(R.string.alert_not_support_image_type_title)
                val detail = getString(R.string.alert_not_support_image_type_description)

                showAlertDialog(title, detail)
                binding.saveBtn.setViewEnabled(true)
            }

            override fun onTooLarge() {
                val title = getString(R.string.alert_logo_5mb_title)
                val detail = getString(R.string.alert_logo_5mb_detail)

                showAlertDialog(title, detail)
                binding.saveBtn.setViewEnabled(true)
            }
        })

        binding.uploadView.setOnClickListener {
            // Reading the picked image needs READ_EXTERNAL_STORAGE, so the picker opens at once
            // only if it is already granted; otherwise onRequestPermissionsResult opens it after a
            // grant.
            val permissionCheck = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
            )

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Permission already granted; 1320 is the image pick request code
                IntentNavigator.pickImage(this, 1320)
            } else {
                // We don't have permission so prompt the user; 1321 is the storage permission request code
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1321
                )
            }
        }
    }

    /**
     * Takes the current field text as typed, without validating it here. The email comes from the
     * view model, and accountingFirmName from signatureName, which handleProfileResult copied from
     * the loaded profile. For example, buildUserModel("") yields a model whose signatureUrl is
     * empty.
     */
    private fun buildUserModel(
        signatureUrl: String
    ): UserModel {
        val firstName = binding.firstName.text.toString()
        val lastName = binding.lastName.text.toString()
        val email = viewModel.getUserEmail()

        val phoneNumber = binding.phoneNumber.text.toString()

        return UserModel(
            email = email,
            firstName = firstName,
            lastName = lastName,
            mobile = phoneNumber,
            accountingFirmName = viewModel.signatureName,
            signatureUrl = signatureUrl
        )


    }

    private fun onToolbarBack(it: View?) {
        requireActivity().onBackPressed()
    }

    /**
     * Checks run in form order, and "!= true" treats a flag that has never been set (null) as
     * invalid. With nameValid null and phoneValid false, the result is firstName.
     */
    private fun getFirstInvalidView(): View? {
        return when {
            viewModel.nameValid.value != true -> {
                binding.firstName
            }
            viewModel.secondaryNameValid.value != true -> {
                binding.lastName
            }
            viewModel.phoneValid.value != true -> {
                binding.phoneNumber
            }
            else -> null
        }
    }

    private fun observeSaveState() {
        viewModel.savedProfile.observe(viewLifecycleOwner, this::handleSaveResult)
    }

    /**
     * Both error kinds show the same alert. On success, the screen closes through finishWithResult
     * only when the host is a SettingsDetailActivity; in any other host nothing visible happens. A
     * null value is ignored.
     */
    private fun handleSaveResult(it: ResultWrapper<UserModel>?) {

        when (it) {
            is ResultWrapper.NetworkError, is ResultWrapper.BusinessError -> {
                showAlertDialog(
                    getString(R.string.alert_settings_save_error_title),
                    getString(R.string.alert_settings_save_error_detail)
                )
                // show alert error
            }
            is ResultWrapper.Success -> {
                // The type check guards the cast, so a different host activity cannot cause a
                // ClassCastException here.
                if (requireActivity() is SettingsDetailActivity) {
                    (requireActivity() as SettingsDetailActivity).finishWithResult()
                }
            }
            null -> {}
        }

    }

    private fun observeUploadResult() {
        viewModel.signatureUploadResult.observe(viewLifecycleOwner) {
            handleUploadResult(it)
        }
    }

    /**
     * Completes the two-step save started in onSaveClicked: the profile is saved only after the
     * signature upload returns at least one file.
     */
    private fun handleUploadResult(it: ResultWrapper<ArrayList<UploadedFileInfo>>?) {
        when (it) {
            is ResultWrapper.NetworkError, is ResultWrapper.BusinessError -> {
                val title = getString(R.string.alert_upload_logo_title)
                val detail = getString(R.string.alert_upload_logo_detail)

                showAlertDialog(title, detail)
            }
            is ResultWrapper.Success -> {
                val value = it.value

                // An empty success list is treated like a failure and shows the same upload alert,
                // so no profile save happens.
                if (value.isEmpty()) {
                    val title = getString(R.string.alert_upload_logo_title)
                    val detail = getString(R.string.alert_upload_logo_detail)

                    showAlertDialog(title, detail)
                } else {
                    // Only the first uploaded entry's fileName is used as the signature URL; any
                    // further entries are ignored.
                    viewModel.saveUserProfile(
                        buildUserModel(value[0].fileName)
                    )

                }
            }
            null -> {}
        }
    }

    override fun initViews() {
        binding.apply {
            toolbar.apply {
                setTitle(R.string.settings_user_profile)
                setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
                setNavigationOnClickListener(this@UserProfileFragment::onToolbarBack)
            }
        }

        // Loading is asynchronous; the fields are filled later by handleProfileResult when
        // loadedProfile emits.
        viewModel.loadProfile()

        // An existing signature is shown straight away when the view model has a URL; a null URL
        // leaves the upload view empty.
        viewModel.getSignatureUrl()?.let {
            binding.uploadView.setImageUrl(it)
        }

        // Only SessionManager.Language.TH selects the Thai example image; every other documentType
        // value falls through to the English one.
        when (settingsStore.documentType) {
            SessionManager.Language.TH -> {
                binding.exampleImage.setImageResource(R.drawable.upload_signature_th)
            }
            else -> {
                binding.exampleImage.setImageResource(R.drawable.upload_signature_en)
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so the handlers that touch binding run only
     * while the view exists.
     */
    override fun initObservers() {
        viewModel.loadedProfile.observe(viewLifecycleOwner, this::handleProfileResult)

        viewModel.nameValid.observe(viewLifecycleOwner, this::onFirstNameValidated)
        viewModel.secondaryNameValid.observe(viewLifecycleOwner, this::onLastNameValidated)
        viewModel.phoneValid.observe(viewLifecycleOwner, this::onContactValidated)

        viewModel.loading.observe(viewLifecycleOwner, this::onLoadingChanged)


        // The upload and save observers must both be registered, because a save with a new image
        // passes through both results in turn.
        observeUploadResult()
        observeSaveState()

    }

    fun onCleared() {

    }

    /**
     * A load failure shows an alert with an empty title and leaves the fields as they are.
     */
    private fun handleProfileResult(it: ResultWrapper<UserModel>?) {

        when (it) {
            is ResultWrapper.NetworkError, is ResultWrapper.BusinessError -> {
                showAlertDialog(
                    "", getString(R.string.alert_contact_support_details)
                )
                // show alert error
            }
            is ResultWrapper.Success -> {
                val data = it.value

                binding.firstName.text = data.firstName.toEditable()
                binding.lastName.text = data.lastName.toEditable()
                binding.phoneNumber.text = data.mobile.toEditable()
                // Kept in the view model because the form has no field for it, and buildUserModel
                // sends it back unchanged.
                viewModel.signatureName = data.accountingFirmName
            }
            null -> {}
        }
    }

    /**
     * true clears the error text and icon, false shows the message with ic_error, and null (not
     * yet validated) leaves the layout untouched. The two handlers below follow the same pattern
     * for the other fields.
     */
    private fun onFirstNameValidated(isValid: Boolean?) {
        when (isValid) {
            true -> {
                binding.firstNameTextLayout.apply {
                    error = null
                    setErrorIconDrawable(null)
                }
            }
            false -> {
                binding.firstNameTextLayout.apply {
                    error = getString(R.string.signup_validate_name)
                    setErrorIconDrawable(R.drawable.ic_error)
                }
            }
            null -> {}
        }
    }

    private fun onLastNameValidated(isValid: Boolean?) {
        when (isValid) {
            true -> {
                binding.lastNameTextLayout.apply {
                    error = null
                    setErrorIconDrawable(null)
                }
            }
            false -> {
                binding.lastNameTextLayout.apply {
                    error = getString(R.string.signup_validate_last_name)
                    setErrorIconDrawable(R.drawable.ic_error)
                }
            }
            null -> {}
        }
    }

    private fun onContactValidated(isValid: Boolean?) {
        when (isValid) {
            true -> {
                binding.phoneNumberTextLayout.apply {
                    error = null
                    setErrorIconDrawable(null)
                }
            }
            false -> {
                binding.phoneNumberTextLayout.apply {
                    error = getString(R.string.signup_validate_contact)
                    setErrorIconDrawable(R.drawable.ic_error)
                }
            }
            null -> {}
        }
    }

    /**
     * Only afterTextChanged does work, so each field is revalidated with its complete text after
     * every edit, on top of the focus-loss checks.
     */
    override fun initListeners() {
        binding.apply {
            firstName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.validateName(editable.toString())
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            firstName.setOnFocusChangeListener(this@UserProfileFragment::onFirstNameFocusChanged)

            lastName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.validateSecondaryName(editable.toString())
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            lastName.setOnFocusChangeListener(this@UserProfileFragment::onLastNameFocusChanged)

            phoneNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.validatePhoneNumber(editable.toString())
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            phoneNumber.setOnFocusChangeListener(this@UserProfileFragment::onPhoneFocusChanged)
        }

        // Registers the upload callbacks and the upload view's click handler that starts image
        // picking.
        setupLogoUpload()

        bindSaveButton()
    }


    /**
     * Responds only to request code 1320. The image is passed on whenever the returned Intent
     * carries a URI, without consulting resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1320) {
            if (data != null) {
                val selectedImageUri = data.data

                if (selectedImageUri != null) {
                    // lifecycleScope ties the image loading to the fragment's lifecycle.
                    binding.uploadView.setImageUri(lifecycleScope, selectedImageUri)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only one permission is requested, so only grantResults[0] is read. An empty result array
        // is ignored, and a denial ends here without any message.
        if (requestCode == 1321) {
            if (grantResults.isNotEmpty()) {
                val readStorage = grantResults[0]

                if (readStorage == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    IntentNavigator.pickImage(this, 1320)
                }

            }
        }
    }
}
