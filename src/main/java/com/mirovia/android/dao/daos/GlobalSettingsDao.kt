package com.mirovia.android.dao.daos

import com.mirovia.android.data.SetupWizardStatus
import ma.c_2

/**
 * A fresh instance reports every option off: the flags start false and both nested objects start
 * null.
 */
class GlobalSettingsDao {
    @c_2("newPriceModel")
    val isNewPriceModel: Boolean = false

    @c_2("documentsRemark")
    val documentRemark: DocumentRemark? = null

    @c_2("useInlineVat")
    val isUseInlineVat = false

    @c_2("inclusiveVatDocument")
    private var isInclusiveVatDocument = false

    @c_2("useVatExclusive")
    val isUseVatExclusive = false

    @c_2("useInlineDiscount")
    val isUseInlineDiscount = false

    @c_2("setUpWizardStatus")
    val setupWizardStatus: SetupWizardStatus? = null
}
