/*
 * Adds document fields to the shared analytics bundle. Each track method stores a document type
 * plus either status or upgrade values in fields, then starts the base event flow. The overridden
 * sendLog copies whichever fields are non-null into the bundle before the base class logs it.
 */
package app.tracking

import android.os.Bundle
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.LogKey
import com.google.firebase.analytics.FirebaseAnalytics
import app.handler.ProfileProvider

class DocumentEventTracker(
    currentProfile: ProfileProvider,
    firebaseAnalytics: FirebaseAnalytics
) : EventTrackingManager(currentProfile, firebaseAnalytics) {

    /**
     * Each track call sets all of these fields, so a value set by an earlier track call is not
     * added to later events.
     */
    private var documentType: DocumentType? = null
    private var upgradeDocumentType: DocumentType? = null
    private var fromStatus: Int? = null
    private var toStatus: Int? = null

    /**
     * Runs after trackEvent has built the base bundle, so it reads the fields as they stand at
     * that moment. A null field adds no key, and document types are stored by their getId value.
     */
    override fun sendLog(eventTracks: EventTracks, param: Bundle) {
        documentType?.let { param.putInt(LogKey.DocumentType.toString(), it.getId()) }
        upgradeDocumentType?.let { param.putInt(LogKey.UpgradeDocumentType.toString(), it.getId()) }
        fromStatus?.let { param.putInt(LogKey.FromStatus.toString(), it) }
        toStatus?.let { param.putInt(LogKey.ToStatus.toString(), it) }
        super.sendLog(eventTracks, param)
    }

    fun trackDocument(
        eventTracks: EventTracks, docType: DocumentType
    ) {
        documentType = docType
        upgradeDocumentType = null
        fromStatus = null
        toStatus = null
        super.trackEvent(eventTracks)
    }

    /**
     * For example, from 1 and to 2 give FromStatus 1 and ToStatus 2, with no UpgradeDocumentType
     * key.
     */
    fun trackDocumentStatus(
        eventTracks: EventTracks, docType: DocumentType, from: Int, to: Int
    ) {
        documentType = docType
        fromStatus = from
        toStatus = to
        upgradeDocumentType = null
        super.trackEvent(eventTracks)
    }

    fun trackDocumentUpgrade(
        eventTracks: EventTracks, docType: DocumentType, upgradeDocType: DocumentType
    ) {
        documentType = docType
        upgradeDocumentType = upgradeDocType
        fromStatus = null
        toStatus = null
        super.trackEvent(eventTracks)
    }

}
