/*
 * Builds and keeps one draft ReceiptModel with defaults from the current profile and company
 * settings. get() returns the held draft or creates and stores a new one, and setValue(null)
 * forces a rebuild on the next get(). VAT is filled only for VAT-registered companies, and inline
 * VAT and discount follow company settings only while the remote config switch is on.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.ReceiptStatus
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.repository.RemoteConfigService
import java.util.Calendar

/**
 * Receipt draft provider
 *
 * Creates default receipt document with:
 * - VAT defaults from company settings
 * - AWAITING status
 * - Current date/time
 */
class ReceiptDraftProvider(
    val currentProfile: ProfileProvider,
    private val remoteConfigService: RemoteConfigService
) : Provider<ReceiptModel> {

    private var cachedReceipt: ReceiptModel? = null

    private fun isRemoteEnabled(): Boolean = remoteConfigService.isInlineVatInlineDiscountEnabled()

    override fun get(): ReceiptModel = cachedReceipt ?: createDraft()

    override fun setValue(value: ReceiptModel?) {
        cachedReceipt = value
    }

    /**
     * Create default receipt document
     */
    private fun createDraft(): ReceiptModel {
        // Throws if no profile is loaded.
        val me = currentProfile.getMe()!!

        val globalSetting = me.companyGlobalSetting

        // An empty first name falls back to the nickname; otherwise "A" and "B" become "A B".
        val userName = if (me.user.firstName.isNotEmpty()) {
            var name = me.user.firstName
            if (me.user.lastName.isNotEmpty()) {
                name += " ${me.user.lastName}"
            }
            name
        } else {
            me.user.nickname
        }

        val receipt = ReceiptModel().apply {
            // Apply VAT from global settings
            val isVatRegistered = me.company?.isVat ?: false
            if (isVatRegistered) {
                // Inverted setting: isUseVatExclusive true yields isVatInclusive false.
                isVatInclusive = !globalSetting.isUseVatExclusive
                isVat = true
                vatRate = BaseTotalCalculator.defaultVatRate().toInt()
            }

            setStatusText(ReceiptStatus.awaiting.name)
            salesId = me.user.id
            saleName = userName
            documentDate = Calendar.getInstance()
            dueDate = Calendar.getInstance()
            // Uses the receipt remark, or an empty string when none is configured.
            setRemarks(globalSetting.documentRemark?.receipt ?: "")

            if (isRemoteEnabled()) {
                useInlineVat = currentProfile.getMe()?.companyGlobalSetting?.isUseInlineVat ?: false
                useInlineDiscount =
                    currentProfile.getMe()?.companyGlobalSetting?.isUseInlineDiscount ?: false
            } else {
                useInlineVat = false
                useInlineDiscount = false
            }
        }

        // Stores the draft so later get() calls return this same object instead of rebuilding it.
        setValue(receipt)
        return receipt
    }
}
