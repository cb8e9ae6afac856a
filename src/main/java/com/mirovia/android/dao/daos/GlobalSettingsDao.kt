/*
 * Carries company-wide pricing, VAT, discount and document settings that Gson fills from the keys
 * named in each SerializedName. Field initializers run through the default constructor, so a key
 * the JSON omits leaves its flag false and its nested object null.
 */
package com.mirovia.android.dao.daos

import com.mirovia.android.data.SetupWizardStatus
import com.google.gson.annotations.SerializedName

class GlobalSettingsDao {
    @SerializedName("newPriceModel")
    val isNewPriceModel: Boolean = false

    @SerializedName("documentsRemark")
    val documentRemark: DocumentRemark? = null

    @SerializedName("useInlineVat")
    val isUseInlineVat = false

    /**
     * Kept private and exposed only through the read-only isVatInclusive, so callers cannot change
     * it after Gson has set it.
     */
    @SerializedName("inclusiveVatDocument")
    private var isInclusiveVatDocument = false

    /** Whether documents show VAT-inclusive prices, the inclusiveVatDocument setting. */
    val isVatInclusive: Boolean get() = isInclusiveVatDocument

    @SerializedName("useVatExclusive")
    val isUseVatExclusive = false

    @SerializedName("useInlineDiscount")
    val isUseInlineDiscount = false

    @SerializedName("setUpWizardStatus")
    val setupWizardStatus: SetupWizardStatus? = null
}
