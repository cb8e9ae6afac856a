/*
 * Adds a step number, an action and an open source to each event. trackStep stores them in fields
 * and starts the base flow, and sendLog writes them under the keys step, action and optionFrom.
 */
package app.tracking

import android.os.Bundle
import com.mirovia.android.data.EventTracks
import com.google.firebase.analytics.FirebaseAnalytics
import app.handler.ProfileProvider

class StepEventTracker(
    currentProfile: ProfileProvider,
    firebaseAnalytics: FirebaseAnalytics
) : EventTrackingManager(currentProfile, firebaseAnalytics) {

    private var step: Int = 0
    private var action: String = ""
    private var openFrom: String = ""

    override fun sendLog(eventTracks: EventTracks, param: Bundle) {
        param.putInt("step", step)
        param.putString("action", action)
        param.putString("optionFrom", openFrom)
        super.sendLog(eventTracks, param)
    }

    /**
     * Omitting openFrom resets it to empty rather than keeping the previous value.
     */
    fun trackStep(
        eventTracks: EventTracks,
        step: Int,
        action: String,
        openFrom: String = ""
    ) {
        this.step = step
        this.action = action
        this.openFrom = openFrom
        super.trackEvent(eventTracks)
    }
}
