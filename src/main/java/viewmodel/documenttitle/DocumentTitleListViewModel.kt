/*
 * Keeps the signed-in profile in meLiveData and turns its company preferences into document titles
 * and a header update. Construction seeds meLiveData from accountRepository.getCurrentProfile and
 * then refreshes it through loadProfile, so every getter reads whichever profile arrived last.
 * Title getters choose the TH or EN field by settingsManager.documentType, and the three flag
 * getters let a local override win over the stored preference. updateDocumentTitles and
 * submitDocumentTitleUpdate both build their payload with createHeaderModelForUpdate; one sends it
 * to settingsRepository, the other only to tracking and logging.
 */
package viewmodel.documenttitle

import androidx.lifecycle.MutableLiveData

import com.mirovia.android.data.DocumentTitleSetupType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.extension.getCompanyId
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel

import app.autokey.AppPreferences
import app.handler.PayloadBuilder
import app.handler.SessionManager
import app.repository.account.AccountRepository
import app.settings.repository.SettingsRepository
import app.tracking.EventTrackingManager

import viewmodel.BaseViewModel

class DocumentTitleListViewModel(
    private val settingsManager: AppPreferences,
    private val settingsRepository: SettingsRepository,
    private val accountRepository: AccountRepository,
    private val eventTrackingManager: EventTrackingManager,
    private val logHandler: PayloadBuilder,
) : BaseViewModel() {
    /**
     * Seeded synchronously in init, then replaced by the value that loadProfile's success block
     * receives. While it holds null, every title getter returns null and every flag getter returns
     * false unless an override is set.
     */
    val meLiveData = MutableLiveData<MeModel>()

    /**
     * Receives the model returned by updateDocumentHeaders once the launch in updateDocumentTitles
     * reaches its success block.
     */
    val documentHeaderLiveData = MutableLiveData<DocumentHeaderUpdateModel>()
    /**
     * Set true when updateDocumentTitles starts and cleared only in that method's success block.
     */
    private var isUpdating = false
    // Local overrides of the company preferences; null falls back to the stored preference
    private var cachedUseCashInvoice: Boolean? = null
    private var cachedUsePartialReceipt: Boolean? = null
    private var cachedPrintOneInvoice: Boolean? = null

    init {
        meLiveData.setValue(accountRepository.getCurrentProfile())
        loadProfile()
    }

    fun setCachedUseCashInvoice(v: Boolean?) {
        cachedUseCashInvoice = v
    }

    fun isUpdating(): Boolean = isUpdating

    fun setUpdating(v: Boolean) {
        isUpdating = v
    }

    /**
     * Language TH selects the TH title, and any other documentType value selects the EN title.
     */
    fun getQuotationTitle(): String? = when (settingsManager.documentType) {
        SessionManager.Language.TH -> meLiveData.value?.company?.preferences?.quotationTitleTH
        else -> meLiveData.value?.company?.preferences?.quotationTitleEN
    }

    fun getReceiptTitle(): String? = when (settingsManager.documentType) {
        SessionManager.Language.TH -> meLiveData.value?.company?.preferences?.receiptTitleTH
        else -> meLiveData.value?.company?.preferences?.receiptTitleEN
    }

    fun getBillingNoteTitle(): String? = when (settingsManager.documentType) {
        SessionManager.Language.TH -> meLiveData.value?.company?.preferences?.billingNoteTitleTH
        else -> meLiveData.value?.company?.preferences?.billingNoteTitleEN
    }

    fun getCashInvoiceTitle(): String? = when (settingsManager.documentType) {
        SessionManager.Language.TH -> meLiveData.value?.company?.preferences?.cashInvoiceTitleTH
        else -> meLiveData.value?.company?.preferences?.cashInvoiceTitleEN
    }

    fun getInvoiceTitle(): String? = when (settingsManager.documentType) {
        SessionManager.Language.TH -> meLiveData.value?.company?.preferences?.invoiceTitleTH
        else -> meLiveData.value?.company?.preferences?.invoiceTitleEN
    }

    /**
     * For example, an override of false with a preference of true yields false, a null override
     * with a preference of true yields true, and no override with no profile yields false.
     */
    fun isCashInvoiceEnabled(): Boolean =
        cachedUseCashInvoice ?: (meLiveData.value?.company?.preferences?.useCashInvoice
            ?: false)

    /**
     * Only clears the repository cache; meLiveData is not reloaded here, so fresh titles also need
     * loadProfile.
     */
    fun refreshSettings() {
        settingsRepository.clearCache()
    }

    fun loadProfile() {
        launch({
            accountRepository.getProfile()
        }, {
            meLiveData.setValue(it)
        })
    }

    /**
     * Without a loaded profile, nothing is sent and no result is posted.
     */
    fun updateDocumentTitles() {
        isUpdating = true
        val profile = meLiveData.value
        if (profile != null) {
            launch({
                settingsRepository.updateDocumentHeaders(
                    profile.getCompanyId(),
                    createHeaderModelForUpdate()
                )
            }, {
                setUpdating(false)
                documentHeaderLiveData.setValue(it)
            })
        }
    }

    /**
     * All twelve titles are copied as the profile holds them, while the three flags go through the
     * override-aware getters, so local overrides reach the payload without touching meLiveData.
     */
    private fun createHeaderModelForUpdate(): DocumentHeaderUpdateModel {
        val headers = DocumentHeaderUpdateModel().apply {
            purchaseOrderTitleTH = meLiveData.value?.company?.preferences?.purchaseOrderTitleTH
            purchaseOrderTitleEN = meLiveData.value?.company?.preferences?.purchaseOrderTitleEN
            quotationTitleTH = meLiveData.value?.company?.preferences?.quotationTitleTH
            quotationTitleEN = meLiveData.value?.company?.preferences?.quotationTitleEN
            billingNoteTitleEN = meLiveData.value?.company?.preferences?.billingNoteTitleEN
            billingNoteTitleTH = meLiveData.value?.company?.preferences?.billingNoteTitleTH
            invoiceTitleTH = meLiveData.value?.company?.preferences?.invoiceTitleTH
            invoiceTitleEN = meLiveData.value?.company?.preferences?.invoiceTitleEN
            receiptTitleTH = meLiveData.value?.company?.preferences?.receiptTitleTH
            receiptTitleEN = meLiveData.value?.company?.preferences?.receiptTitleEN
            cashInvoiceTitleTH = meLiveData.value?.company?.preferences?.cashInvoiceTitleTH
            cashInvoiceTitleEN = meLiveData.value?.company?.preferences?.cashInvoiceTitleEN
            printOneInvoice = isPrintOneInvoiceEnabled()
            usePartialReceipt = isPartialReceiptEnabled()
            useCashInvoice = isCashInvoiceEnabled()
        }
        return headers
    }

    fun isPartialReceiptEnabled(): Boolean =
        cachedUsePartialReceipt ?: (meLiveData.value?.company?.preferences?.usePartialReceipt
            ?: false)

    fun isPrintOneInvoiceEnabled(): Boolean =
        cachedPrintOneInvoice ?: (meLiveData.value?.company?.preferences?.printOneInvoice
            ?: false)

    /**
     * Records an analytics event and a log entry for a manual setup, using the same payload
     * updateDocumentTitles would send; it calls no repository itself.
     */
    fun submitDocumentTitleUpdate() {
        eventTrackingManager.trackEvent(EventTracks.UpdateDocumentTitleManual)
        logHandler.logEvent(
            UserAnalyticEvents.updateDocumentTitles.value, logHandler.documentTitlePayload(
                DocumentTitleSetupType.Manual, createHeaderModelForUpdate()
            )
        )
    }

}
