/*
 * Holds the state of a company setup wizard as LiveData: sale type, company fields, logo bytes,
 * the company-kind and VAT choices, per-field invalid flags and progress and result flags. The
 * getters return the mutable objects themselves, so views can both read and write them.
 * loadCompanyProfile seeds the text fields from the current profile, and the validate functions
 * turn field values into invalid flags that isValidSetupWizard and isValidSaleType read back.
 * submitSetup derives the company type and VAT flag and, if a logo is set, uploads it to get a
 * file name. It then saves the model, and on success refreshes the profile, publishes the profile
 * mode and success, and sends tracking events.
 */
package app.setupwizard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.autokey.SessionManager.ProfileCallback
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.handler.SetupWizardRepository
import app.tracking.EventTrackingManager
import com.mirovia.android.data.CompanySetup
import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.SaleType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

class SetupWizardViewModel(
        private val currentProfile: ProfileProvider,
        private val accountManager: AccountManager,
        private val setupWizardHandler: SetupWizardRepository,
        private val miroViaAnalytic: PayloadBuilder,
        private val settingsManager: AppPreferences,
        private val eventTracker: EventTrackingManager
) : ViewModel() {

    private val selectedSaleType = MutableLiveData<SaleType?>()
    private val companyName = MutableLiveData<String?>()
    private val addressLocal = MutableLiveData<String?>()
    private val companyTaxIdOrId = MutableLiveData<String?>()
    private val companyPhone = MutableLiveData<String?>()
    private val companyType = MutableLiveData<CompanyType?>()
    private val isVatRegistered = MutableLiveData<Boolean?>()
    /**
     * Starts as an empty array rather than null. Whether a logo is uploaded depends on
     * imageLogoFileName, not on these bytes.
     */
    private val imageLogoFile = MutableLiveData<ByteArray?>(ByteArray(0))
    private val imageLogoFileName = MutableLiveData<String?>()
    private val companySetupSelected = MutableLiveData<CompanySetup?>()
    private val vatOptionSelected = MutableLiveData<CompanySetup?>()
    /**
     * The invalid flags start as null until a validate function or resetSetupValidation sets them.
     */
    private val isSetupSaleTypeInvalid = MutableLiveData<Boolean?>()
    private val isSetupNameInvalid = MutableLiveData<Boolean?>()
    private val isSetupAddressInvalid = MutableLiveData<Boolean?>()
    private val isSetupTaxIdInvalid = MutableLiveData<Boolean?>()
    private val isSetupPhoneInvalid = MutableLiveData<Boolean?>()
    private val isSetupCompanySetupInvalid = MutableLiveData<Boolean?>()
    private val isSetupVatRegisteredInvalid = MutableLiveData<Boolean?>()
    private val registerEmail = MutableLiveData<String?>()
    private val setupWizardSuccess = MutableLiveData<Boolean?>()
    private val setupWizardInProgress = MutableLiveData<Boolean?>()
    private val profileMode = MutableLiveData<ProfileMode?>()
    private val savingSetupWizardInProgress = MutableLiveData<Boolean?>()

    fun isVatEnable() : Boolean{
        return settingsManager.isFontScaled
    }

    fun getSaleTypeLive(): MutableLiveData<SaleType?> {
        return selectedSaleType
    }

    fun getSetupWizardSuccess(): MutableLiveData<Boolean?> {
        return setupWizardSuccess
    }

    fun getCompanyTaxIdLive(): MutableLiveData<String?> {
        return companyTaxIdOrId
    }

    fun getCompanySetupSelected(): MutableLiveData<CompanySetup?> {
        return companySetupSelected
    }

    fun getVatOptionSelected(): MutableLiveData<CompanySetup?> {
        return vatOptionSelected
    }

    fun getSetupWizardInProgress(): MutableLiveData<Boolean?> {
        return setupWizardInProgress
    }

    fun getSavingSetupWizardInProgress(): MutableLiveData<Boolean?> {
        return savingSetupWizardInProgress
    }

    /**
     * Each flag is read with !!, so this throws a NullPointerException unless validateSetupPage or
     * resetSetupValidation has set all six first. The sale type flag is not part of this check.
     */
    fun isValidSetupWizard(): Boolean {
        return !isSetupNameInvalid.value!! &&
                !isSetupAddressInvalid.value!! &&
                !isSetupTaxIdInvalid.value!! &&
                !isSetupPhoneInvalid.value!! &&
                !isSetupCompanySetupInvalid.value!! &&
                !isSetupVatRegisteredInvalid.value!!
    }

    fun isValidSaleType(): Boolean {
        // A sale type that has never been validated (null flag) counts as not valid, so
        // validateSaleType must run before this can return true.
        return isSetupSaleTypeInvalid.value?.not() ?: false
    }

    fun loadCompanyProfile() {
        // A missing profile, company or field becomes an empty string rather than null. The name
        // and address validators report an empty string as invalid, while the phone and tax id
        // validators accept it.
        this.companyName.value = currentProfile.me?.company?.nameLocal ?: ""
        this.addressLocal.value = currentProfile.me?.company?.addressLocal ?: ""
        this.companyTaxIdOrId.value = currentProfile.me?.company?.taxId ?: ""
        this.companyPhone.value = currentProfile.me?.company?.phone1 ?: ""
    }

    fun checkCompanyClassification() {
        // Compares by id. Only the four Corporate/Freelance with VAT/NOVAT pairs write anything;
        // for example, Freelance with NOVAT gives Personal and false. Any other pair, including a
        // null selection, leaves companyType and isVatRegistered at their earlier values.
        val companySetup = companySetupSelected.value
        val vatSetup = vatOptionSelected.value
        if (companySetup?.id == CompanySetup.Corporate.id &&
                vatSetup?.id == CompanySetup.VAT.id) {
            this.companyType.value = CompanyType.PrivateWithTax
            this.isVatRegistered.value = true
        } else if (companySetup?.id == CompanySetup.Corporate.id &&
                vatSetup?.id == CompanySetup.NOVAT.id) {
            this.companyType.value = CompanyType.PrivateWithOutTax
            this.isVatRegistered.value = false
        } else if (companySetup?.id == CompanySetup.Freelance.id &&
                vatSetup?.id == CompanySetup.VAT.id) {
            this.companyType.value = CompanyType.PersonalWithTax
            this.isVatRegistered.value = true
        } else if (companySetup?.id == CompanySetup.Freelance.id &&
                vatSetup?.id == CompanySetup.NOVAT.id) {
            this.companyType.value = CompanyType.Personal
            this.isVatRegistered.value = false
        }
    }

    fun resetSetupValidation() {
        isSetupNameInvalid.value = false
        isSetupAddressInvalid.value = false
        isSetupTaxIdInvalid.value = false
        isSetupPhoneInvalid.value = false
        isSetupCompanySetupInvalid.value = false
        isSetupVatRegisteredInvalid.value = false
    }

    fun submitSetup() {
        // Classification runs first, so the model gets a company type and VAT flag that match the
        // current selections.
        checkCompanyClassification()
        val setupWizardModel = SetupWizardModel()
        setupWizardModel.salesType = selectedSaleType.value
        setupWizardModel.companyNameLocal = companyName.value
        setupWizardModel.companyType = companyType.value
        setupWizardModel.isVat = isVatRegistered.value
        setupWizardModel.taxId = companyTaxIdOrId.value

        setupWizardModel.companyPhone = companyPhone.value
        setupWizardModel.addressLocal = addressLocal.value

        // Uploads only when updateLogo has set a non-empty file name. A null or empty name sends
        // the model straight to the server without a file name.
        if (imageLogoFileName.value?.isEmpty() == false) {
            savingSetupWizardInProgress.value = true
            accountManager.uploadImage(imageLogoFile.value!!, imageLogoFileName.value!!, object : ResultCallback<String?> {
                override fun onResult(result: String?, Exception: FlowException?) {
                    // A null upload result ends the flow here: both progress flags are cleared,
                    // submitToServer never runs, and setupWizardSuccess is not set.
                    if (result != null) {
                        setupWizardModel.fileName = result
                        setupWizardInProgress.value = true
                        savingSetupWizardInProgress.value = false
                        submitToServer(setupWizardModel)
                    } else {
                        setupWizardInProgress.value = false
                        savingSetupWizardInProgress.value = false
                    }
                }
            })
        } else {
            submitToServer(setupWizardModel)
        }
    }

    private fun submitToServer(model: SetupWizardModel) {
        savingSetupWizardInProgress.value = true
        // Only a result of exactly true counts as saved; false or null sets success to false. On
        // true the profile is refreshed first, so profileMode is updated before observers see
        // setupWizardSuccess become true.
        setupWizardHandler.saveSetupWizard(model, object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean?, Exception: FlowException?) {
                if (result == true) {
                    accountManager.refreshProfile(object : ProfileCallback {
                        override fun onSuccess(updatedProfileMode: ProfileMode, meModel: MeModel?) {
                            profileMode.value = updatedProfileMode
                            savingSetupWizardInProgress.value = false
                            setupWizardSuccess.value = true
                            savingSetupWizardInProgress.value = false
                            // track success event
                            eventTracker.trackEvent(EventTracks.AdvanceSetupWizardSuccess)

                            val setupWizardPayload = miroViaAnalytic.setupWizardPayload()
                            miroViaAnalytic.logEvent(UserAnalyticEvents.setupWizardComplete.value, setupWizardPayload)
                        }

                        // A failed profile refresh only clears the saving flag. setupWizardSuccess
                        // stays unchanged even though the save itself succeeded.
                        override fun onError(exception: FlowException?) {
                            savingSetupWizardInProgress.value = false
                        }
                    })
                } else {
                    setupWizardSuccess.value = false
                    savingSetupWizardInProgress.value = false
                }
            }
        })
    }

    /**
     * Bytes and name are stored together, because submitSetup reads both with !! once the name is
     * non-empty.
     */
    fun updateLogo(file: ByteArray, name: String) {
        this.imageLogoFile.value = file
        this.imageLogoFileName.value = name
    }

    fun validateAddressLocal() {
        val address = addressLocal.value
        // The address is required: null or empty is invalid, and so is anything longer than 1000
        // characters.
        isSetupAddressInvalid.value = address == null ||
                address.isEmpty() ||
                address.length > 1000
    }

    fun validateCompanyPhone() {
        val phone = companyPhone.value
        // The phone is optional: null or empty is valid. Otherwise only 9 or 10 characters pass,
        // so an 8-character value is invalid; the characters themselves are not checked.
        isSetupPhoneInvalid.value = !phone.isNullOrEmpty() &&
                (phone.length < 9 || phone.length > 10)
    }

    fun validateCompanyName() {
        val name = companyName.value
        // The name is required and limited to 100 characters.
        isSetupNameInvalid.value = name == null ||
                name.isEmpty() ||
                name.length > 100
    }

    fun validateCompanySetup() {
        val setup = companySetupSelected.value
        // Unlike checkCompanyClassification, this compares the objects themselves rather than
        // their id.
        isSetupCompanySetupInvalid.value = setup != CompanySetup.Corporate && setup != CompanySetup.Freelance
    }

    fun validateVatOption() {
        val vatOption = vatOptionSelected.value
        isSetupVatRegisteredInvalid.value = vatOption != CompanySetup.VAT && vatOption != CompanySetup.NOVAT
    }

    /**
     * Runs every page validator except validateSaleType, setting all six flags that
     * isValidSetupWizard reads.
     */
    fun validateSetupPage() {
        validateCompanyName()
        validateAddressLocal()
        validateCompanyTaxId()
        validateCompanyPhone()
        validateCompanySetup()
        validateVatOption()
    }

    fun validateSaleType() {
        val saleType = selectedSaleType.value
        isSetupSaleTypeInvalid.value = saleType != SaleType.cash &&
                saleType != SaleType.credit &&
                saleType != SaleType.both
    }

    fun validateCompanyTaxId() {
        val taxId = companyTaxIdOrId.value
        isSetupTaxIdInvalid.value = when {
            taxId.isNullOrEmpty() -> false
            taxId.length != 13 -> true
            !taxId.matches("[a-zA-Z\u0E01-\u0E2E0-9]+".toRegex()) -> true
            else -> false
        }
    }

    /**
     * Returns the mutable LiveData itself, so callers can write the address that
     * validateAddressLocal reads.
     */
    fun getAddressLocal(): MutableLiveData<String?> {
        return addressLocal
    }

    fun getCompanyPhone(): MutableLiveData<String?> {
        return companyPhone
    }


    fun getCompanyName(): MutableLiveData<String?> {
        return companyName
    }

    fun getIsVatRegistered(): MutableLiveData<Boolean?> {
        return isVatRegistered
    }

    fun getCompanyType(): MutableLiveData<CompanyType?> {
        return companyType
    }

    fun getRegisterEmail(): MutableLiveData<String?> {
        return registerEmail
    }

    fun getIsSetupAddressInvalid(): MutableLiveData<Boolean?> {
        return isSetupAddressInvalid
    }

    fun getIsSetupPhoneInvalid(): MutableLiveData<Boolean?> {
        return isSetupPhoneInvalid
    }

    fun getIsSetupNameInvalid(): MutableLiveData<Boolean?> {
        return isSetupNameInvalid
    }

    fun getIsSetupCompanySetupInvalid(): MutableLiveData<Boolean?> {
        return isSetupCompanySetupInvalid
    }

    fun getIsSetupVatRegisteredInvalid(): MutableLiveData<Boolean?> {
        return isSetupVatRegisteredInvalid
    }

    fun getIsSetupSaleTypeInvalid(): MutableLiveData<Boolean?> {
        return isSetupSaleTypeInvalid
    }

    fun getIsSetupTaxIdInvalid(): MutableLiveData<Boolean?> {
        return isSetupTaxIdInvalid
    }

    fun getImageLogoFile(): MutableLiveData<ByteArray?> {
        return imageLogoFile
    }

    fun getProfileMode(): MutableLiveData<ProfileMode?> {
        return profileMode
    }
}
