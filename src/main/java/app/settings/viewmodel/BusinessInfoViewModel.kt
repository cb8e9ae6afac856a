/*
 * Tracks whether a business's name, address and tax ID are valid, each in its own LiveData that
 * starts true. It saves the info through the settings repository and posts the saved result to
 * businessInfo. Each validate method stores the validator's verdict, and updateCanSave combines
 * the three flags, so it reflects them only after the validators have run.
 */
package app.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.TextProcessor
import app.handler.ProfileProvider
import app.settings.repository.SettingsRepository
import viewmodel.BaseViewModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.settings.BusinessInfoModel

class BusinessInfoViewModel(
        private val currentProfile: ProfileProvider,
        private val validator: TextProcessor,
        private val settingsRepository: SettingsRepository
) : BaseViewModel() {
    /**
     * Returns whatever the profile currently holds, which can be null.
     */
    fun getMe(): MeModel? = currentProfile.me

    val businessInfo: MutableLiveData<BusinessInfoModel> = MutableLiveData()
    val nameValid: MutableLiveData<Boolean> = MutableLiveData(true)
    val addressValid: MutableLiveData<Boolean> = MutableLiveData(true)
    val taxIdValid: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Has no initial value, so it stays null until updateCanSave first runs.
     */
    val canSave: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only returns the normalized text; it does not update addressValid.
     */
    fun formatAddress(address: String): String {
        return validator.normalizeText(address)
    }

    fun saveBusinessInfo(model: BusinessInfoModel) {
        launch(
                { settingsRepository.saveBusinessInfo(model) },
                { businessInfo.postValue(it) }
        )
    }

    fun validateAddress(address: String) {
        addressValid.value = validator.isValidAddress(address)
    }

    fun validateName(name: String) {
        nameValid.value = validator.isValidBusinessName(name)
    }

    fun updateCanSave() {
        // A field that has not been validated yet counts as valid
        canSave.value = true.let {
            if (nameValid.value != false)
                if (addressValid.value != false)
                    taxIdValid.value != false
                else false
            else false
        }
    }

    fun validateTaxId(taxId: String) {
        taxIdValid.value = validator.isValidTaxId(taxId)
    }
}
