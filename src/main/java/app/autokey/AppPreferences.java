/*
 * Declares the app's settings and session values: flags for UI, sync and access, the stored tokens
 * and server URL, launch count, sort order and theme index, plus wrapContext, which returns a
 * ContextWrapper for a given base Context and language. Getters answer synchronously, while save,
 * resetSettings and clearCache take no arguments and return nothing.
 */
package app.autokey;

import android.content.Context;
import android.content.ContextWrapper;
import app.handler.SessionManager.Language;
import com.mirovia.android.data.DocumentType;

/**
 * Writable settings have a setter, and read-only ones only a getter.
 */
public interface AppPreferences {
    void save();

    void resetSettings();

    void setHintShown(boolean firstLaunch);

    void setUserEmail(String email);

    void incrementLaunchCount(int i);

    /**
     * saveDocumentType takes a Language, and getDocumentType returns one, not a DocumentType.
     */
    void saveDocumentType(Language selectedLanguage);

    void clearCache();

    ContextWrapper wrapContext(Context base, Language language);

    boolean isDocumentTypeVisible(DocumentType type);

    Language getDocumentType();

    boolean isFirstLaunch();

    boolean isDebugMode();

    String getLanguageCode();

    void setLanguageCode(String languageCode);

    boolean isTutorialDone();

    boolean isCompanyLocked();

    boolean isBiometricEnabled();

    boolean isDarkModeEnabled();

    void setDarkModeEnabled(boolean value);

    boolean isNotificationEnabled();

    void setNotificationEnabled(boolean value);

    boolean isSyncEnabled();

    void setSyncEnabled(boolean value);

    boolean isUserLoggedIn();

    boolean isReportVisible();

    boolean isFontScaled();

    /**
     * Device and access tokens each have a getter and a setter, so both are written from outside
     * the store.
     */
    String getDeviceToken();

    void setDeviceToken(String deviceToken);

    String getAccessToken();

    void setAccessToken(String accessToken);

    boolean isReadOnlyUser();

    boolean isRemindedLater();

    int getLaunchCount();

    boolean isOfflineMode();

    boolean isBankMenuVisible();

    boolean isPinEnabled();

    /**
     * Value cached under the user_id key.
     */
    String getServerUrl();

    void setServerUrl(String serverUrl);

    boolean isOnboarded();

    int getSortOrder();

    void setSortOrder(int value);

    int getThemeIndex();

    void setThemeIndex(int value);
}
