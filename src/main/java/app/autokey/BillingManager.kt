/*
 * Wraps a Play Billing client for one-time purchases. It connects on demand, loads owned
 * purchases, reports them to a BillingListener, registers them with the account manager and then
 * consumes them. Every client call goes through runWhenConnected, which runs the call at once or
 * after a new successful setup. Purchases from queries and from the purchase flow both enter
 * through onPurchasesUpdated, which fills the shared purchases list. The paused flag silences
 * listener callbacks between pause and resume, and purchaseTokens stops a purchase from being
 * consumed twice. submitPurchases acts only on purchases already collected, so it has effect only
 * after a query or a purchase flow has filled that list.
 */
package app.autokey

import alertdialog.StringCallback
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.mirovia.android.R
import com.mirovia.android.data.PackageId
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.base.service.FlowException

class BillingManager(
    private val mContext: Context,
    private val mAccountManager: AccountManager,
    private val mAlertError: StringCallback,
    private val mCrashlyticsLogManager: CrashlyticsLogger
) : PurchasesUpdatedListener, BillingService {
    /**
     * The client is built with this class as its purchases listener, so every purchase flow result
     * arrives at onPurchasesUpdated.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build()
    /**
     * Holds the purchases collected since the last successful query. Only handlePurchaseQuery
     * clears it, so flow results are appended to the queried purchases.
     */
    private var purchases: MutableList<Purchase> = mutableListOf()
    /**
     * Maps each purchase token passed to consume to its first SKU, or to null. Entries are never
     * removed, so this instance consumes a token at most once and can report its SKU when the
     * async result arrives.
     */
    private val purchaseTokens: MutableMap<String, String?> = mutableMapOf()
    private var responseCode: Int = -1
    /**
     * True only between a successful setup and a disconnect. runWhenConnected reads it to decide
     * whether to start a new connection.
     */
    private var connected = false
    private var listener: BillingListener? = null
    /**
     * While true, listener callbacks are skipped, and results with code 0 are dropped without
     * being added to purchases.
     */
    private var paused = false

    override fun resume() {
        paused = false
    }

    /**
     * Shared entry for the purchase flow and for query results replayed by handlePurchaseQuery.
     * Code 0 appends the given purchases and passes the whole collected list to the listener.
     * Codes 1 and 7 pass null without any error. Any other code logs a failure without an alert
     * and passes null.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchaseList: MutableList<Purchase>?) {
        when (result.responseCode) {
            0 -> {
                if (!paused) {
                    purchaseList?.forEach { purchase ->
                        addPurchase(purchase)
                    }
                    listener?.onPurchasesUpdated(result, purchases)
                }
            }
            1, 7 -> {
                if (!paused) {
                    listener?.onPurchasesUpdated(result, null)
                }
            }
            else -> {
                if (!paused) {
                    showError(mContext.getString(R.string.in_app_alert_failed), false)
                    listener?.onPurchasesUpdated(result, null)
                }
            }
        }
    }

    /**
     * The outcome of the flow does not come back here; it arrives through onPurchasesUpdated.
     */
    override fun startPurchase(activity: Activity, skuDetails: SkuDetails) {
        runWhenConnected(Runnable { launchBillingFlow(skuDetails, this, activity) })
    }

    private fun launchBillingFlow(skuDetails: SkuDetails, u: BillingManager, activity: Activity) {
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        u.billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Always starts a new connection, even when already connected. On a successful setup it tells
     * the listener and loads the owned purchases.
     */
    override fun setBillingListener(listener: BillingListener) {
        this.listener = listener
        startConnection(Runnable {
            this.onServiceConnected(this)
        })
    }

    override fun pause() {
        paused = true
    }

    /**
     * The token is recorded before the async consume starts. A repeated call with the same token
     * therefore does nothing, whether the first consume is still pending or has finished with any
     * result.
     */
    override fun consume(element: Purchase) {
        if (!purchaseTokens.containsKey(element.purchaseToken)) {
            purchaseTokens[element.purchaseToken] = element.skus.firstOrNull()
            this.runWhenConnected(Runnable {
                this.consumePurchaseInternal(element, this, ConsumeResponseListener { billingResult, purchaseToken: String ->
                    this.notifyConsumeResult(this, billingResult, purchaseToken)
                }) })
        }
    }

    /**
     * Registers only the first collected purchase. Its first SKU picks the package and amount: the
     * premium SKU gives Premium and 2100.0, while the advance SKU, any other SKU or no SKU gives
     * Advance and 3000.0. The purchase is consumed only after registration reports isPremium true
     * and the profile refresh succeeds. An error in either step ends the chain with no callback.
     */
    override fun submitPurchases() {
        if (purchases.isNotEmpty()) {
            val sUser = purchases.first()
            var sUserPack = PackageId.Advance
            var amount = 3000.0

            val productId = sUser.skus.firstOrNull()
            if (productId == premiumSkuId) {
                sUserPack = PackageId.Premium
                amount = 2100.0
            } else if (productId == advanceSkuId) {
                sUserPack = PackageId.Advance
                amount = 3000.0
            }

            mAccountManager.registerPurchase(sUserPack, sUser.orderId, sUser.purchaseToken, amount, object :
                SessionManager.SubscriptionCallback {
                override fun onSuccess(isPremium: Boolean) {
                    if (isPremium) {
                        mAccountManager.refreshProfile(object : SessionManager.ProfileCallback {
                            override fun onSuccess(mode: com.mirovia.android.data.ProfileMode, model: MeModel?) {
                                this@BillingManager.consume(sUser)
                            }
                            override fun onError(err: FlowException?) {}
                        })
                    }
                }
                override fun onError(err: FlowException?) {}
            })
        } else if (!paused) {
            listener?.onConsumeFinished(null, null, null)
        }
    }

    /**
     * Waits for a connection; the result goes to the callback unchanged.
     */
    override fun querySkuDetails(type: String, skuList: List<String>, callback: SkuDetailsResponseListener) {
        runWhenConnected(Runnable { querySkuDetailsInternal(skuList, type, this, callback) })
    }

    private fun querySkuDetailsInternal(
        skuList: List<String>,
        type: String,
        u: BillingManager,
        callback: SkuDetailsResponseListener
    ) {
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(skuList)
            setType(type)
        }
        u.billingClient.querySkuDetailsAsync(params.build()) { result, details ->
            this.notifySkuDetails(callback, result, details)
        }
    }

    private fun notifySkuDetails(
        callback: SkuDetailsResponseListener,
        result: BillingResult,
        details: MutableList<SkuDetails>?
    ) {
        callback.onSkuDetailsResponse(result, details)
    }

    private fun consumePurchaseInternal(
        element: Purchase,
        u: BillingManager,
        callback: ConsumeResponseListener
    ) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(element.purchaseToken)
            .build()
        u.billingClient.consumeAsync(consumeParams, callback)

    }

    /**
     * Looks up the SKU that consume recorded for this token, so the listener gets the SKU, the
     * token and the response code together.
     */
    private fun notifyConsumeResult(
        u: BillingManager,
        result: BillingResult,
        token: String
    ) {
        if (!u.paused) {
            u.listener?.onConsumeFinished(u.purchaseTokens[token], token, result.responseCode)
        }
    }

    // --- Billing flow helpers ---

    /** Start connection to Play Service. */
    fun startConnection(onConnected: Runnable?) {
        // Only setup code 0 marks the client connected and runs onConnected. With any other code
        // the action is dropped and connected keeps its current value.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == 0) {
                    connected = true
                    onConnected?.run()
                }
                try {
                    responseCode = result.responseCode
                } catch (e: Exception) {
                    showError("Cannot connect to Google Play", true)
                }
            }

            // Clearing connected makes the next runWhenConnected call start a new connection.
            override fun onBillingServiceDisconnected() {
                connected = false
                showError("Google Play service disconnected", true)
            }
        })
    }

    /** Query in-app purchases from Google Play. */
    fun queryInAppPurchases() {
        runWhenConnected(Runnable { fetchPurchases(this) })
    }

    /** Query in-app purchases from Google Play. */
    private fun fetchPurchases(u: BillingManager) {
        // queryPurchases returns its result directly, unlike the async billing calls elsewhere in
        // this class.
        val result = u.billingClient.queryPurchases("inapp")
        if (result.responseCode != 0) {
            handlePurchaseQuery(result)
            return
        }
        handlePurchaseQuery(result)
    }

    /** Handle the result of an in-app purchases query. */
    private fun handlePurchaseQuery(result: Purchase.PurchasesResult) {
        // A non-zero code alerts the user and leaves purchases unchanged.
        if (billingClient == null || result?.responseCode != 0) {
            val errorMsg = mContext.getString(R.string.alert_contact_support_details)
            showError(errorMsg, true)
            return
        }
        // Clearing first stops repeated queries from duplicating entries. The results are then
        // replayed through onPurchasesUpdated, which applies the paused rule to them as well.
        purchases.clear()
        onPurchasesUpdated(result.billingResult, result.purchasesList)
    }

    /** add to purchase list. */
    private fun addPurchase(p: Purchase) {
        purchases.add(p)
    }

    /** Run the action now if connected, otherwise once the connection is set up. */
    fun runWhenConnected(action: Runnable) {
        // Each call made while disconnected starts its own connection attempt. The action runs
        // only if that setup returns code 0.
        if (connected) {
            action.run()
        } else {
            startConnection(action)
        }
    }

    /**
     * Runs after the connection opened by setBillingListener. The purchase query still runs while
     * paused, but onPurchasesUpdated then drops its results.
     */
    private fun onServiceConnected(u: BillingManager) {
        if (!u.paused) {
            u.listener?.onBillingConnected()
        }
        queryInAppPurchases()
    }

    /** show error. */
    fun showError(message: String, alertUser: Boolean) {
        // Every error goes to the crash logger; only alertUser true also shows it through
        // mAlertError.
        if (alertUser) {
            mAlertError.accept(message)
        }
        mCrashlyticsLogManager.logException(Exception(message))
    }

    companion object {
        /**
         * submitPurchases compares the first SKU of a purchase with these ids to pick the package.
         */
        fun getPremiumSku(): String = premiumSkuId
        fun getAdvanceSku(): String = advanceSkuId

        private val premiumSkuId = "com.mirovia.android.norenew.premium"
        private val advanceSkuId = "com.mirovia.android.norenew.advance"
    }
}
