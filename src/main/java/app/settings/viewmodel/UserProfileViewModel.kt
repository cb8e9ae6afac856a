/*
 * Drives the user profile form. The validate methods set per-field flags that isFormValid
 * combines, loadProfile and saveUserProfile go through the account repository, and uploadSignature
 * sends the held signature bytes as a Signature image. Results arrive as ResultWrapper values in
 * LiveData, and save and upload toggle the inherited loading flag around their calls.
 */
package app.settings.viewmodel

import viewmodel.BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.TextProcessor
import app.handler.ProfileProvider
import app.repository.account.AccountRepository
import app.settings.repository.SettingsRepository
import com.mirovia.android.data.CompanyImageType
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.UserModel
import com.mirovia.android.models.extension.getUserImageUrl
import kotlinx.coroutines.launch
import java.util.ArrayList

class UserProfileViewModel(
    private val currentProfile: ProfileProvider,
    private val validator: TextProcessor,
    private val settingsRepository: SettingsRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {
    var signatureName: String? = null
    /**
     * uploadSignature asserts this is non-null, so it must hold an array whenever that method
     * runs.
     */
    var signatureBytes: ByteArray? = byteArrayOf()
    var signatureFileName = ""

    val loadedProfile = MutableLiveData<ResultWrapper<UserModel>>()
    /**
     * Each flag starts as true, so a form whose fields were never validated passes isFormValid.
     */
    val nameValid = MutableLiveData(true)
    val secondaryNameValid = MutableLiveData(true)
    val phoneValid = MutableLiveData(true)
    val signatureUploadResult = MutableLiveData<ResultWrapper<ArrayList<UploadedFileInfo>>>()
    val savedProfile = MutableLiveData<ResultWrapper<UserModel>>()

    fun validateName(name: String) {
        nameValid.value = validator.isValidName(name)
    }

    fun validateSecondaryName(name: String) {
        secondaryNameValid.value = validator.isValidSecondaryName(name)
    }

    fun validatePhoneNumber(phoneNumber: String) {
        phoneValid.value = validator.isDigitsOnly(phoneNumber)
    }

    fun getUserName(): String {
        return currentProfile.getMe()?.user?.signatureUrl ?: ""
    }

    fun getUserEmail(): String {
        return currentProfile.getMe()?.user?.email ?: ""
    }

    fun getSignatureUrl(): String? {
        return currentProfile.getMe()?.getUserImageUrl()
    }

    fun loadProfile() {
        // Does nothing when the profile has no user id, and unlike save and upload it does not
        // touch the loading flag.
        currentProfile.getMe()?.user?.id?.let { id ->
            viewModelScope.launch {
                loadedProfile.value = accountRepository.getUserProfile(id)
            }
        }
    }

    fun isFormValid(): Boolean {
        // Elvis binds tighter than &&, so each flag is read separately with null treated as valid;
        // for example true, null and false gives false.
        return nameValid.value ?: true && secondaryNameValid.value ?: true && phoneValid.value ?: true
    }

    fun saveUserProfile(model: UserModel) {
        loading.value = true
        viewModelScope.launch {
            val wrapper = accountRepository.saveUserProfile(model)
            // loading is cleared before the result is posted, so observers of savedProfile already
            // see loading as false.
            loading.value = false
            savedProfile.value = wrapper
        }
    }

    fun uploadSignature() {
        loading.value = true
        viewModelScope.launch {
            // Uses the same settings repository call as company images, with the type fixed to
            // Signature rather than taken from a field.
            val wrapper = settingsRepository.uploadCompanyImage(CompanyImageType.Signature, signatureBytes!!, signatureFileName)
            loading.value = false
            signatureUploadResult.value = wrapper
        }
    }
}
