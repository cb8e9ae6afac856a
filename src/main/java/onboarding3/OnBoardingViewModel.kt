/*
 * Drives the onboarding wizard: it loads saved onboarding answers, saves partial progress step by
 * step, and submits the final answers. It exposes loading, enabled, completed and profile mode as
 * LiveData for the screen. Loading and submission go through AccountManager callbacks;
 * loadingState is set true before each request and cleared on its failure paths. Each save logs a
 * per-step analytics event, and a successful submission refreshes the profile before logging the
 * fourth-step and completion events. submitOnBoarding and saveOnBoarding read the current profile
 * with !!, so they need a loaded profile with a company and a user.
 */
package onboarding3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.autokey.AccountManager
import app.autokey.SessionManager
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.base.service.FlowException

class OnBoardingViewModel(
    private val accountManager: AccountManager,
    private val currentProfile: ProfileProvider,
    private val mEventMiroViaHandler: PayloadBuilder
) : ViewModel() {

    /**
     * With lazy, each LiveData is created on first access; init touches the three flags so they
     * exist with starting values.
     */
    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val enabledState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val completedState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val profileModeState: MutableLiveData<ProfileMode> by lazy { MutableLiveData<ProfileMode>() }

    val onBoardingData = MutableLiveData<OnBoarding>()

    init {
        loadingState.value = false
        enabledState.value = true
        completedState.value = true
    }

    private fun logOnboardingStep(boarding: OnBoarding) {

        // Events lag the step number by one: step 2 logs the first-step event, step 3 the second
        // and step 4 the third. Any other step logs nothing.
        when (boarding.step) {
            2 -> {
                mEventMiroViaHandler.logEvent(
                    UserAnalyticEvents.onboardFirstStep.value,
                    mEventMiroViaHandler.onBoardingPayload(boarding)
                )
            }
            3 -> {
                mEventMiroViaHandler.logEvent(
                    UserAnalyticEvents.onboardSecondStep.value,
                    mEventMiroViaHandler.onBoardingPayload(boarding)
                )
            }
            4 -> {
                mEventMiroViaHandler.logEvent(
                    UserAnalyticEvents.onboardThirdStep.value,
                    mEventMiroViaHandler.onBoardingPayload(boarding)
                )
            }
        }
    }

    fun loadOnBoarding() {
        loadingState.value = true
        accountManager.fetchCompanies(object : SessionManager.SignUpCallback {
            override fun onSuccess(data: OnBoarding?) {
                loadingState.value = false
                onBoardingData.value = data
            }

            // Emits null on failure, so observers of onBoardingData must handle null as well as
            // missing data.
            override fun onError(exception: FlowException?) {
                loadingState.value = false
                onBoardingData.value = null
            }
        })
    }

    fun submitOnBoarding(model: OnBoarding) {
        // Throws NullPointerException if no profile, company or user is loaded.
        val company = currentProfile.me?.company!!

        model.createdOn = company.createdOn
        model.email = currentProfile.me?.user!!.email
        loadingState.value = true
        accountManager.sendOnBoardingRequest(model,
            object : SessionManager.OnBoardingCallback {
                override fun onSuccess(data: Boolean?) {
                    // Only a true result goes on to refresh the profile; false or null just stops
                    // loading.
                    data?.let {
                        if (it) {
                            accountManager.refreshProfile(object : SessionManager.ProfileCallback {
                                override fun onSuccess(mode: ProfileMode, data: MeModel?) {
                                    // The new profile mode is published before the fourth-step and
                                    // completion events, which share one payload built from the
                                    // submitted model.
                                    profileModeState.value = mode
                                    val payload = mEventMiroViaHandler.onBoardingPayload(model)
                                    mEventMiroViaHandler.logEvent(
                                        UserAnalyticEvents.onboardFourthStep.value,
                                        payload
                                    )
                                    mEventMiroViaHandler.logEvent(
                                        UserAnalyticEvents.onboardComplete.value,
                                        payload
                                    )
                                }

                                override fun onError(exception: FlowException?) {
                                    loadingState.value = false
                                }
                            })
                        } else {
                            loadingState.value = false
                        }
                    } ?: run {
                        loadingState.value = false
                    }
                }

                override fun onError(exception: FlowException?) {
                    loadingState.value = false
                }
            })
    }

    // Copies only the answers collected up to the current step.
    fun saveOnBoarding(onBoarding: OnBoarding) {
        // Builds a fresh object so that answers from later steps in the input never reach storage.
        val currentData = OnBoarding()
        currentData.step = onBoarding.step
        currentData.createdOn = currentProfile.me?.company!!.createdOn
        currentData.email = currentProfile.me?.user!!.email

        // Step 0 skips clearDetails and, further down, copies only usingPurpose.
        if (currentData.step > 0)
            currentData.clearDetails()

        // Each block copies the fields of earlier steps. At step 3, the name, mobile, company
        // type, VAT and local-name fields plus companyRole are copied, but not the business
        // fields, which need step 4 or above.
        if (currentData.step > 1) {
            currentData.firstName = onBoarding.firstName
            currentData.lastName = onBoarding.lastName
            currentData.mobile = onBoarding.mobile
            currentData.companyType = onBoarding.companyType
            currentData.isVat = onBoarding.isVat
            currentData.nameLocal = onBoarding.nameLocal
        }

        if (currentData.step > 2) {
            currentData.companyRole = onBoarding.companyRole
        }

        if (currentData.step > 3) {
            currentData.businessType = onBoarding.businessType
            currentData.businessCategory = onBoarding.businessCategory
            currentData.companyAge = onBoarding.companyAge
        }

        if (currentData.step == 0) {
            currentData.usingPurpose = onBoarding.usingPurpose
        }

        accountManager.saveOnBoarding(currentData)
        // Logging uses the copied step, so saves at step 0 or 1 log no event.
        logOnboardingStep(currentData)
    }

}
