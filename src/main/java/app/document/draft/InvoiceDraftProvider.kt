/*
 * Builds one draft InvoiceModel with defaults from the current profile and company settings and
 * keeps it in memory. get() returns the held draft and only calls createDraft() when none is held,
 * which stores the new draft, so later calls share the same object until setValue replaces it;
 * setValue(null) makes the next get() build a fresh one.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.InvoiceStatus
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.repository.RemoteConfigService
import java.util.Calendar

/**
 * Provider for invoice draft
 *
 * สร้าง InvoiceModel draft พร้อม default values
 * และ cache ไว้ใน memory
 */
class InvoiceDraftProvider(
    val currentProfile: ProfileProvider,
    private val remoteConfigService: RemoteConfigService
) : Provider<InvoiceModel> {

    private var cachedInvoice: InvoiceModel? = null

    private fun isRemoteEnabled(): Boolean = remoteConfigService.isInlineVatInlineDiscountEnabled()

    override fun get(): InvoiceModel {
        return cachedInvoice ?: createDraft()
    }

    override fun setValue(value: InvoiceModel?) {
        cachedInvoice = value
    }

    /**
     * Create new draft invoice with defaults
     */
    private fun createDraft(): InvoiceModel {
        // Throws when getMe() returns null, so a profile must be loaded before the first get().
        val me = currentProfile.getMe()!!
        val globalSetting = me.companyGlobalSetting

        // Get user name
        val userName = if (me.user.firstName.isNotEmpty()) {
            // Example: first name "A" and last name "B" give "A B"; an empty first name uses the
            // nickname instead.
            buildString {
                append(me.user.firstName)
                if (me.user.lastName.isNotEmpty()) {
                    append(" ${me.user.lastName}")
                }
            }
        } else {
            me.user.nickname
        }

        // Create invoice
        val invoice = InvoiceModel()

        // Apply VAT settings if company is VAT registered
        if (me.company?.isVat == true) {
            // The setting is stored as exclusive, so it is inverted: isUseVatExclusive true gives
            // isVatInclusive false.
            invoice.isVatInclusive = !globalSetting.isUseVatExclusive
            invoice.isVatApplied = true
            invoice.vatRate = BaseTotalCalculator.defaultVatRate()
        }

        // Set default values
        invoice.status = InvoiceStatus.awaiting.name
        invoice.userId = me.user.id
        invoice.userName = userName
        // Separate Calendar instances, so editing one date does not change the other.
        invoice.documentDate = Calendar.getInstance()
        invoice.dueDate = Calendar.getInstance()
        invoice.remark = globalSetting.documentRemark?.taxInvoice ?: ""

        // Feature flags
        if (isRemoteEnabled()) {
            invoice.isUseInlineVat = currentProfile.getMe()?.companyGlobalSetting?.isUseInlineVat ?: false
            invoice.isUseInlineDiscount = currentProfile.getMe()?.companyGlobalSetting?.isUseInlineDiscount
                ?: false
        } else {
            invoice.isUseInlineVat = false
            invoice.isUseInlineDiscount = false
        }

        // Cache it
        cachedInvoice = invoice

        return invoice
    }
}
