/*
 * Builds and keeps one draft PurchaseOrderModel with defaults from the current profile and company
 * settings. get() returns the held draft or, when none is held, creates one and stores it through
 * setValue, so repeated calls return the same object; setValue(null) makes the next get() start
 * over. VAT is enabled whenever the new model does not already report it, without checking company
 * registration.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.PurchaseOrderStatus
import com.mirovia.android.models.document.PurchaseOrderModel
import com.mirovia.android.repository.RemoteConfigService
import java.util.Calendar

/**
 * Provider for purchase order draft
 *
 * สร้าง PurchaseOrderModel draft พร้อม default values
 */
class PurchaseOrderDraftProvider(
    val currentProfile: ProfileProvider,
    private val remoteConfigService: RemoteConfigService
) : Provider<PurchaseOrderModel> {

    private var cachedPurchaseOrder: PurchaseOrderModel? = null

    private fun isRemoteEnabled(): Boolean = remoteConfigService.isInlineVatInlineDiscountEnabled()

    override fun get(): PurchaseOrderModel {
        return cachedPurchaseOrder ?: createDraft()
    }

    override fun setValue(value: PurchaseOrderModel?) {
        cachedPurchaseOrder = value
    }

    /**
     * Create new draft purchase order with defaults
     */
    private fun createDraft(): PurchaseOrderModel {
        // Fails with an exception if no profile is loaded.
        val me = currentProfile.getMe()!!
        val globalSetting = me.companyGlobalSetting

        // Get user name
        var userName = ""
        if (me.user.firstName.isNotEmpty()) {
            userName = me.user.firstName
            if (me.user.lastName.isNotEmpty()) {
                userName += " ${me.user.lastName}"
            }
        }

        // Create purchase order
        val purchaseOrder = PurchaseOrderModel().apply {
            setStatusText(PurchaseOrderStatus.awaiting.name)
            setSalesId(me.user.id)
            saleName = userName
            isVatInclusive = !globalSetting.isUseVatExclusive
            // Distinct Calendar objects, both set to the current time.
            documentDate = Calendar.getInstance()
            dueDate = Calendar.getInstance()
            // Uses the purchase-order remark from settings, or an empty string when remarks are
            // not configured.
            setRemarks(globalSetting.documentRemark?.purchaseOrder ?: "")

            // Feature flags
            if (isRemoteEnabled()) {
                // The company's inline VAT and discount settings apply only when the remote switch
                // is on; a null profile or setting reads as false.
                useInlineVat =
                    currentProfile.getMe()?.companyGlobalSetting?.isUseInlineVat ?: false
                useInlineDiscount =
                    currentProfile.getMe()?.companyGlobalSetting?.isUseInlineDiscount ?: false
            } else {
                useInlineVat = false
                useInlineDiscount = false
            }

            // Apply VAT if not already set
            if (!isVat) {
                isVat = true
                setVatRate(BaseTotalCalculator.defaultVatRate().toInt())
            }
        }

        // Cache and return
        setValue(purchaseOrder)
        return purchaseOrder
    }
}
