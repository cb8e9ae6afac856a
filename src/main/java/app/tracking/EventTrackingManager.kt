/*
 * Sends Firebase Analytics events enriched with the current profile. trackEvent skips debuggable
 * builds and builds a base bundle of company, user, package and device values on an IO coroutine.
 * It then calls sendLog on the main thread. Subclasses override sendLog to add their own keys and
 * then call super, which sets the user id and logs the event on another IO coroutine.
 */
package app.tracking

import android.os.Bundle
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.LogKey
import com.google.firebase.analytics.FirebaseAnalytics
import app.common.DateUtils
import app.common.SecureHelper
import app.handler.ProfileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class EventTrackingManager(
    currentProfile: ProfileProvider,
    private val analytics: FirebaseAnalytics
) {
    protected val profile: ProfileProvider = currentProfile

    /**
     * Returns at once; the event is logged later, after two coroutine hops.
     */
    fun trackEvent(eventTracks: EventTracks) {
        // Events are not tracked in debuggable builds
        if (SecureHelper.getInstance().isDebuggable()) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val param = this@EventTrackingManager.buildBaseBundle()
            withContext(Dispatchers.Main) {
                sendLog(eventTracks, param)
            }
        }
    }

    /**
     * The event name is the string form of eventTracks, and the bundle is logged with any keys
     * that overrides have added.
     */
    protected open fun sendLog(eventTracks: EventTracks, param: Bundle) {
        GlobalScope.launch(Dispatchers.IO) {
            // With no profile user, the user id is cleared.
            analytics.setUserId(profile.me?.user?.id?.toString())
            analytics.logEvent("$eventTracks", param)
            val message = "metrics fire base event log : $eventTracks"
            if (SecureHelper.getInstance().isDebuggable()) {
                println(message)
            }
        }
    }

    /**
     * Missing profile values become 0 or 0.0 for numbers and null for the support code and date
     * strings, so every key is always present. Dates are formatted through DateUtils only when the
     * source value exists.
     */
    private fun buildBaseBundle(): Bundle {

        val param = Bundle().apply {
            putInt("${LogKey.Channel}", 5)
            putInt("${LogKey.CompanyId}", profile.me?.company?.id ?: 0)
            putString("${LogKey.SupportCode}", profile.me?.company?.supportCode)
            putInt("${LogKey.UserId}", profile.me?.user?.id ?: 0)

            putString(
                "${LogKey.SignUpDate}",
                (profile.me?.user?.createdOn?.time)?.let { DateUtils.formatDate(it) })
            putString(
                "${LogKey.PaidDate}",
                (profile.me?.companySubscription?.transactionDate?.time)?.let {
                    DateUtils.formatDate(
                        it
                    )
                })
            putDouble("${LogKey.Spent}", profile.me?.companyPackageList?.configuration?.price ?: 0.0)
            putInt(
                "${LogKey.PackageId}",
                profile.me?.companyPackageList?.id?.id ?: 0
            )
            putInt(
                "${LogKey.CompanyRole}",
                profile.me?.company?.companyRoleId?.id ?: 0
            )
            putString("${LogKey.Orientation}", "Portrait")
            putString("${LogKey.UId}", analytics.firebaseInstanceId)
        }

        return param
    }
}
