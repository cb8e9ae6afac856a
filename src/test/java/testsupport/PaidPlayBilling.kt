package testsupport

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.autokey.BillingManager
import app.autokey.BillingService
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONObject
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import java.util.UUID

/**
 * Google Play's billing service as a paying user's phone has it; tests only. Without a Play Store the library's own
 * client answers BILLING_UNAVAILABLE, so nothing can be bought: [install] puts this double in place of that client
 * inside each BillingManager the app's Koin builds. Every product asked for is on sale, a purchase is paid at once,
 * and what is bought stays [owned] until the app consumes it.
 */
class PaidPlayBilling : BillingClient() {
    private lateinit var buyer: PurchasesUpdatedListener
    private val main = Handler(Looper.getMainLooper())
    val owned = mutableListOf<Purchase>()

    /** Installs this Play in the app: the BillingService Koin hands out is a BillingManager talking to it. */
    fun install() = loadKoinModules(module(override = true) {
        factory<BillingService> {
            BillingManager(get(), get(), get(), get()).also { manager ->
                buyer = manager
                BillingManager::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(manager, this@PaidPlayBilling)
            }
        }
    })

    /** A purchase of the product, paid and owned; or, [pending], one whose payment has not come in yet (state 4). */
    fun paidFor(sku: String, pending: Boolean = false): Purchase = Purchase(JSONObject().put("orderId", "GPA.${UUID.randomUUID()}")
        .put("productId", sku).put("purchaseToken", "receipt-${UUID.randomUUID()}").put("purchaseState", if (pending) 4 else 0)
        .toString(), "signature").also { owned += it }

    private fun answer(code: Int = BillingResponseCode.OK) = BillingResult.newBuilder().setResponseCode(code).build()

    override fun startConnection(listener: BillingClientStateListener) {
        main.post { listener.onBillingSetupFinished(answer()) }
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skusList.map { SkuDetails(JSONObject().put("productId", it).put("type", params.skuType).toString()) }
        main.post { listener.onSkuDetailsResponse(answer(), details.toMutableList()) }
    }

    /** The user pays in Play's sheet; zzj() is billing 4.0.0's list of the SkuDetails the flow was launched for. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val purchase = paidFor(params.zzj().first().sku)
        main.post { buyer.onPurchasesUpdated(answer(), mutableListOf(purchase)) }
        return answer()
    }

    override fun queryPurchases(skuType: String) = Purchase.PurchasesResult(answer(), owned.toList())

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        // Play consumes only what is paid for.
        val paid = owned.removeIf { it.purchaseToken == params.purchaseToken && it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val code = if (paid) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { listener.onConsumeResponse(answer(code), params.purchaseToken) }
    }

    override fun isReady() = true
    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun endConnection() = Unit
    override fun isFeatureSupported(feature: String) = answer()
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = Unit
    override fun launchPriceChangeConfirmationFlow(activity: Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener) = Unit
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) = Unit
    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) = Unit
}
