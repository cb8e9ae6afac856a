/*
 * Maps a DocumentType to the company's number prefix in the selected language, reading the profile
 * and the language setting afresh on every call. getDocumentTypeName picks the Thai or English
 * lookup, and both lookups fall back to an empty string.
 */
package app.document

import app.autokey.AppPreferences
import app.handler.ProfileProvider
import app.handler.SessionManager
import com.mirovia.android.data.DocumentType

/**
 * Provides document number prefixes in Thai or English, depending on the language setting.
 * @param currentProfile source of the signed-in user's company preferences.
 * @param settingManager source of the selected language.
 */
class DocumentPrefixProvider(private val currentProfile: ProfileProvider, private val settingManager: AppPreferences) : DocumentTypeNames {

    /**
     * This uses plain let, not ?.let, so the when runs even with no profile, company or
     * preferences. Each branch then yields null, as does any type outside the nine listed, and
     * orEmpty turns that null into an empty string.
     */
    private fun englishPrefix(documentType: DocumentType) = currentProfile.me?.company?.preferences.let { it ->
        when (documentType) {
            DocumentType.Quotation -> it?.englishQuotationPrefix()
            DocumentType.BillingNote -> it?.englishBillingNotePrefix()
            DocumentType.Invoice -> it?.englishInvoicePrefix()
            DocumentType.Receipt -> it?.englishReceiptPrefix()
            DocumentType.CashInvoice -> it?.englishCashInvoicePrefix()
            DocumentType.Purchase -> it?.englishPurchasePrefix()
            DocumentType.PurchaseOrder -> it?.englishPurchaseOrderPrefix()
            DocumentType.Expense -> it?.englishExpensePrefix()
            DocumentType.WithHoldingTax -> it?.englishWithHoldingTaxPrefix()
            else -> null
        }
    }.orEmpty()

    /**
     * This covers the same nine types as englishPrefix, so a new type needs a branch in both
     * lookups to get a prefix in either language.
     */
    private fun thaiPrefix(documentType: DocumentType) = currentProfile.me?.company?.preferences.let { it ->
        when (documentType) {
            DocumentType.Quotation -> it?.thaiQuotationPrefix()
            DocumentType.BillingNote -> it?.thaiBillingNotePrefix()
            DocumentType.Invoice -> it?.thaiInvoicePrefix()
            DocumentType.Receipt -> it?.thaiReceiptPrefix()
            DocumentType.CashInvoice -> it?.thaiCashInvoicePrefix()
            DocumentType.Purchase -> it?.thaiPurchasePrefix()
            DocumentType.PurchaseOrder -> it?.thaiPurchaseOrderPrefix()
            DocumentType.Expense -> it?.thaiExpensePrefix()
            DocumentType.WithHoldingTax -> it?.thaiWithHoldingTaxPrefix()
            else -> null
        }
    }.orEmpty()

    /**
     * The language is read on every call with no caching, so switching between TH and EN changes
     * the next result; for example, Invoice gives thaiInvoicePrefix() under TH.
     */
    override fun getDocumentTypeName(documentType: DocumentType) = when (settingManager.documentType) {
        SessionManager.Language.TH -> thaiPrefix(documentType)
        SessionManager.Language.EN -> englishPrefix(documentType)
    }

}
