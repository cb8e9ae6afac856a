/*
 * Declares a logger for events and exceptions, with profile, enable and reset.
 */
package app.autokey

import app.handler.ProfileProvider

interface CrashlyticsLogger {
    fun setProfile(profile: ProfileProvider)

    fun logEvent(event: String, message: String)

    fun logException(e: Exception)

    fun setEnabled(enabled: Boolean)

    fun reset()
}
