/*
 * Builds and caches the default billing note draft from the signed-in profile. get() returns the
 * cached note if there is one. Otherwise createDefaultBillingNote fills in VAT, status, signer,
 * seller name, dates, remarks and the inline VAT/discount flags, then caches the result. Later
 * get() calls therefore return the same object. setValue(null) empties the cache, so the next
 * get() builds a fresh default.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.BillingNoteStatus
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.repository.RemoteConfigService
import java.util.Calendar

class BillingNoteProvider(
    private val profile: ProfileProvider,
    private val remoteConfig: RemoteConfigService
) : Provider<BillingNoteModel> {

    /**
     * Null until a note is set or a default is built.
     */
    private var cachedBillingNote: BillingNoteModel? = null

    override fun setValue(value: BillingNoteModel?) {
        cachedBillingNote = value
    }

    override fun get(): BillingNoteModel {
        return cachedBillingNote ?: createDefaultBillingNote()
    }

    fun getProfile(): ProfileProvider = profile

    private fun isRemoteConfigEnabled(): Boolean {
        return remoteConfig.isInlineVatInlineDiscountEnabled()
    }

    private fun createDefaultBillingNote(): BillingNoteModel {
        // Throws if no profile is loaded, so a get() with an empty cache needs profile.me present.
        val me = profile.me!!
        val globalSettings = me.companyGlobalSetting
        val user = me.user
        
        // "Ann" with "Lee" gives "Ann Lee", "Ann" with an empty last name gives "Ann", and an
        // empty first name falls back to fullName.
        val sellerName = if (user.firstName.isNotEmpty()) {
            val name = user.firstName
            if (user.lastName.isNotEmpty()) "$name ${user.lastName}" else name
        } else {
            user.fullName
        }

        // also() stores the new note, so the defaults are built only once until setValue replaces
        // the note.
        return BillingNoteModel().apply {
            // VAT fields are set only for VAT companies. Inclusive is the inverse of the exclusive
            // setting, and the rate is truncated by toInt, e.g. 7.5 becomes 7.
            if (me.company?.isVat == true) {
                isVatInclusive = globalSettings.isUseVatExclusive.not()
                isVat = true
                vatRate = BaseTotalCalculator.defaultVatRate().toInt()
            }
            setStatusText(BillingNoteStatus.awaiting.name)
            setSignerName(user.signerName)
            saleName = sellerName
            setDocumentDate(Calendar.getInstance())
            setDueDate(Calendar.getInstance())
            setRemarks(globalSettings.documentRemark?.billingNote ?: "")
            // Remote Config integration for inline vat/discount fields
            if (isRemoteConfigEnabled()) {
                val inlineVat = getProfile().me?.companyGlobalSetting?.isUseInlineVat ?: false
                useInlineVat = inlineVat
                
                val inlineDiscount = getProfile().me?.companyGlobalSetting?.isUseInlineDiscount ?: false
                useInlineDiscount = inlineDiscount
            } else {
                useInlineVat = false
                useInlineDiscount = false
            }
        }.also { cachedBillingNote = it }
    }
}
