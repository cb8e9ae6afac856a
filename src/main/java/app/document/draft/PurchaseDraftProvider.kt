/*
 * Builds and keeps in memory one draft PurchaseModel filled from the current profile and company
 * settings. get() reuses the held draft and otherwise creates and stores a new one, and
 * setValue(null) clears it. Unlike the invoice path, VAT is switched on whatever the company's VAT
 * registration, and an empty first name leaves the sale name empty.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.PurchaseStatus
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.repository.RemoteConfigService
import java.util.Calendar

/**
 * Provider for purchase draft
 *
 * สร้าง PurchaseModel draft พร้อม default values
 */
class PurchaseDraftProvider(
    val currentProfile: ProfileProvider,
    private val remoteConfigService: RemoteConfigService
) : Provider<PurchaseModel> {

    private var cachedPurchase: PurchaseModel? = null

    private fun isRemoteEnabled(): Boolean = remoteConfigService.isInlineVatInlineDiscountEnabled()

    override fun get(): PurchaseModel {
        return cachedPurchase ?: createDraft()
    }

    override fun setValue(value: PurchaseModel?) {
        cachedPurchase = value
    }

    /**
     * Create new draft purchase with defaults
     */
    private fun createDraft(): PurchaseModel {
        val me = currentProfile.getMe()!!
        val globalSetting = me.companyGlobalSetting

        // Get user name
        var userName = ""
        // Example: "A" and "B" give "A B"; an empty first name leaves an empty string, with no
        // nickname fallback.
        if (me.user.firstName.isNotEmpty()) {
            userName = me.user.firstName
            if (me.user.lastName.isNotEmpty()) {
                userName += " ${me.user.lastName}"
            }
        }

        // Create purchase
        val purchase = PurchaseModel().apply {
            setStatusText(PurchaseStatus.awaiting.name)
            setSalesId(me.user.id)
            saleName = userName
            // Inverts the stored setting: isUseVatExclusive false makes the draft VAT-inclusive.
            isVatInclusive = !globalSetting.isUseVatExclusive
            documentDate = Calendar.getInstance()
            dueDate = Calendar.getInstance()
            setRemarks(globalSetting.documentRemark?.purchase ?: "")

            // Feature flags
            if (isRemoteEnabled()) {
                useInlineVat = currentProfile.getMe()?.companyGlobalSetting?.isUseInlineVat ?: false
                useInlineDiscount =
                    currentProfile.getMe()?.companyGlobalSetting?.isUseInlineDiscount ?: false
            } else {
                useInlineVat = false
                useInlineDiscount = false
            }

            // Apply VAT if not already set
            if (!isVat) {
                // Only runs when the new model does not already report VAT on; setVatRate takes an
                // Int, hence toInt() on the default rate.
                isVat = true
                setVatRate(BaseTotalCalculator.defaultVatRate().toInt())
            }
        }

        // Cache and return
        setValue(purchase)
        return purchase
    }
}
