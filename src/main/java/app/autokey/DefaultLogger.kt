/*
 * Reports to Crashlytics: events become single log lines, exceptions become non-fatal records, the
 * collection switch is passed straight through, and reset blanks the user id so later reports
 * carry no identity.
 */
package app.autokey

import app.handler.ProfileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * CrashlyticsLogger over FirebaseCrashlytics. The profile's company support code is the user id.
 */
class DefaultLogger : CrashlyticsLogger {
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    override fun setProfile(profile: ProfileProvider) {
        // A missing profile, company or support code falls back to an empty user id rather than
        // null.
        crashlytics.setUserId(profile.me?.company?.supportCode ?: "")
    }

    override fun logEvent(event: String, message: String) {
        crashlytics.log("$event: $message")
    }

    override fun logException(e: Exception) {
        crashlytics.recordException(e)
    }

    override fun setEnabled(enabled: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(enabled)
    }

    override fun reset() {
        crashlytics.setUserId("")
    }
}
