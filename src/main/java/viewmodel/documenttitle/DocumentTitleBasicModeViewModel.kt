/*
 * Backs the basic document-title setup: it exposes whether the current profile is company
 * restricted, holds the chosen sale type, derives whether saving is allowed, and saves the choice
 * through the settings repository. Nothing here recomputes saveDisabled on its own, so
 * updateSaveDisabledState must be called after selectedSaleType changes. Tracking a title update
 * sends both a tracked event and a logged analytics payload.
 */
package viewmodel.documenttitle

import app.repository.account.AccountRepository
import androidx.lifecycle.MutableLiveData
import com.mirovia.android.data.DocumentTitleSetupType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.SaleType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.models.extension.isCompanyRestricted
import app.handler.PayloadBuilder
import app.settings.repository.SettingsRepository
import app.tracking.EventTrackingManager
import viewmodel.BaseViewModel

class DocumentTitleBasicModeViewModel(
    private val accountRepository: AccountRepository,
    private val repository: SettingsRepository,
    private val eventTrackingManager: EventTrackingManager,
    private val logHandler: PayloadBuilder
) : BaseViewModel() {

    val hasMeModelPermission: MutableLiveData<Boolean?> = MutableLiveData()

    init {
        val hasCompanyModel = accountRepository.getCurrentProfile()
        // Null when there is no current profile; otherwise holds the profile's restriction result.
        hasMeModelPermission.value = hasCompanyModel?.isCompanyRestricted()
    }

    /**
     * Starts as false, so isSaveEnabled reports true until updateSaveDisabledState first runs.
     */
    val saveDisabled: MutableLiveData<Boolean> = MutableLiveData(false)

    val selectedSaleType: MutableLiveData<SaleType?> = MutableLiveData()

    val saveResult: MutableLiveData<Boolean> = MutableLiveData()

    // ===== Save enabled logic =====
    fun isSaveEnabled() = saveDisabled.value == false

    /**
     * Tracks event + logs analytics for updating document title.
     */
    fun trackAndUpdateDocumentTitle(setupType: DocumentTitleSetupType) {
        val eventTrack = when (setupType) {
            DocumentTitleSetupType.Cash ->
                EventTracks.UpdateDocumentTitleCash

            DocumentTitleSetupType.Credit ->
                EventTracks.UpdateDocumentTitleCredit

            DocumentTitleSetupType.Both ->
                EventTracks.UpdateDocumentTitleBoth

            else -> null
        }

        // Setup types other than Cash, Credit and Both skip both the tracked event and the logged
        // payload.
        if (eventTrack != null) {
            eventTrackingManager.trackEvent(eventTrack)
            val eventName = logHandler.documentTitlePayload(setupType, null)
            logHandler.logEvent(UserAnalyticEvents.updateDocumentTitles.value, eventName)
        }
    }

    /**
     * Saves the selected sale type (credit / cash / both).
     */
    fun saveDocumentTitle() {
        // With no sale type chosen, the method returns without saving and leaves saveResult
        // unchanged.
        val type = selectedSaleType.value ?: return

        // The first block builds a wizard model that carries only the sale type and saves it; the
        // second block writes its argument to saveResult.
        launch({
            val setupWizardModel = SetupWizardModel().apply {
                salesType = type
            }
            repository.saveSalesType(setupWizardModel)
        }, { saveResult.value = it })
    }
    /**
     * Updates save state depending on selected sale type.
     */
    fun updateSaveDisabledState() {
        // Null, or any value besides both, cash and credit, disables saving.
        saveDisabled.value = when (selectedSaleType.value) {
            null -> true
            SaleType.both,
            SaleType.cash,
            SaleType.credit -> false
            else -> true
        }
    }


}
