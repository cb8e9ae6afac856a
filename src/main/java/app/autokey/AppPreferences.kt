package app.autokey

import android.content.Context
import android.content.ContextWrapper
import app.handler.SessionManager.Language
import com.mirovia.android.data.DocumentType

/**
 * Writable settings are var, and read-only ones are val.
 */
interface AppPreferences {
    fun save()

    fun resetSettings()

    fun setHintShown(firstLaunch: Boolean)

    fun setUserEmail(email: String)

    fun setFontScale(i: Int)

    fun saveDocumentType(selectedLanguage: Language)

    fun clearCache()

    /**
     * Returns a wrapper around base that uses the given language.
     */
    fun wrapContext(base: Context, language: Language): ContextWrapper

    fun isDocumentTypeVisible(type: DocumentType): Boolean

    val documentType: Language

    val isFirstLaunch: Boolean

    val isDebugMode: Boolean

    var languageCode: String

    val isTutorialDone: Boolean

    val isCompanyLocked: Boolean

    val isBiometricEnabled: Boolean

    var isDarkModeEnabled: Boolean

    var isNotificationEnabled: Boolean

    var isSyncEnabled: Boolean

    val isAutoBackupEnabled: Boolean

    val isReportVisible: Boolean

    val isFontScaled: Boolean

    var deviceToken: String

    /**
     * A stored token, separate from the ProfileProvider token that SocketManager sends.
     */
    var accessToken: String

    val isLoggedIn: Boolean

    val isRemindedLater: Boolean

    val launchCount: Int

    val isOfflineMode: Boolean

    val isFirstRun: Boolean

    val isPinEnabled: Boolean

    /**
     * Writable server address, kept apart from the read-only AccountManager.serverUrl.
     */
    var serverUrl: String

    val isOnboarded: Boolean

    var sortOrder: Int

    var themeIndex: Int
}
