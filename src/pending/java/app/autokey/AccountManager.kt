package app.autokey

import app.handler.SessionManager.Language
import com.mirovia.android.data.MiroViaModules
import com.mirovia.android.data.PackageId
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * Account and session operations. Results arrive through SessionManager callbacks.
 */
interface AccountManager {
    fun login(email: String?, password: String?, callback: SessionManager.ProfileCallback?)
    fun logout()
    val isSignedIn: Boolean

    fun refreshProfile(callback: SessionManager.ProfileCallback?)
    fun fetchProfile(callback: SessionManager.CompanyListCallback?)
    fun setLanguage(language: String?)
    fun changePassword(password: String, callback: SessionManager.ProfileCallback)
    val isTrialExpired: Boolean
    fun isModuleEnabled(feature: MiroViaModules?): Boolean

    val isPremium: Boolean
    val isOnBoardingDone: Boolean
    val isGuest: Boolean

    val isMultiCompany: Boolean
    fun saveOnBoarding(onBoarding: OnBoarding?)
    fun fetchCompanies(callback: SessionManager.SignUpCallback?)
    fun updateOnBoarding(onBoarding: OnBoarding?, callback: SessionManager.OnBoardingCallback?)
    fun sendOnBoardingRequest(onBoarding: OnBoarding?, callback: SessionManager.OnBoardingCallback?)
    fun fetchSubscription(callback: SessionManager.AddCompanyCallback?)
    /**
     * BillingManager calls this with the plan, the Play order id, the purchase token and the
     * amount. The callback's premium flag decides whether the purchase gets consumed.
     */
    fun registerPurchase(pack: PackageId?, orderId: String?, token: String?, amount: Double, callback: SessionManager.SubscriptionCallback?)

    val isSynced: Boolean

    val email: String?
    fun checkEmail(email: String?, callback: SessionManager.EmailCheckCallback?)

    /**
     * These three return strings chosen by document language.
     */
    fun getCompanySuffix(language: Language?): String
    fun getDocumentTitle(language: Language?): String
    fun getDocumentPrefix(language: Language?): String

    val isDebugEnvironment: Boolean

    /**
     * The result is delivered asynchronously through the callback.
     */
    fun uploadImage(bytes: ByteArray?, imageCode: String?, callback: ResultCallback<String>?)

    val hasCompany: Boolean
    fun getCompanyName(language: Language?): String?
    val refreshToken: String?
    val userName: String?
    val userId: String?
    val serverUrl: String?
    val isOffline: Boolean
}
