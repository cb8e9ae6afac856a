/*
 * Builds and keeps in memory one draft QuotationModel seeded from the current profile and company
 * settings. get() returns the held draft, and only when none is held does createDraft() build one
 * and store it via setValue, so the same object is shared until setValue replaces it or clears it
 * with null. VAT fields are filled only for VAT-registered companies, and inline VAT and discount
 * follow company settings only while the remote config switch is on.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.QuotationStatus
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.repository.RemoteConfigService
import java.util.Calendar

/**
 * Provider สำหรับสร้าง QuotationModel draft พร้อม default values
 *
 * Usage:
 * ```
 * val provider = QuotationDraftProvider(profileProvider, remoteConfigService)
 * val draft = provider.get() // createDraft on first call, cached subsequently
 * ```
 */
class QuotationDraftProvider(
    val currentProfile: ProfileProvider,
    private val remoteConfigService: RemoteConfigService
) : Provider<QuotationModel> {

    private var cachedQuotation: QuotationModel? = null

    private fun isRemoteEnabled(): Boolean = remoteConfigService.isInlineVatInlineDiscountEnabled()

    override fun get(): QuotationModel = cachedQuotation ?: createDraft()

    override fun setValue(value: QuotationModel?) {
        cachedQuotation = value
    }

    /**
     * สร้าง draft quotation ใหม่ด้วย default values
     */
    private fun createDraft(): QuotationModel {
        val me = currentProfile.getMe()!!
        val globalSetting = me.companyGlobalSetting

        // Get user name
        val userName = if (me.user.firstName.isNotEmpty()) {
            // Example: "A" plus "B" gives "A B", "A" with an empty last name stays "A", and an
            // empty first name uses the nickname.
            val name = me.user.firstName
            if (me.user.lastName.isNotEmpty()) "$name ${me.user.lastName}" else name
        } else {
            me.user.nickname
        }

        val quotation = QuotationModel().apply {
            // Apply default VAT if company is VAT-registered
            val isVatRegistered = me.company?.isVat ?: false
            // A null company counts as not VAT-registered, so the VAT fields keep the model's
            // defaults.
            if (isVatRegistered) {
                isVatInclusive = !globalSetting.isUseVatExclusive
                isVat = true
                // vatRate is stored as an Int here, so the default rate is converted with toInt().
                vatRate = BaseTotalCalculator.defaultVatRate().toInt()
            }

            // Set defaults
            setStatusText(QuotationStatus.awaiting.name)
            salesId = me.user.id
            saleName = userName
            documentDate = Calendar.getInstance()
            dueDate = Calendar.getInstance()
            setRemarks(globalSetting.documentRemark?.quotation ?: "")

            // Feature flags from remote config
            if (isRemoteEnabled()) {
                useInlineVat = currentProfile.getMe()?.companyGlobalSetting?.isUseInlineVat ?: false
                useInlineDiscount =
                    currentProfile.getMe()?.companyGlobalSetting?.isUseInlineDiscount ?: false
            } else {
                useInlineVat = false
                useInlineDiscount = false
            }
        }

        setValue(quotation)
        return quotation
    }
}
