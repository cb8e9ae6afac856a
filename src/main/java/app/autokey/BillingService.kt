/*
 * Declares the billing operations behind BillingManager: querying SKU details, starting,
 * submitting and consuming purchases, and pausing or resuming listener callbacks.
 */
package app.autokey

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

interface BillingService {
    fun submitPurchases()

    fun querySkuDetails(skuType: String, skuList: List<String>, callback: SkuDetailsResponseListener)

    fun startPurchase(activity: Activity, skuDetails: SkuDetails)

    fun setBillingListener(listener: BillingListener)

    fun resume()

    fun pause()

    fun consume(element: Purchase)
}
