/*
 * Holds the onboarding form state and drives its submission. The screen writes input into the
 * MutableLiveData fields, and loadProfile pre-fills the names and mobile number from the current
 * profile. validateAndSubmit runs the validators, which publish error flags the view observes.
 * Only when every required flag is clear does submitOnBoarding send the data, refresh the profile
 * and log completion events. The loading field tracks the request while it runs.
 */
package app.setupwizard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.autokey.AccountManager
import app.autokey.SessionManager
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.tracking.EventTrackingManager
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.InputContactType
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.base.service.FlowException

class SignUpViewModel(
    private val accountManager: AccountManager,
    private val currentProfile: ProfileProvider,
    private val mEventMiroViaHandler: PayloadBuilder,
    private val eventTrackingManager: EventTrackingManager
) : ViewModel() {
    val loggedIn = MutableLiveData<Boolean>()
    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val contactNumber = MutableLiveData<String>()
    val companyRole = MutableLiveData<CompanyRole>()
    val companyName = MutableLiveData<String>()
    val companyPhone = MutableLiveData<String>()
    val firstNameError = MutableLiveData<Boolean>()
    val lastNameError = MutableLiveData<Boolean>()
    val contactType = MutableLiveData<InputContactType>()
    val companyNameError = MutableLiveData<Boolean>()
    val companyPhoneError = MutableLiveData<Boolean>()
    val roleInvalid = MutableLiveData<Boolean>()
    /**
     * Starts as true so that validateAndSubmit can read it with !!. loadProfile sets it to false
     * to skip phone validation.
     */
    val contactValidationRequired = MutableLiveData<Boolean>(true)
    val loading = MutableLiveData<Boolean>()
    val profileMode = MutableLiveData<ProfileMode>()

    init {
        loading.setValue(false)
    }

    /**
     * Accepts only ASCII digits with a total length of 9 or 10: "0812345678" passes, while
     * "08123456" (8 digits) and "08-1234567" fail.
     */
    private fun isValidPhoneNumber(phone: String): Boolean {
        val phoneRegex = "^[0-9]\\d*$".toRegex()
        val isMatch = phone.matches(phoneRegex)
        val length = phone.length
        return isMatch && (length in 9..10)
    }

    fun loadProfile() {
        // Throws if the profile has not been loaded, because me is forced non-null.
        firstName.setValue(currentProfile.me!!.user.firstName)
        lastName.setValue(currentProfile.me!!.user.lastName)
        val contact = currentProfile.me!!.user.mobile
        val hasPendingSync = accountManager.hasPendingSync()
        val isContactValid = isValidPhoneNumber(contact)
        // A valid stored mobile number on an account with pending sync counts as already checked,
        // so phone validation is skipped on submit.
        if (hasPendingSync && isContactValid) {
            contactValidationRequired.setValue(false)
        }
        contactNumber.setValue(contact)
    }

    fun submitOnBoarding() {
        val onBoarding = buildOnBoarding()
        // loading is cleared on each error path and on a false or null success, but stays true
        // after the profile refresh succeeds.
        loading.setValue(true)
        accountManager.updateOnBoarding(onBoarding, object : SessionManager.OnBoardingCallback {
            override fun onError(exception: FlowException?) {
                loading.setValue(false)
            }

            override fun onSuccess(success: Boolean?) {
                if (success == true) {
                    // profileMode and the analytics events are emitted only after both the
                    // onboarding update and the profile refresh succeed.
                    accountManager.refreshProfile(object : SessionManager.ProfileCallback {
                        override fun onError(exception: FlowException?) {
                            loading.setValue(false)
                        }

                        override fun onSuccess(mode: ProfileMode, model: MeModel?) {
                            profileMode.setValue(mode)
                            // Both onboarding events share one payload built from the submitted
                            // data.
                            val payloadMap = mEventMiroViaHandler.onBoardingPayload(onBoarding)
                            mEventMiroViaHandler.logEvent(
                                UserAnalyticEvents.onboardFourthStep.value,
                                payloadMap
                            )
                            mEventMiroViaHandler.logEvent(
                                UserAnalyticEvents.onboardComplete.value,
                                payloadMap
                            )
                            eventTrackingManager.trackEvent(EventTracks.SolsaNixComplete)
                        }
                    })
                } else {
                    loading.setValue(false)
                }
            }
        })
    }

    fun validateAndSubmit() {
        // First validate submittable inputs
        validateFirstName()
        validateLastName()
        if (!contactValidationRequired.value!!) {
            contactType.setValue(InputContactType.success)
        } else {
            validateContactNumber()
        }
        validateRole()
        validateCompanyName()
        // The validators must run first, because they set every flag read here with !!, and !!
        // would throw on a flag that was never set. Company phone is not checked here, so it
        // cannot block submission.
        if (!firstNameError.value!! &&
            !lastNameError.value!! &&
            contactType.value == InputContactType.success &&
            !roleInvalid.value!! &&
            !companyNameError.value!!) {
            // All inputs are valid so submit.
            submitOnBoarding()
        }
    }

    fun validateCompanyName() {
        val text = companyName.value
        // Requires 1 to 100 characters. The !! is reached only for non-empty text, because
        // isNullOrEmpty short-circuits.
        companyNameError.setValue(text.isNullOrEmpty() || (text?.length!! > 100))
    }

    fun validateContactNumber() {
        val phone = contactNumber.value
        // Empty input maps to errorEmpty, and anything that fails isValidPhoneNumber, such as
        // "123", maps to errorLength.
        if (phone.isNullOrEmpty()) {
            contactType.setValue(InputContactType.errorEmpty)
        } else if (!isValidPhoneNumber(phone)) {
            contactType.setValue(InputContactType.errorLength)
        } else {
            contactType.setValue(InputContactType.success)
        }
    }

    fun validateFirstName() {
        val text = firstName.value
        firstNameError.setValue(text.isNullOrEmpty() || (text?.length!! > 100))
    }

    fun validateCompanyPhone() {
        val text = companyPhone.value
        // The company phone is optional, so empty input passes. Otherwise only a length of 9 or 10
        // is checked, not digits, so "abcdefghi" passes.
        companyPhoneError.setValue(!text.isNullOrEmpty() && (text?.length!! !in 9..10))
    }

    fun validateLastName() {
        val text = lastName.value
        lastNameError.setValue((text.isNullOrEmpty()) ||(text?.length!! > 100))
    }

    fun validateRole() {
        val role = companyRole.value
        // Any role other than the three listed, including null, marks the role invalid.
        roleInvalid.setValue(
            role == null ||
                    role !in listOf(
                CompanyRole.Founder,
                CompanyRole.AdminHR,
                CompanyRole.AccountingAccountant
            )
        )
    }

    fun refreshLoggedIn() {
        // loggedIn is set from the account's pending-sync state.
        loggedIn.setValue(accountManager.hasPendingSync())
    }

    /**
     * Takes a snapshot of the current field values, and nameLocal takes the company name. Throws
     * if the profile's me is null, because user is forced non-null.
     */
    fun buildOnBoarding(): OnBoarding = OnBoarding().apply {
        firstName = this@SignUpViewModel.firstName.value
        lastName = this@SignUpViewModel.lastName.value
        mobile = this@SignUpViewModel.contactNumber.value
        companyRole = this@SignUpViewModel.companyRole.value
        nameLocal = this@SignUpViewModel.companyName.value
        companyPhone = this@SignUpViewModel.companyPhone.value
        email = currentProfile.me?.user!!.email
    }
}
