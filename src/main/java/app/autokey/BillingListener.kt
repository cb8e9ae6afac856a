package app.autokey

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Receives BillingManager's results: connection ready, purchases updated and consume finished.
 */
interface BillingListener {
    fun onBillingConnected()

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)

    fun onConsumeFinished(purchaseToken: String?, sku: String?, responseCode: Int?)
}
