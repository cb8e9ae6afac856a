/*
 * Manages the signed-in session by reading and writing the shared ProfileProvider (its me profile
 * and token) and forwarding requests to AuthRepository and AccountRepository. Every network call
 * is asynchronous through a ResultCallback, and most adapters turn a null result into
 * listener.onError, falling back to a NoResponse FlowException when no exception came back. login
 * stores the token and then runs refreshProfile, which stores the new profile, picks a ProfileMode
 * for the listener, and then updates the socket, Freshchat and crash logging. The many query
 * methods read whatever profile was last stored, so they return defaults until one arrives and
 * again after logout clears it.
 */
package app.autokey

import android.content.Context
import android.util.Log
import androidx.collection.ArrayMap
import app.common.SecureHelper
import app.handler.ProfileProvider
import app.handler.SessionManager.Language
import app.handler.SessionManager.Language.EN
import app.handler.SessionManager.Language.TH
import com.mirovia.android.dao.daos.FreshchatTagDao
import com.mirovia.android.dao.daos.TokenDao
import com.mirovia.android.data.MiroViaModules
import com.mirovia.android.data.FlowExceptionEnum.NoCompany
import com.mirovia.android.data.FlowExceptionEnum.NoResponse
import com.mirovia.android.data.PackageId
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.SetupWizardStatus
import com.mirovia.android.data.SubscriptionModel
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.AccountRepository
import com.mirovia.android.repository.AuthRepository
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The profile provider is shared state: login, refreshProfile and setLanguage write to it, logout
 * clears it, and every query method reads from it.
 */
class SessionManager(
    private val context: Context,
    private val currentProfile: ProfileProvider,
    private val authService: AuthRepository,
    private val accountService: AccountRepository,
    private val socketManager: SocketController,
    private val remoteConfigService: RemoteConfigService,
    private val crashlyticsLogManager: CrashlyticsLogger
) : AccountManager {

    /**
     * Lets the reference "today" used by isExpiringWithin be overridden; while it is null, the
     * calendar getter uses the current time.
     */
    private var cachedCalendar: Calendar? = null

    /**
     * Finds the entry in the user's companyList whose id matches the current company and returns
     * its isOwner. It is false when there is no current company id, no list or no match; if
     * several entries match, the last one wins.
     */
    fun isLeastActiveMember(): Boolean {
        val userAccountId = currentProfile.me?.company?.id
        val user = currentProfile.me?.user
        var result = false
        user?.companyList?.forEach {
            if (userAccountId != null && it.id == userAccountId) {
                result = it.isOwner
            }
        }
        return result
    }

    /**
     * Both calendars start from the same epoch instant, and only YEAR and DAY_OF_YEAR are copied
     * in, so they share a time of day and the difference counts calendar days. Example: day1 on
     * Mar 1 at 23:00 and day2 on Mar 2 at 01:00 gives 1, and a day2 earlier than day1 gives a
     * negative count. The conversion truncates toward zero.
     */
    private fun daysBetween(day1: Calendar, day2: Calendar): Long {
        val dayOne = Calendar.getInstance()
        dayOne.timeInMillis = 0
        dayOne[Calendar.DAY_OF_YEAR] = day1[Calendar.DAY_OF_YEAR]
        dayOne[Calendar.YEAR] = day1[Calendar.YEAR]
        val dayTwo = Calendar.getInstance()
        dayTwo.timeInMillis = 0
        dayTwo[Calendar.DAY_OF_YEAR] = day2[Calendar.DAY_OF_YEAR]
        dayTwo[Calendar.YEAR] = day2[Calendar.YEAR]
        val millis = dayTwo.timeInMillis - dayOne.timeInMillis
        return TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS)
    }

    // Falls back to the current time when no calendar has been set
    private val calendar: Calendar
        get() = cachedCalendar ?: Calendar.getInstance()

    /**
     * Takes a role key that getDocumentTitle has lowercased and stripped of spaces and
     * underscores, and returns its English label; null or unknown keys give "".
     */
    private fun getEnglishRoleName(me: String?): String {
        return when (me) {
            "accountingfirm" -> "Accounting Firm"
            "accountant" -> "Accountant"
            "accountantandofficeadmin" -> "Accountant and Office Admin"
            "hrmanager" -> "HR Manager"
            "officeadmin" -> "Office Admin"
            "owner" -> "Owner"
            "salesandpurchasingofficer" -> "Sales and Purchasing Officer"
            "salesadmin" -> "Sales Admin"
            "seniorsales" -> "Senior Sales"
            "salesmanager" -> "Sales Manager"
            "selectrole" -> "Select Role"
            "senioraccountant" -> "Senior Accountant"
            else -> ""
        }
    }

    /**
     * Uses the same keys as getEnglishRoleName but returns Thai labels; null or unknown keys give
     * "".
     */
    private fun getThaiRoleName(me: String?): String {
        return when (me) {
            "accountingfirm" -> "สำนักงานบัญชี"
            "accountant" -> "นักบัญชี"
            "accountantandofficeadmin" -> "นักบัญชี และ ธุรการ"
            "hrmanager" -> "ผู้จัดการฝ่ายบุคคล"
            "officeadmin" -> "เจ้าหน้าที่ธุรการ"
            "owner" -> "เจ้าของกิจการ"
            "salesandpurchasingofficer" -> "เจ้าหน้าที่ฝ่ายซื้อ-ขาย"
            "salesadmin" -> "พนักงานขาย"
            "seniorsales" -> "หัวหน้าฝ่ายขาย"
            "salesmanager" -> "ผู้จัดการฝ่ายขาย"
            "selectrole" -> "กรุณาเลือกตำแหน่ง"
            "senioraccountant" -> "นักบัญชีอาวุโส"
            else -> ""
        }
    }

    /**
     * Identifies the user to Freshchat with no restore id. A MethodNotAllowedException is only
     * logged, so refreshProfile carries on.
     */
    private fun identifyFreshchat(userId: String?) {
        try {
            Freshchat.getInstance(context).identifyUser(userId, null)
        } catch (e: MethodNotAllowedException) {
            Log.w("Freshchat", "identifyUser: ", e)
        }
    }

    /**
     * The expiration date is cloned because add mutates the Calendar, and without the clone the
     * stored profile date would shift. The result is true once expiration plus afterDays falls on
     * or before today. Example with afterDays 30: an expiry 10 days ahead gives a difference of
     * 40, so false; an expiry 30 days ago gives 0, so true. A missing date counts as now and gives
     * 30, so false.
     */
    private fun isExpiringWithin(afterDays: Int): Boolean {
        val timeToExpire = (currentProfile.me?.companySubscription?.expirationDate ?: Calendar.getInstance()).clone() as Calendar
        timeToExpire.add(Calendar.DAY_OF_MONTH, afterDays)
        val diffInDays = daysBetween(calendar, timeToExpire)
        return diffInDays <= 0
    }

    /**
     * Reads isPremiumPackage from the package configuration and returns false when any link in the
     * chain is null.
     */
    private fun hasConfigurationFlag(): Boolean {
        return currentProfile.me?.companyPackageList?.configuration?.isPremiumPackage ?: false
    }

    /**
     * Counts the days from today to the subscription expiration: positive when it is in the
     * future, 0 when it is today, and negative when it has passed. A missing expiration date is
     * treated as now, which gives 0.
     */
    private fun getRemainingDays(): Long {
        val expireTime = currentProfile.me?.companySubscription?.expirationDate ?: Calendar.getInstance()
        val today = Calendar.getInstance()
        return daysBetween(today, expireTime)
    }

    /**
     * Runs three Freshchat steps in order: identify the user with the restore id, copy name, email
     * and phone onto the user object, then push a tag map. Each step that can throw
     * MethodNotAllowedException is wrapped on its own, so a failure in one still lets the later
     * steps run.
     */
    private fun updateFreshchatUser(freshChatTag: FreshchatTagDao) {
        try {
            Freshchat.getInstance(context).identifyUser(freshChatTag.user_id, freshChatTag.restoreId)
        } catch (e: MethodNotAllowedException) {
            Log.w("Freshchat", "identifyUser: ", e)
        }
        val user = Freshchat.getInstance(context).user
        user.setEmail(freshChatTag.email)
        user.setFirstName(freshChatTag.firstName)
        user.setLastName(freshChatTag.lastName)
        user.setPhone("", freshChatTag.phone)
        try {
            Freshchat.getInstance(context).setUser(user)
        } catch (e: MethodNotAllowedException) {
            Log.w("Freshchat", "update user: ", e)
        }

        // Company-derived tags default to "" when no company data is present, so these keys are
        // always sent.
        val tags = ArrayMap<String, String>()
        tags["user_id"] = freshChatTag.user_id
        tags["user_create"] = freshChatTag.created_at
        tags["company_id"] = freshChatTag.companiesFreshChatDao?.id ?: ""
        tags["company_name"] = freshChatTag.companiesFreshChatDao?.name ?: ""
        // Strips the square brackets from the list's string form, so a list that prints as [a, b]
        // becomes "a, b".
        tags["company_list"] = freshChatTag.companyList?.toString()?.replace("[", "")?.replace("]", "") ?: ""
        tags["company_type"] = freshChatTag.companiesFreshChatDao?.type ?: ""
        tags["last_login"] = freshChatTag.lastLogin

        tags["price_group"] = freshChatTag.companiesFreshChatDao?.priceGroup ?: ""

        // These keys are added only when company data exists. Without it they are left out of the
        // map entirely rather than sent as empty values.
        freshChatTag.companiesFreshChatDao?.let {
            tags["monthly_spend"] = it.monthlySpend.toString()
            tags["yearly_spend"] = it.yearlySpend.toString()
            tags["plan"] = it.plan ?: ""
            tags["paid_subscriber"] = it.paidSubscriber ?: ""
            tags["created"] = it.createdAt ?: ""
            tags["updated"] = it.updatedAt ?: ""
            tags["expired"] = it.expiredAt ?: ""
        }

        try {
            Freshchat.getInstance(context).setUserProperties(tags)
        } catch (e: MethodNotAllowedException) {
            Log.w("Freshchat", "update user properties: ", e)
        }
    }

    /**
     * Submits to the SolsaNix endpoint and then, whether that succeeded or failed, calls
     * saveOnBoarding2. The AWS submission therefore starts only after the first call completes.
     */
    private fun submitOnBoarding(model: OnBoarding) {
        val service = accountService

        service.submitSolsaNix(model, object : ResultCallback<Any> {
            override fun onResult(any: Any?, exception: FlowException?) {
                saveOnBoarding2(model)
            }
        })
    }

    /**
     * Starts three submissions without waiting for any of them. The results of the first two are
     * discarded, and only the single-page call reports to the listener. A false result is still
     * delivered through onSuccess.
     */
    override fun sendOnBoardingRequest(model: OnBoarding, listener: OnBoardingCallback) {
        val service = accountService

        service.submitAwsOnBoarding(model, object : ResultCallback<Any> {
            override fun onResult(any: Any?, exception: FlowException?) {
            }
        })
        service.submitSolsaNix(model, object : ResultCallback<Any> {
            override fun onResult(any: Any?, exception: FlowException?) {
            }
        })

        service.submitThOnBoardingSinglePage(model, object : ResultCallback<Boolean> {
            override fun onResult(boolean: Boolean?, exception: FlowException?) {
                if (boolean == null) {
                    listener.onError(exception
                            ?: FlowException(NoResponse.id, "Exception message is null from function onBoarding"))
                } else {
                    listener.onSuccess(boolean)
                }
            }
        })
    }

    /**
     * Returns true when the premium flag is off and isExpiringWithin(30) is false. With no profile
     * loaded both checks are false, so the result is true.
     */
    override fun isSignedIn(): Boolean {
        return !hasConfigurationFlag() && !isExpiringWithin(30)
    }

    /**
     * Delegates to login with a null password.
     */
    override fun checkEmail(refreshToken: String, listener: ProfileCallback) {
        login(refreshToken, null, listener)
    }

    /**
     * Builds a SubscriptionModel stamped with the current Calendar and passes the server's boolean
     * to the listener. A null boolean is reported as an error.
     */
    override fun registerPurchase(
        packageId: PackageId,
        orderId: String,
        purchaseToken: String,
        amount: Double,
        listener: SubscriptionCallback
    ) {
        val service = accountService
        val subscriptionModel = SubscriptionModel(
                packageId,
                Calendar.getInstance(),
                orderId,
                purchaseToken,
                price = amount
        )
        service.purchaseInAppSubscription(subscriptionModel, object : ResultCallback<Boolean> {
            override fun onResult(boolean: Boolean?, exception: FlowException?) {
                if (boolean == null) {
                    listener.onError(exception ?: FlowException(NoResponse.id,
                                    "Exception message is null from function addSubscription"))
                } else {
                    listener.onSuccess(boolean)
                }
            }
        })
    }

    /**
     * Returns the company's branch localized for lang, or "" when there is no company or no
     * branch.
     */
    override fun getDocumentPrefix(lang: Language): String {
        return currentProfile.me?.company?.getLocalizedBranch(lang) ?: ""
    }

    /**
     * Concatenates mediaFolder, company id, "/images/thumbs/" and logoImage. Example: "m/", "42"
     * and "a.png" give "m/42/images/thumbs/a.png". It returns "" when there is no company or the
     * logo name is null or empty.
     */
    override fun getUserId(): String {
        return if (currentProfile.me?.company == null || currentProfile.me?.company?.logoImage.isNullOrEmpty())
            ""
        else {
            val me = currentProfile.me
            me?.mediaFolder + me?.company?.id + "/images/thumbs/" + me?.company?.logoImage
        }
    }

    /**
     * Fires both submissions and ignores their results, so the caller gets no signal of success or
     * failure.
     */
    override fun saveOnBoarding(model: OnBoarding) {
        val service = accountService
        service.submitAwsOnBoarding(model, object : ResultCallback<Any> {
            override fun onResult(any: Any?, exception: FlowException?) {

            }
        })
        service.submitSolsaNix(model, object : ResultCallback<Any> {
            override fun onResult(any: Any?, exception: FlowException?) {

            }
        })
    }

    /**
     * Passes on only the companies whose isAdvance is true. This can be an empty list, which still
     * arrives through onSuccess.
     */
    override fun fetchProfile(listener: CompanyListCallback) {
        accountService.getCompanies(object : ResultCallback<List<CompanyModel>> {
            override fun onResult(companies: List<CompanyModel>?, exception: FlowException?) {
                if (companies == null) {
                    listener.onError(exception
                            ?: FlowException(NoResponse.id, "Exception message is null from function getCompany"))
                } else {
                    val advancedCompanies = mutableListOf<CompanyModel>()
                    for (company in companies)
                        if (company.isAdvance) advancedCompanies.add(company)
                    listener.onSuccess(advancedCompanies)
                }
            }
        })
    }

    /**
     * This adapter branches on the exception rather than on a null result, so a null OnBoarding
     * with no exception reaches onSuccess(null).
     */
    override fun fetchCompanies(listener: SignUpCallback) {
        accountService.getOnBoarding(object : ResultCallback<OnBoarding> {
            override fun onResult(onBoarding: OnBoarding?, exception: FlowException?) {
                if (exception != null) {
                    listener.onError(exception)
                } else {
                    listener.onSuccess(onBoarding)
                }
            }
        })
    }

    /**
     * Forwards the charge returned by getNewCompanyCharge to onSuccess; a null value is reported
     * as an error.
     */
    override fun fetchSubscription(listener: AddCompanyCallback) {
        accountService.getNewCompanyCharge(object : ResultCallback<Double> {
            override fun onResult(double: Double?, exception: FlowException?) {
                if (double == null) {
                    listener.onError(exception ?: FlowException(NoResponse.id,
                                    "Exception message is null from function addCompany"))
                } else {
                    listener.onSuccess(double)
                }
            }
        })
    }

    /**
     * Submits only to the AWS endpoint and ignores the result. submitOnBoarding calls it after the
     * SolsaNix call completes.
     */
    fun saveOnBoarding2(model: OnBoarding) {
        val service = accountService
        service.submitAwsOnBoarding(model, object : ResultCallback<Any> {
            override fun onResult(any: Any?, exception: FlowException?) {

            }
        })
    }

    /**
     * Clears the profile and token and resets the Freshchat user. From then on every query method
     * returns its default until a new profile is stored.
     */
    override fun logout() {
        currentProfile.me = null
        currentProfile.token = null
        Freshchat.resetUser(context)
    }

    /**
     * Returns false when no profile or permissions are loaded.
     */
    override fun isReadOnlyUser(): Boolean =
            currentProfile.me?.permissions?.isReadOnly
                ?: false

    /**
     * Depends only on the remote config flag and not on the profile.
     */
    override fun isPremium(): Boolean =
            remoteConfigService.isSolsaNixV2Enabled()

    /**
     * While isSynced is false (remaining days above 0), returns the package display name for lang,
     * or "" if that name is missing. Once the remaining days reach 0 or below, it returns null.
     */
    override fun getCompanyName(lang: Language): String? {
        return if (!isSynced()) {
            when (lang) {
                TH -> currentProfile.me?.companyPackageList?.displayNameTH ?: ""
                EN -> currentProfile.me?.companyPackageList?.displayNameEN ?: ""
            }
        } else {
            null
        }
    }

    /**
     * Returns the company name localized for lang, or "" when there is none.
     */
    override fun getCompanySuffix(lang: Language): String {
        return currentProfile.me?.company?.getLocalizedName(lang) ?: ""
    }

    /**
     * On success the token is stored first and refreshProfile is then called with the same
     * listener. The caller therefore receives a ProfileMode outcome rather than the token.
     */
    override fun login(refreshToken: String, password: String?, listener: ProfileCallback) {
        authService.login(refreshToken, password, object : ResultCallback<TokenDao> {

            override fun onResult(tokenDao: TokenDao?, exception: FlowException?) {
                if (tokenDao == null) {
                    listener.onError(exception ?: FlowException(NoResponse.id,
                                    "Exception message is null from function newTokenAndProfile"))
                } else {
                    currentProfile.token = tokenDao
                    refreshProfile(listener)
                }
            }
        })
    }

    /**
     * Returns "" when no profile or user is loaded.
     */
    override fun getEmail(): String {
        return currentProfile.me?.user?.email ?: ""
    }

    /**
     * Chooses a ProfileMode. A failure with NoCompany checks the company list, other failures go
     * to onError, an unregistered company gives OnBoarding, and anything else gives MainApp.
     */
    override fun refreshProfile(listener: ProfileCallback) {
        accountService.getMe(object : ResultCallback<MeModel> {

            override fun onResult(me: MeModel?, exception: FlowException?) {
                if (me == null) {
                    // The crash logger receives the profile only in non-debuggable builds. On this
                    // failure path it gets the previous profile, because me has not been replaced.
                    if (!SecureHelper.getInstance().isDebuggable) {
                        crashlyticsLogManager.setProfile(currentProfile)
                    }
                    // A non-empty list with no advanced company gives IsSwitchApp; an empty list,
                    // or one with at least one advanced company, gives CompanyView. Example: two
                    // basic companies give IsSwitchApp, and an empty list gives CompanyView.
                    if (exception?.errorCode == NoCompany.id) {
                        accountService.getCompanies(object : ResultCallback<List<CompanyModel>> {
                            override fun onResult(companies: List<CompanyModel>?, exception: FlowException?) {
                                if (companies == null) {
                                    listener.onError(exception ?: FlowException(NoResponse.id,
                                                    "Exception message is null from function getCompany"))
                                } else {
                                    if (companies.isNotEmpty() && !companies.any { it.isAdvance }) {
                                        listener.onSuccess(ProfileMode.IsSwitchApp, null)
                                    } else {
                                        listener.onSuccess(ProfileMode.CompanyView, null)
                                    }
                                }
                            }
                        })
                    } else {
                        listener.onError(exception ?: FlowException(NoResponse.id,
                                        "Exception message is null from function getCompany"))
                    }
                } else {
                    // The profile is stored before the listener is called, so the listener's own
                    // queries already see the new data.
                    currentProfile.me = me

                    // Only an explicit false leads to OnBoarding; a null isRegistered goes to
                    // MainApp.
                    if (me.company?.isRegistered == false) {
                        listener.onSuccess(ProfileMode.OnBoarding, me)
                    } else {
                        // The listener is notified before the socket, Freshchat and crash logger
                        // are updated.
                        listener.onSuccess(ProfileMode.MainApp, me)

                        socketManager.updateProfile()

                        // update freshchat profile
                        val restoreId = me.freshChatTag.restoreId

                        // Without a restore id the user is only identified by user id; with one,
                        // the full user record and tags are pushed.
                        if (restoreId.isNullOrEmpty()) {
                            identifyFreshchat(me.freshChatTag.user_id)
                        } else {
                            updateFreshchatUser(me.freshChatTag)
                        }
                        if (!SecureHelper.getInstance().isDebuggable) {
                            crashlyticsLogManager.setProfile(currentProfile)
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns the company's supportCode, or "" when there is no company.
     */
    override fun getRefreshToken(): String {
        return currentProfile.me?.company?.supportCode ?: ""
    }

    /**
     * Passes the uploadLogo result and exception through to the caller unchanged.
     */
    override fun uploadImage(
        image: ByteArray,
        fileName: String,
        callback: ResultCallback<String>
    ) {
        accountService.uploadLogo(image, fileName, object : ResultCallback<String> {
            override fun onResult(string: String?, exception: FlowException?) {
                // The exception is passed through so callers can report the failure.
                callback.onResult(string, exception)
            }
        })
    }

    /**
     * All three must hold: the setup wizard is enabled in remote config, the company's wizard
     * status is pending, and the user owns the current company according to isLeastActiveMember.
     */
    override fun isTrialExpired(): Boolean {
            val isOnBoardingEnabled = remoteConfigService.isSetupWizardEnabled()
            return isOnBoardingEnabled
                    && currentProfile.me?.companyGlobalSetting?.setupWizardStatus == SetupWizardStatus.pending
                    && isLeastActiveMember()
        }

    /**
     * Returns true when the remaining days are 0 or below, or when the premium flag is off; with
     * no profile loaded it is true.
     */
    override fun isOffline(): Boolean =
            isSynced() || !hasConfigurationFlag()

    /**
     * Mirrors hasConfigurationFlag exactly.
     */
    override fun isMultiCompany(): Boolean =
            hasConfigurationFlag()

    override fun getUserName(): String {
        return currentProfile.me?.user?.firstName ?: ""
    }

    /**
     * Reads the isViewAccountingSetting permission and returns false when it is unknown.
     */
    override fun hasCompany(): Boolean =
            currentProfile.me?.permissions?.isViewAccountingSetting ?: false

    /**
     * A missing read-only flag defaults to true, so a profile without permissions yields false.
     * The elvis operator binds tighter than &&, so the expression reads as (view permission or
     * false) and not read-only.
     */
    override fun isOnBoardingDone(): Boolean {
            val isReadOnly = currentProfile.me?.permissions?.isReadOnly
                    ?: true
            return currentProfile.me?.permissions?.isViewCompanySettings ?: false &&
                    !isReadOnly
        }

    /**
     * Returns true only when the configured module list contains module; any null along the chain
     * gives false.
     */
    override fun isModuleEnabled(module: MiroViaModules): Boolean {
        return currentProfile.me?.companyPackageList?.configuration?.modules?.let {
            it.contains(module)
        } ?: false
    }

    override fun getUserLastName(): String {
        return currentProfile.me?.user?.lastName ?: ""
    }

    /**
     * Returns true when the expiration is today or in the past, and also when the expiration date
     * is missing, since that counts as 0 days.
     */
    override fun isSynced(): Boolean =
            getRemainingDays() <= 0

    /**
     * Only after the server accepts, the listener is told and the follow-up chain runs (SolsaNix,
     * then AWS). On failure no follow-up is sent.
     */
    override fun updateOnBoarding(model: OnBoarding, listener: OnBoardingCallback) {
        accountService.submitThOnBoarding(model, object : ResultCallback<Boolean> {
            override fun onResult(boolean: Boolean?, exception: FlowException?) {
                if (boolean == null) {
                    listener.onError(exception
                            ?: FlowException(NoResponse.id, "Exception message is null from function onBoarding"))
                } else {
                    listener.onSuccess(boolean)
                    submitOnBoarding(model)
                }
            }
        })
    }

    /**
     * Calls forgotPassword. Unlike the other adapters, a null result with no exception reaches
     * onError(null).
     */
    override fun changePassword(email: String, listener: EmailCheckCallback) {
        accountService.forgotPassword(email, object : ResultCallback<Boolean> {
            override fun onResult(boolean: Boolean?, exception: FlowException?) {
                if (boolean == null) {
                    listener.onError(exception)
                } else {
                    listener.onSuccess(boolean)
                }
            }
        })
    }

    /**
     * Normalizes the role name by removing whitespace and underscores and lowercasing it. Example:
     * "HR_Manager" becomes "hrmanager", which gives "HR Manager" in English. TH selects Thai
     * labels, and every other language gets English.
     */
    override fun getDocumentTitle(lang: Language): String {
        val me = currentProfile.me?.role?.roleName?.replace(
                "[\\s_]".toRegex(),
                ""
            )?.lowercase()
        return if (lang == TH) getThaiRoleName(me) else getEnglishRoleName(me)
    }

    /**
     * Loads the user for restoreId, replaces the stored profile and updates Freshchat. Failures
     * are ignored, and there is no listener to report to.
     */
    override fun setLanguage(restoreId: String) {
        accountService.getFreshChatUser(restoreId, object : ResultCallback<MeModel> {
            override fun onResult(me: MeModel?, exception: FlowException?) {
                if (me != null) {
                    currentProfile.me = me
                    val freshChatTag = me.freshChatTag
                    updateFreshchatUser(freshChatTag)
                }
            }
        })
    }

    /**
     * Counts companyList entries where the user is owner and returns true above one. Example: two
     * owned entries give 2 > 1, which is true.
     */
    override fun hasPendingSync(): Boolean =
            (currentProfile.me?.user?.companyList?.count { it.isOwner }
                ?: 0) > 1

    /**
     * onSuccess passes on whatever boolean the server returned, including false.
     */
    interface OnBoardingCallback {
        fun onError(error: FlowException?)
        fun onSuccess(boolean: Boolean?)
    }

    /**
     * In this class, only changePassword can pass a null error to onError.
     */
    interface EmailCheckCallback {
        fun onError(error: FlowException?)
        fun onSuccess(boolean: Boolean)
    }

    /**
     * onSuccess can receive null when the server returns no data and no exception.
     */
    interface SignUpCallback {
        fun onError(error: FlowException?)
        fun onSuccess(boarding: OnBoarding?)
    }

    /**
     * The me argument is null for the IsSwitchApp and CompanyView modes and non-null for
     * OnBoarding and MainApp.
     */
    interface ProfileCallback {
        fun onError(error: FlowException?)
        fun onSuccess(mode: ProfileMode, me: MeModel?)
    }

    /**
     * fetchSubscription passes the value from getNewCompanyCharge here.
     */
    interface AddCompanyCallback {
        fun onError(error: FlowException?)
        fun onSuccess(weeklyPrice: Double?)
    }

    interface SubscriptionCallback {
        fun onError(error: FlowException?)
        fun onSuccess(boolean: Boolean)
    }

    /**
     * fetchProfile passes only advanced companies here, possibly as an empty list.
     */
    interface CompanyListCallback {
        fun onError(error: FlowException?)
        fun onSuccess(companies: List<CompanyModel>?)
    }
}
