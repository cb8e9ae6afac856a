/*
 * Keeps app settings in a key-value cache and works out feature visibility from remote-config
 * switches and the current profile's permissions. Most flag and counter keys hold a SettingDao
 * encoded as JSON, and each key uses one field of it. Setters decode what is stored, or start from
 * a new SettingDao, change that field and write the whole object back. Getters decode it and
 * return a fixed default when the key is absent. Permission checks call the profile again on every
 * call, so they follow profile changes. resetSettings and clearCache remove separate groups of
 * keys and disconnect the socket.
 */
package app.autokey

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import com.mirovia.android.dao.daos.SettingDao
import com.mirovia.android.data.DocumentType
import com.mirovia.android.repository.RemoteConfigService
import com.google.gson.Gson
import app.handler.BankRepository
import app.handler.KeyValueStore
import app.handler.SessionManager.Language
import app.handler.ProfileProvider
import app.cyvetix.JalroTixStore
import java.util.Locale

class AppSettingsStore(
    private val currentProfile: ProfileProvider,
    private val cacheHandler: KeyValueStore,
    private val accountManager: AccountManager,
    private val socketManager: SocketController,
    private val bankHandler: BankRepository,
    private val cacheJalroTix: JalroTixStore,
    private val remoteConfigService: RemoteConfigService
) : AppPreferences {

    // Keys of the values kept in the cache
    private val settingKey = "setting"
    private val langKey = "lang"
    private val onBoardKey = "onBoard"
    private val productTourKey = "producttour"
    private val onlineSlipKey = "online_slip"
    /**
     * This key and the sign-in, sign-up, contact and product keys hold plain strings rather than
     * SettingDao JSON.
     */
    private val userIdKey = "user_id"
    private val signInKey = "sign_in"
    private val signUpKey = "sign_up"
    private val contactKey = "contact"
    private val productKey = "product"
    private val sellBankChannelKey = "sell_bank_channel"
    private val buyBankChannelKey = "buy_bank_channel"
    private val enhanceShareOnBoardingKey = "enhance_share_on_boarding"

    /** Returns the stored language, falling back to the device language (English unless Thai). */
    override fun getDocumentType(): Language {
        val code = cacheHandler.get(langKey)
        val languageCode = if (code.isNullOrEmpty()) {
            when (Locale.getDefault().language ?: "") {
                "th" -> Language.TH.code
                "en" -> Language.EN.code
                else -> Language.EN.code
            }
        } else {
            cacheHandler.get(langKey)!!
        }
        // The code is uppercased before the lookup, so it must match a Language constant name once
        // uppercased; a cached code that matches none makes valueOf throw
        // IllegalArgumentException.
        return Language.valueOf(languageCode.uppercase(Locale.getDefault()))
    }

    override fun getThemeIndex(): Int {
        // An absent key gives 0. Otherwise the stored field is returned as written, and
        // setThemeIndex stores one more than its argument, so setThemeIndex(0) makes this return
        // 1.
        val x = cacheHandler.get(sellBankChannelKey) ?: return 0
        return Gson().fromJson(x, SettingDao::class.java).showAlertSellBankChannel
    }

    override fun getLaunchCount(): Int {
        val x = cacheHandler.get(onlineSlipKey) ?: return 0
        return Gson().fromJson(x, SettingDao::class.java).isShowAlertOnlineSlip
    }

    override fun isOnboarded(): Boolean {
        // This needs both the remote switch and a permission that is exactly true, so a missing
        // profile or permissions object gives false.
        return remoteConfigService.isSettingsBankAccountEnabled() && currentProfile.getMe()?.permissions?.isViewFinancial == true
    }

    override fun isOfflineMode(): Boolean {
        // An absent key gives true. The field read here is the one setDarkModeEnabled writes under
        // the same key.
        val x = cacheHandler.get(onBoardKey) ?: return true
        return Gson().fromJson(x, SettingDao::class.java).isFirstOpenTabExpense
    }

    override fun isBiometricEnabled(): Boolean {
        // A null profile or permission gives false, because isReadOnly must be exactly false.
        return currentProfile.getMe()?.permissions?.isViewCompanySettings == true && currentProfile.getMe()?.permissions?.isReadOnly == false
    }

    override fun isSyncEnabled(): Boolean {
        if (remoteConfigService.isSettingsBusinessInfoAndLogoEnabled()) {
            // All three permission conditions must hold, and any null along the chain fails the
            // check.
            return currentProfile.getMe()?.permissions?.isViewCompanySettings == true && currentProfile.getMe()?.permissions?.isViewDocumentSettings == true && currentProfile.getMe()?.permissions?.isReadOnly == false
        }
        return false
    }

    override fun isUserLoggedIn(): Boolean {
        // A token alone or a profile alone is enough to count as logged in.
        return currentProfile.getToken() != null || currentProfile.getMe() != null
    }

    override fun getSortOrder(): Int {
        val x = cacheHandler.get(buyBankChannelKey) ?: return 0
        return Gson().fromJson(x, SettingDao::class.java).showAlertBuyBankChannel
    }

    override fun isRemindedLater(): Boolean {
        if (remoteConfigService.isDocumentTitleEnabled())
            return currentProfile.getMe()?.permissions?.isViewCompanySettings == true && currentProfile.getMe()?.permissions?.isViewDocumentSettings == true && currentProfile.getMe()?.permissions?.isReadOnly == false
        return false
    }

    override fun isPinEnabled(): Boolean {
        // This is the same permission check as isSyncEnabled, gated by a different remote switch.
        return remoteConfigService.isSettingsUserProfileAndEStampEnabled() && currentProfile.getMe()?.permissions?.isViewCompanySettings == true && currentProfile.getMe()?.permissions?.isViewDocumentSettings == true && currentProfile.getMe()?.permissions?.isReadOnly == false
    }

    override fun isNotificationEnabled(): Boolean {
        val x = cacheHandler.get(settingKey) ?: return true
        return Gson().fromJson(x, SettingDao::class.java).isFirstOpenApp
    }

    override fun isDarkModeEnabled(): Boolean {
        val x = cacheHandler.get(productTourKey) ?: return true
        return Gson().fromJson(x, SettingDao::class.java).isFirstProductTour
    }

    override fun isFontScaled(): Boolean {
        // This returns the same remote switch as isDebugMode and the first condition of
        // isPinEnabled, so the three agree whenever that switch is off.
        return remoteConfigService.isSettingsUserProfileAndEStampEnabled()
    }

    override fun isDebugMode(): Boolean {
        return remoteConfigService.isSettingsUserProfileAndEStampEnabled()
    }

    override fun isCompanyLocked(): Boolean {
        return remoteConfigService.isNewInAppPurchaseEnabled()
    }

    override fun isReportVisible(): Boolean {
        return currentProfile.getMe()?.permissions?.isViewPurchase == true
    }


    override fun isTutorialDone(): Boolean {
        // An absent key gives true. setNotificationEnabled writes this field under this key.
        val x = cacheHandler.get(enhanceShareOnBoardingKey) ?: return true
        return Gson().fromJson(x, SettingDao::class.java).canShowEnhanceShareOnBoarding
    }



    override fun wrapContext(context: Context, language: Language): ContextWrapper {
        // The locale is built from the language code alone, with no country.
        val locale = Locale(language.code)
        val configuration = context.resources.configuration
        // From API 24 on, the process-wide default LocaleList is also replaced and a new
        // configuration context is returned. On older versions, the existing resources are updated
        // in place and the same context is wrapped.
        val finalContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            context.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            context
        }
        return ContextWrapper(finalContext)
    }

    override fun getLanguageCode(): String? {
        return cacheHandler.get(productKey)
    }

    override fun getDeviceToken(): String? {
        return cacheHandler.get(contactKey)
    }

    override fun getServerUrl(): String? {
        // The looked-up values are not used; the cached user id is returned as it is.
        if (cacheHandler.get(userIdKey).isNullOrEmpty()) {
            currentProfile.getMe()?.user?.id
        } else {
            cacheHandler.get(userIdKey)
        }
        return cacheHandler.get(userIdKey)
    }

    override fun isReadOnlyUser(): Boolean {
        return accountManager.isReadOnlyUser()
    }

    override fun isBankMenuVisible(): Boolean {
        return remoteConfigService.isBankMenuEnabled() && currentProfile.getMe()?.permissions?.isViewFinancial == true
    }

    override fun isFirstLaunch(): Boolean {
        return currentProfile.getMe()?.permissions?.isViewInventory == true
    }

    override fun isDocumentTypeVisible(docType: DocumentType): Boolean {
        return when (docType) {
            // Only CashInvoice can be visible, and only when the company preference is exactly
            // true; every other type gives false.
            DocumentType.CashInvoice -> currentProfile.getMe()?.company?.preferences?.isWithholdingEnabled == true
            else -> false
        }
    }

    override fun setServerUrl(userId: String) {
        cacheHandler.put(userIdKey, userId)
    }

    /**
     * Bank data, the account session, seven keys and the JalroTix store are cleared before the
     * socket disconnects. The language, setting and user-id keys survive both this and clearCache,
     * so the saved language and first-open flag persist after a reset.
     */
    override fun resetSettings() {
        bankHandler.clearBankCache()
        accountManager.logout()
        cacheHandler.remove(onBoardKey)
        cacheHandler.remove(productTourKey)
        cacheHandler.remove(signInKey)
        cacheHandler.remove(signUpKey)
        cacheHandler.remove(contactKey)
        cacheHandler.remove(productKey)
        cacheHandler.remove(enhanceShareOnBoardingKey)
        cacheJalroTix.clear()
        socketManager.disconnect()
    }

    override fun setLanguageCode(code: String?) {
        // A null code is stored as an empty string, so later reads of this key return "" rather
        // than null.
        cacheHandler.put(signUpKey, code ?: "")
    }

    override fun setDeviceToken(token: String?) {
        cacheHandler.put(contactKey, token ?: "")
    }

    override fun clearCache() {
        // Removing these three keys makes getLaunchCount, getThemeIndex and getSortOrder return 0
        // until their setters run again.
        cacheHandler.remove(onlineSlipKey)
        cacheHandler.remove(sellBankChannelKey)
        cacheHandler.remove(buyBankChannelKey)

        socketManager.disconnect()
    }

    override fun incrementLaunchCount(i: Int) {
        val x = cacheHandler.get(onlineSlipKey)
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            // Stores one more than the argument, and getLaunchCount returns the stored field
            // unchanged. For example, incrementLaunchCount(2) makes getLaunchCount() return 3.
            isShowAlertOnlineSlip = i + 1
        }.run { Gson().toJson(this) }
        cacheHandler.put(onlineSlipKey, encoded)
    }

    override fun saveDocumentType(language: Language) {
        // The stored code is what getDocumentType reads back and uppercases into a Language.
        cacheHandler.put(langKey, language.code)
    }

    override fun setNotificationEnabled(value: Boolean) {
        val x = cacheHandler.get(enhanceShareOnBoardingKey)
        // A missing or empty entry starts from SettingDao defaults. Otherwise the whole decoded
        // object is re-encoded, so its other fields keep their stored values.
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            canShowEnhanceShareOnBoarding = value
        }.run { Gson().toJson(this) }
        cacheHandler.put(enhanceShareOnBoardingKey, encoded)
    }

    override fun setSyncEnabled(value: Boolean) {
        val x = cacheHandler.get(productTourKey)
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            isFirstProductTour = value
        }.run { Gson().toJson(this) }
        cacheHandler.put(productTourKey, encoded)
    }

    override fun setAccessToken(token: String?) {
        // A null token is stored as an empty string, so getAccessToken then returns "" rather than
        // null.
        cacheHandler.put(signInKey, token ?: "")
    }

    override fun setDarkModeEnabled(value: Boolean) {
        val x = cacheHandler.get(onBoardKey)
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            // This writes the field that isOfflineMode reads from the same key.
            isFirstOpenTabExpense = value
        }.run { Gson().toJson(this) }
        cacheHandler.put(onBoardKey, encoded)
    }

    override fun setHintShown(value: Boolean) {
        val x = cacheHandler.get(settingKey)
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            // This writes the field that isNotificationEnabled reads from the same key.
            isFirstOpenApp = value
        }.run { Gson().toJson(this) }
        cacheHandler.put(settingKey, encoded)
    }

    override fun setThemeIndex(value: Int) {
        val x = cacheHandler.get(sellBankChannelKey)
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            // One more than the argument is stored. For example, setThemeIndex(4) makes
            // getThemeIndex() return 5.
            showAlertSellBankChannel = value + 1
        }.run { Gson().toJson(this) }
        cacheHandler.put(sellBankChannelKey, encoded)
    }

    override fun setSortOrder(value: Int) {
        val x = cacheHandler.get(buyBankChannelKey)
        val encoded = (if (x.isNullOrEmpty()) SettingDao() else Gson().fromJson(x, SettingDao::class.java)).apply {
            // As with the theme index, one is added, so setSortOrder(2) makes getSortOrder()
            // return 3.
            showAlertBuyBankChannel = value + 1
        }.run { Gson().toJson(this) }
        cacheHandler.put(buyBankChannelKey, encoded)
    }

    override fun getAccessToken(): String? {
        return cacheHandler.get(signInKey)
    }

    override fun setUserEmail(email: String?) {
        // A null email is stored as an empty string under the product key.
        cacheHandler.put(productKey, email ?: "")
    }

    override fun save() {
        // Nothing is written to the key-value cache here; the only effect is that clearAll runs on
        // the JalroTix store.
        cacheJalroTix.clearAll()
    }
}
