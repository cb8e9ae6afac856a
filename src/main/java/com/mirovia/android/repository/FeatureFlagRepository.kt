/*
 * Reads feature toggles from Firebase Remote Config and answers yes-or-no questions about them.
 * Construction sets a minimum fetch interval of 1800 seconds, starts a fetch-and-activate, and
 * parses the JSON under newFeatures_Android into a NewFeaturesModel, both at once and again when
 * the fetch completes. Each toggle method scans that model's newFeatureValue list for entries
 * whose featureId equals the matching FeatureToggleType id. Nothing is cached per toggle, so each
 * call reflects the latest parse.
 */
package com.mirovia.android.repository

import android.util.Log

import com.mirovia.android.data.FeatureToggleType
import com.mirovia.android.models.NewFeaturesModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.android.gms.tasks.Task

// Each toggle takes the status of the last matching entry that has one; toggles default to enabled
// except the new product list, which is enabled only by an explicit true.
class FeatureFlagRepository: RemoteConfigService {

    /**
     * Assigned by initRemoteConfig, which must run before fetchRemoteConfig, or any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Written both from the constructor and from the fetch completion listener, and null until a
     * parse yields a value.
     */
    private var newFeatures: NewFeaturesModel? = null
    /**
     * Used only for its runtime class, which tells Gson what type to build; its own field values
     * are never read.
     */
    private val defaultFeatures = NewFeaturesModel()

    /**
     * Because init triggers the fetch, every instance starts a network fetch and a parse at
     * construction.
     */
    init {
        initRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onConfigFetched(task)
            // Runs whether or not the fetch succeeded; after a failure this re-reads the
            // previously activated values.
            newFeatures = Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("newFeatures_Android"), defaultFeatures::class.java)
        }
        // This parse gives the last activated values until the completion callback parses again.
        // The toggles read whatever was produced last, and a null result leaves each toggle at its default.
        newFeatures = Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("newFeatures_Android"), defaultFeatures::class.java)
    }

    /**
     * task.result is read only on success, because Task.getResult throws when the task failed.
     */
    private fun onConfigFetched(task: Task<Boolean>) {
        if (task.isSuccessful) {
            Log.d("FireBase", "Config params updated: " + task.result)
        } else {
            Log.d("FireBase", "Config params updated: Failed")
        }
    }

    override fun isDocumentTitleEnabled(): Boolean {
        var enabled = true
        // Example: entries [{documentTitle, false}, {documentTitle, null}] give false, since a
        // null status is skipped and keeps the earlier value; no matching entry gives true.
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.documentTitle.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isBankMenuEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.bankMenu.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isSalesOfferDemoEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.salesOfferDemo.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isSolsaNixV2Enabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.solsaNixV2.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isNewInAppPurchaseEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.newInAppPurchase.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    /**
     * remoteConfig is assigned before fetchRemoteConfig uses it. setConfigSettingsAsync is not
     * awaited, so the first fetch may start before the 1800-second interval is applied.
     */
    override fun initRemoteConfig() {
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            this.setMinimumFetchIntervalInSeconds(1800L)
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        fetchRemoteConfig()
    }

    /**
     * As with the other default-true toggles, a null newFeatures or a null list returns true
     * without scanning.
     */
    override fun isSettingsUserProfileAndEStampEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.settingsUserProfileAndEStamp.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isCertificationOfPaymentEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.CertificationOfPayment.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isSetupWizardEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.setupWizard.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isAutokeyEnabled(autokeyId: Int?): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.Autokey.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isNewEmailFormEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.newEmailForm.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isSettingsBankAccountEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.settingsBankAccount.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isNewProductListEnabled(): Boolean {
        // Unlike the other toggles, this starts false and only ever flips to true. Entries
        // [{newProductList, true}, {newProductList, false}] give true, where the last-entry rule
        // elsewhere would give false; a null status or an absent list gives false.
        var enabled = false
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.newProductList.id && it.status == true) {
                enabled = true
            }
        }
        return enabled
    }

    override fun isSettingsBusinessInfoAndLogoEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.settingsBusinessInfoAndLogo.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

    override fun isInlineVatInlineDiscountEnabled(): Boolean {
        var enabled = true
        newFeatures?.newFeatureValue?.forEach {
            if (it.featureId == FeatureToggleType.inlineVatinlineDiscount.id) {
                it.status?.let { status -> enabled = status }
            }
        }
        return enabled
    }

}
