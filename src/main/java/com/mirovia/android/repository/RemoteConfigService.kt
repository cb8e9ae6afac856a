/*
 * Declares the remote-config feature toggles as Boolean checks, after a setup call.
 * initRemoteConfig returns nothing, so it gives no sign of whether the values have loaded.
 */
package com.mirovia.android.repository

/**
 * Feature toggles read from remote config: each tells whether a feature is switched on.
 */
interface RemoteConfigService {
    fun initRemoteConfig()
    fun isDocumentTitleEnabled(): Boolean
    fun isBankMenuEnabled(): Boolean
    fun isSalesOfferDemoEnabled(): Boolean
    fun isSolsaNixV2Enabled(): Boolean
    fun isNewInAppPurchaseEnabled(): Boolean
    fun isSettingsUserProfileAndEStampEnabled(): Boolean
    fun isCertificationOfPaymentEnabled(): Boolean
    fun isSetupWizardEnabled(): Boolean
    /**
     * This is the only toggle that takes an argument, a nullable AutoKey id.
     */
    fun isAutokeyEnabled(autokeyId: Int?): Boolean
    fun isNewEmailFormEnabled(): Boolean
    fun isSettingsBankAccountEnabled(): Boolean
    fun isNewProductListEnabled(): Boolean
    fun isSettingsBusinessInfoAndLogoEnabled(): Boolean
    fun isInlineVatInlineDiscountEnabled(): Boolean
}
