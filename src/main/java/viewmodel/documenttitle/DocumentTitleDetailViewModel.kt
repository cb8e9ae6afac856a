/*
 * Loads the header titles for one document type and turns each one into the text shown for the
 * stored language. loadDocumentHeaders fetches every header set from the settings repository and
 * publishes only the list for the requested type. resolveHeaderTitle is then applied to each
 * header on its own.
 */
package viewmodel.documenttitle

import androidx.lifecycle.MutableLiveData
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.settings.DocumentHeaderModel
import app.handler.SessionManager
import app.autokey.AppPreferences
import app.settings.repository.SettingsRepository
import viewmodel.BaseViewModel

class DocumentTitleDetailViewModel(
    private val settingManager: AppPreferences,
    private val settingsRepository: SettingsRepository
) : BaseViewModel() {

    /**
     * Starts at 8 and is reset to 8 on every load.
     */
    val visibleHeaderCount: MutableLiveData<Int> = MutableLiveData(8)

    val documentHeaders: MutableLiveData<List<DocumentHeaderModel>> = MutableLiveData()

    // ===== Load headers from repository =====
    fun loadDocumentHeaders(documentType: DocumentType) {
        visibleHeaderCount.value = 8

        launch({
            settingsRepository.getDocumentHeaders()
        }, {
            // Types other than Quotation, BillingNote, Invoice and CashInvoice get an empty list.
            documentHeaders.value = when (documentType) {
                DocumentType.Quotation -> it.getQuotation()
                DocumentType.BillingNote -> it.getBillingNote()
                DocumentType.Invoice -> it.getInvoice()
                DocumentType.CashInvoice -> it.getCashInvoice()
                else -> arrayListOf()
            }
        })
    }

    // ===== Resolve localized title =====
    fun resolveHeaderTitle(
        documentHeader: DocumentHeaderModel,
        documentType: DocumentType
    ): String {
        return when (settingManager.documentType) {
            SessionManager.Language.TH -> {
                var value = documentHeader.thValue

                // For Thai, a quotation header whose English value is exactly "Quotation" or
                // "Price Quotation" gets that English text appended. Example: Thai value T with
                // English "Quotation" becomes "T (Quotation)". Any other language setting returns
                // the English value unchanged.
                if (documentType == DocumentType.Quotation) {
                    if (documentHeader.enValue == "Quotation") {
                        value += " (Quotation)"
                    }
                    if (documentHeader.enValue == "Price Quotation") {
                        value += " (Price Quotation)"
                    }
                }
                value
            }
            else -> documentHeader.enValue
        }
    }

}
