package app.document.draft

import app.handler.ProfileProvider
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.models.document.items.WithholdingTaxItem

/**
 * Withholding tax draft provider
 *
 * Creates default withholding tax document with:
 * - 1 empty item
 * - Tax payment type: DeductionTaxWithheld
 */
class WithholdingTaxDraftProvider(
    private val currentProfile: ProfileProvider
) : Provider<WithholdingTaxModel> {

    /**
     * Null until the first get() or setValue(). After that get() returns the cached document.
     */
    private var cachedWithholdingTax: WithholdingTaxModel? = null

    override fun get(): WithholdingTaxModel = cachedWithholdingTax ?: createDraft()

    override fun setValue(value: WithholdingTaxModel?) {
        cachedWithholdingTax = value
    }

    /**
     * Create default withholding tax document
     */
    private fun createDraft(): WithholdingTaxModel {
        // Throws NullPointerException if no profile is loaded.
        val me = currentProfile.getMe()!!
        val globalSetting = me.companyGlobalSetting

        // Get user name
        val userName = if (me.user.firstName.isNotEmpty()) {
            var name = me.user.firstName
            if (me.user.lastName.isNotEmpty()) {
                name += " ${me.user.lastName}"
            }
            name
        } else {
            me.user.nickname
        }

        // The draft starts with exactly one blank item. Status, dates and user fields are left at
        // the model's defaults.
        val withholdingTax = WithholdingTaxModel().apply {
            // Add 1 empty item
            withholdingTaxItems.add(
                WithholdingTaxItem()
            )

            // Default payment type for withholding tax
            taxPayment = TaxPayments.DeductionTaxWithheld
        }

        // Cached before returning, so further get() calls reuse this document and its item.
        setValue(withholdingTax)
        return withholdingTax
    }
}
