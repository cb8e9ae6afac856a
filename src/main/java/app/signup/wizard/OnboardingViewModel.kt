/*
 * Holds the state of a signup form (first name, last name, phone, company name, and a
 * corporate/individual plus VAT choice) as LiveData that a view can observe. Text-change callbacks
 * store the new text, set an error through the private validators, then recompute canSubmit. The
 * toggle methods store a flag and re-derive companyType from the corporate, individual and VAT
 * flags. The form can be seeded from the current profile or from an OnBoarding record, and both
 * paths end by recomputing derived state.
 */
package app.signup.wizard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.handler.ProfileProvider
import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.newSolsaNix.OnBoarding

class OnboardingViewModel(
    private val currentProfile: ProfileProvider,
) : ViewModel() {

    /**
     * Exposed as MutableLiveData, so outside code can write it directly without running validation
     * or updateCanSubmit.
     */
    private val _firstName = MutableLiveData<String>()
    val firstName: MutableLiveData<String>
        get() = _firstName

    /**
     * Stays null until the first edit, so an untouched field shows no message; updateCanSubmit
     * still re-validates the stored value itself.
     */
    private val _firstNameError = MutableLiveData<String>()
    val firstNameError: LiveData<String> get() = _firstNameError

    private val _lastName = MutableLiveData<String>()
    val lastName: MutableLiveData<String>
        get() = _lastName

    private val _lastNameError = MutableLiveData<String>()
    val lastNameError: LiveData<String> get() = _lastNameError

    private val _phoneNumber = MutableLiveData<String>()
    val phoneNumber: MutableLiveData<String>
        get() = _phoneNumber

    private val _phoneNumberError = MutableLiveData<String>()
    val phoneNumberError: LiveData<String> get() = _phoneNumberError

    private val _isCorporate = MutableLiveData<Boolean>()
    val isCorporate: LiveData<Boolean> get() = _isCorporate

    private val _isIndividual = MutableLiveData<Boolean>()
    val isIndividual: LiveData<Boolean> get() = _isIndividual

    private val _companyType = MutableLiveData<CompanyType>()
    val companyType: LiveData<CompanyType> get() = _companyType

    private val _isVat = MutableLiveData<Boolean>()
    val isVat: LiveData<Boolean> get() = _isVat

    private val _companyName = MutableLiveData<String>()
    val companyName: MutableLiveData<String>
        get() = _companyName
    
    var companyNameDraft: String = ""

    private val _companyNameError = MutableLiveData<String>()
    val companyNameError: LiveData<String> get() = _companyNameError

    private val _canSubmit = MutableLiveData<Boolean>()
    val canSubmit: LiveData<Boolean> get() = _canSubmit

    /**
     * Every text field and toggle gets a non-null start value here, which keeps the !! reads in
     * updateCompanyType and updateCanSubmit from throwing; the toggles start as corporate with
     * VAT, matching PrivateWithTax.
     */
    init {
        _firstName.value = ""
        _lastName.value = ""
        _phoneNumber.value = ""
        _isCorporate.value = true
        _isIndividual.value = false
        _isVat.value = true
        _companyType.value = CompanyType.PrivateWithTax
        _companyName.value = ""
        companyNameDraft = ""
        _canSubmit.value = false
    }

    /**
     * Requires currentProfile.me to be non-null, or the !! throws. Hyphens are stripped so
     * "050-123-4567" becomes "0501234567", which passes the ten-digit check; error LiveData is not
     * updated here.
     */
    fun loadFromProfile() {
        _firstName.value = currentProfile.me!!.user.firstName
        _lastName.value = currentProfile.me!!.user.lastName
        _phoneNumber.value = currentProfile.me!!.user.mobile.replace("-", "", true)
        updateCanSubmit()
    }

    /**
     * The text is stored before validating, and the error is set before updateCanSubmit, which
     * reads both.
     */
    fun onFirstNameChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        _firstName.value = s.toString()
        _firstNameError.value = validateName(_firstName.value.toString())
        updateCanSubmit()
    }

    fun onLastNameChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        _lastName.value = s.toString()
        _lastNameError.value = validateName(_lastName.value.toString())
        updateCanSubmit()
    }

    fun onPhoneNumberChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        _phoneNumber.value = s.toString()
        _phoneNumberError.value = validatePhoneNumber(_phoneNumber.value.toString())
        updateCanSubmit()
    }

    fun onCompanyNameChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        _companyName.value = s.toString()
        _companyNameError.value = validateCompanyName(_companyName.value.toString())
        updateCanSubmit()
    }

    fun onCorporateSelected() {
        _isCorporate.value = true
        _isIndividual.value = false
        updateCompanyType()
    }

    fun onIndividualSelected() {
        _isCorporate.value = false
        _isIndividual.value = true
        updateCompanyType()
    }

    fun onVatChanged(isVat: Boolean) {
        _isVat.value = isVat
        updateCompanyType()
    }

    /**
     * Only the four cases where corporate and individual differ are matched; if both flags are
     * equal, nothing matches and companyType keeps its old value. Example: corporate true,
     * individual false, VAT false gives PrivateWithOutTax.
     */
    fun updateCompanyType() {
        when {
            _isCorporate.value!! && !_isIndividual.value!! && _isVat.value!! -> _companyType.value =
                CompanyType.PrivateWithTax
            _isCorporate.value!! && !_isIndividual.value!! && !_isVat.value!! -> _companyType.value =
                CompanyType.PrivateWithOutTax
            !_isCorporate.value!! && _isIndividual.value!! && _isVat.value!! -> _companyType.value =
                CompanyType.PersonalWithTax
            !_isCorporate.value!! && _isIndividual.value!! && !_isVat.value!! -> _companyType.value =
                CompanyType.Personal
        }
    }

    /**
     * A field counts only if its stored error is null and its current value re-validates, so a
     * never-edited empty first name (error null, validateName("") returns "Error") blocks
     * submission. Company name is required whatever the company type, and the toggles never affect
     * this result.
     */
    fun updateCanSubmit() {
        val can =
                _firstNameError.value == null && validateName(_firstName.value!!).isNullOrEmpty() &&
                _lastNameError.value == null && validateName(_lastName.value!!).isNullOrEmpty() &&
                _phoneNumberError.value == null && validatePhoneNumber(_phoneNumber.value!!).isNullOrEmpty() &&
                _companyNameError.value == null && validateCompanyName(_companyName.value!!).isNullOrEmpty()
        _canSubmit.value = can
    }

    /**
     * isBlank treats whitespace-only input such as "  " as missing.
     */
    private fun validateName(s: String): String? {
        return if (s.isBlank()) "Error" else null
    }

    /**
     * matches needs the whole string to be exactly ten ASCII digits, so "012-345-6789" or a
     * leading "+" fails.
     */
    private fun validatePhoneNumber(s: String): String? {
        return if (s.matches("[0-9]{10}".toRegex())) null else "Error"
    }

    private fun validateCompanyName(s: String): String? {
        return if (s.isBlank()) "Error" else null
    }

    /**
     * Populate ViewModel with existing data from OnBoarding model
     */
    fun populateFromOnBoarding(onBoardingModel: OnBoarding) {
        // Null record fields become "", which keeps later !! reads safe but leaves those fields
        // invalid for submission.
        _firstName.value = onBoardingModel.firstName ?: ""
        _lastName.value = onBoardingModel.lastName ?: ""
        _phoneNumber.value = onBoardingModel.mobile ?: ""
        
        // A null or other companyType leaves the flags unchanged, and updateCompanyType below
        // re-derives companyType from them.
        when (onBoardingModel.companyType) {
            CompanyType.PersonalWithTax -> {
                _isIndividual.value = true
                _isCorporate.value = false
                _isVat.value = true
            }
            CompanyType.Personal -> {
                _isIndividual.value = true
                _isCorporate.value = false
                _isVat.value = false
            }
            CompanyType.PrivateWithTax -> {
                _isIndividual.value = false
                _isCorporate.value = true
                _isVat.value = true
            }
            CompanyType.PrivateWithOutTax -> {
                _isIndividual.value = false
                _isCorporate.value = true
                _isVat.value = false
            }
            else -> { /* Leave the toggles unchanged */ }
        }
        
        _companyName.value = onBoardingModel.nameLocal ?: ""
        // Runs after the flags are set so companyType matches them; updateCanSubmit goes last once
        // every value is in place.
        updateCompanyType()
        updateCanSubmit()
    }
}
