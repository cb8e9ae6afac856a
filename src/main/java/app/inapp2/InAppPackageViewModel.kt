/*
 * Runs an in-app package purchase from the store through to the backend subscription, and logs an
 * analytics event at each stage. The init block registers this object as the billing listener. A
 * billing connection triggers the SKU query, and launchBillingFlow needs that query's result.
 * Purchase updates pass through deduplication, then handlePurchaseSuccess stores currentPurchase
 * and calls addSubscription. refreshProfile later consumes that stored purchase. The fields
 * packageName, price and action are shared: buildPayload and handlePurchaseSuccess write them, and
 * every payload and log message reads them.
 */
package app.inapp2

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import app.autokey.AccountManager
import app.autokey.BillingListener
import app.autokey.BillingManager
import app.autokey.BillingService
import app.autokey.SessionManager
import app.common.SecureHelper
import app.handler.PayloadBuilder
import app.repository.account.AccountRepository
import app.tracking.EventTrackingManager
import viewmodel.BaseViewModel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mirovia.android.data.EventFromName
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.data.PackageId
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.SubscriptionModel
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.eventCRM.IPayloadModel
import com.mirovia.android.models.eventCRM.InAppPayload
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.inapp.InAppPackageType
import com.mirovia.android.ui.inapp.InAppViewAction

import java.util.Calendar

class InAppPackageViewModel(
    private val accountManager: AccountManager,
    private val billingManager: BillingService,
    private val accountRepository: AccountRepository,
    private val miroViaAnalyticsLogHandler: PayloadBuilder,
    private val eventTrackingManager: EventTrackingManager
) :
    BaseViewModel(),
    BillingListener {

    /**
     * Must be assigned by the caller before any payload is built, since an unset lateinit throws
     * when read.
     */
    lateinit var fromName: EventFromName
    /**
     * Recomputed on every buildPayload call; buildEmptyPayload reads it without setting it, so a
     * buildPayload call must come first.
     */
    lateinit var action: InAppViewAction
    /**
     * Default package for buildPayload and the log messages; handlePurchaseSuccess overwrites it
     * from the purchased SKU.
     */
    lateinit var packageName: InAppPackageType
    /**
     * Holds the last price passed to buildPayload or chosen in handlePurchaseSuccess (3000.0 or
     * 2100.0).
     */
    var price = 0.0

    /**
     * Stays null until the SKU query callback runs; until then launchBillingFlow does nothing.
     */
    var skuDetailsList: List<SkuDetails>? = null
    /**
     * Set only in handlePurchaseSuccess; addSubscription and refreshProfile read it with !!, so
     * they need a prior successful purchase.
     */
    var currentPurchase: Purchase? = null
        private set

    /**
     * Sent as salesId in every payload; it is -1 until the caller sets it.
     */
    var profileState: Int = -1

    val hasAccount = MutableLiveData(false)

    /**
     * Receives 0 only when a consume finishes with code 0 and a non-null token.
     */
    val resultCode = MutableLiveData<Int>()

    val subscriptionSuccess = MutableLiveData(false)

    /**
     * Purchases already dispatched, keyed by orderId for deduplication; cleared after the backend
     * accepts a subscription.
     */
    val purchases = arrayListOf<Purchase>()

    init {
        hasAccount.setValue(accountManager.isMultiCompany())
        // Registers this object for purchase, consume and connection callbacks.
        billingManager.setBillingListener(this)
    }

    /**
     * Reached when an update carries no purchases. OK, user-cancel and code 7 only stop the
     * spinner. Any other code is logged with its response code and debug message as errorMsg.
     */
    private fun handleBillingError(billingResult: BillingResult) {
        loading.setValue(false)
        when (billingResult.responseCode) {
            0 /* BillingResponseCode.OK */ -> {
            }
            1 /* BillingResponseCode.UserCanceled*/ -> {
            }
            7 /* Items already owned */ ->
                Unit
            else -> {
                val message = "=== in app metric === failed from provider : package : [ $packageName ], price : [ $price ]"
                if (SecureHelper.getInstance().isDebuggable) {
                    println(message)
                }

                val payload =
                    buildPayload(errorMsg = "billingResponse : ${billingResult.responseCode}, debugMsg: ${billingResult.debugMessage}, string: $billingResult")
                logAnalyticsEvent(
                    UserAnalyticEvents.packageFailFromProvider,
                    EventTracks.PackageFailFromProvider,
                    payload
                )
            }
        }
    }

    /**
     * Used for a pending purchase: it shows the 25001 business error and consumes the purchase.
     */
    private fun handlePurchaseError(purchase: Purchase) {
        loading.setValue(false)
        businessError.setValue(ResultWrapper.BusinessError(FlowExceptionEnum.InAppPurchase_25001))
        billingManager.consume(purchase)
    }

    /**
     * Logs provider success, then maps the first SKU to a package id and price. For example, the
     * advance SKU gives price 3000.0, packageName Advance and PackageId.Advance.
     */
    private fun handlePurchaseSuccess(purchase: Purchase) {
        val message = "=== in app metric === success from provider : package : [ $packageName ], price : [ $price ], orderId: [ ${purchase.orderId} ]"
        if (SecureHelper.getInstance().isDebuggable) {
            println(message)
        }
        val payload = buildPayload()
        logAnalyticsEvent(
            UserAnalyticEvents.packageSuccessFromProvider,
            EventTracks.PackageSuccessFromProvider,
            payload
        )

        currentPurchase = purchase

        val packageId = when (purchase.skus.firstOrNull()) {
            BillingManager.getAdvanceSku() -> {
                price = 3000.0
                packageName = InAppPackageType.Advance
                PackageId.Advance
            }

            BillingManager.getPremiumSku() -> {
                price = 2100.0
                packageName = InAppPackageType.Premium
                PackageId.Premium
            }

            else -> {
                // When the SKU matches neither product, it falls back to the package chosen
                // earlier. Any other package gives null, and the !! below throws.
                if (packageName == InAppPackageType.Advance) {
                    price = 3000.0
                    PackageId.Advance
                } else if (packageName == InAppPackageType.Premium) {
                    price = 2100.0
                    PackageId.Premium
                } else {
                    null
                }
            }
        }

        addSubscription(packageId!!, price)
    }

    /**
     * Ignores a repeated orderId and handles only the advance and premium SKUs. State 1
     * (purchased) goes to success, state 2 (pending) to error, and other states stop loading and
     * consume.
     */
    private fun onPurchaseUpdated(purchase: Purchase) {
        if (SecureHelper.getInstance().isDebuggable) {
            println("=== in app metric === on success purchases updated")
        }

        var isExists = false

        // skip purchases whose order id was already handled
        purchases.forEach {
            if (it.orderId == purchase.orderId) {
                isExists = true
                // This return acts like continue: the scan goes on, but the flag stays true.
                return@forEach
            }
        }

        if (isExists) {
            return
        }

        // Recorded before dispatch, so a repeat callback for this order is skipped even while the
        // backend request is still running.
        purchases.add(purchase)

        when (purchase.skus.firstOrNull()) {
            BillingManager.getAdvanceSku(), BillingManager.getPremiumSku() -> {
                when (purchase.purchaseState) {
                    1 /* Purchased */ -> {
                        handlePurchaseSuccess(purchase)
                    }
                    2 /* Pending */ -> {
                        handlePurchaseError(purchase)
                    }
                    else -> {
                        loading.setValue(false)
                        billingManager.consume(purchase)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Sends the purchase's orderId as transactionId and its purchaseToken as receiptData, with the
     * current time as transactionDate. The second block logs success, publishes the result and
     * resets deduplication.
     */
    private fun addSubscription(packageId: PackageId, amount: Double) {
        val message = "=== in app metric === request to mirovia : package : [ $packageName ], price : [ $amount ]"
        if (SecureHelper.getInstance().isDebuggable) {
            println(message)
        }

        val payload = buildPayload(price = amount)
        logAnalyticsEvent(
            UserAnalyticEvents.packageRequestToMiroVia,
            EventTracks.PackageRequestToMiroVia,
            payload
        )

        launch(
            {
                // currentPurchase must still be set here, because the model is built inside the
                // launched block.
                val model = SubscriptionModel(
                    newPackageId = packageId,
                    transactionDate = Calendar.getInstance(),
                    transactionId = currentPurchase!!.orderId,
                    receiptData = currentPurchase!!.purchaseToken,
                    price = amount
                )
                accountRepository.addSubscription(model)
            },
            { success ->
                val successMessage = "=== in app metric === success from mirovia : package : [ $packageName ], price : [ $amount ]"
                if (SecureHelper.getInstance().isDebuggable) {
                    println(successMessage)
                }

                val payload = buildPayload(price = amount)
                logAnalyticsEvent(
                    UserAnalyticEvents.packageSuccessFromMiroVia,
                    EventTracks.PackageSuccessFromMiroVia,
                    payload
                )

                subscriptionSuccess.setValue(success)
                // After clearing, a later callback with the same orderId would be processed again.
                purchases.clear()
            },
            function = "subscription"
        )
    }

    /**
     * Queries both SKUs as INAPP products. The callback ignores the result code and stores
     * whatever list it gets, possibly null.
     */
    private fun querySkuDetails() {
        val skuList = ArrayList<String>().apply {
            add(BillingManager.getPremiumSku())
            add(BillingManager.getAdvanceSku())
        }
        billingManager.querySkuDetails(BillingClient.SkuType.INAPP, skuList) { _, skus ->
            loading.setValue(false)
            this.skuDetailsList = skus
        }
    }

    fun logAnalyticsEvent(
        crmEventId: UserAnalyticEvents,
        firebaseEvent: EventTracks,
        payload: IPayloadModel
    ) {
        // Sends the CRM event by its value with the payload, and sends the tracking event
        // separately.
        miroViaAnalyticsLogHandler.logEvent(crmEventId.value, payload)
        eventTrackingManager.trackEvent(firebaseEvent)
    }

    fun launchBillingFlow(sku: String, activity: Activity) {
        // Takes the last matching details. If nothing matches, loading is never set and no flow
        // starts.
        val skuDetails = skuDetailsList?.lastOrNull {
            (it.sku == sku)
        }
        skuDetails?.let {
            loading.setValue(true)
            billingManager.startPurchase(activity, it)
        }
    }

    // region payload builder
    fun buildPayload(
        packageName: InAppPackageType = this.packageName,
        price: Double = this.price,
        errorMsg: String = ""
    ): IPayloadModel {
        // Besides building the payload, it writes packageName and price back to the fields and
        // recomputes action, so later default calls reuse them; for example, buildPayload(price =
        // amount) updates this.price.
        val user = miroViaAnalyticsLogHandler.userPayload()
        // Renew when accountManager.isMultiCompany() returns true, otherwise Register.
        action = if (accountManager.isMultiCompany())
            InAppViewAction.Renew
        else InAppViewAction.Register
        this.packageName = packageName
        this.price = price
        val payload = InAppPayload.create(
            userPayloadModel = user,
            fromName = fromName,
            action = action.code,
            salesId = profileState,
            buyPackage = packageName.code,
            buyPrice = price,
            errorMessage = errorMsg
        )

        return payload
    }

    /**
     * Reuses the user, fromName, action and salesId but sends a blank package and a 0.0 price. It
     * leaves the fields unchanged.
     */
    fun buildEmptyPayload(): IPayloadModel {
        val user = miroViaAnalyticsLogHandler.userPayload()
        return InAppPayload.create(
            userPayloadModel = user,
            fromName = fromName,
            action = action.code,
            salesId = profileState,
            buyPackage = "",
            buyPrice = 0.0,
            errorMessage = ""
        )
    }
    // endregion

    override fun onConsumeFinished(purchaseToken: String?, sku: String?, responseCode: Int?) {
        // A null code is ignored; only code 0 with a token is published.
        if (responseCode == null) {
            return
        }

        if (responseCode == 0 && purchaseToken != null) {
            resultCode.setValue(responseCode)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        // A null or empty list goes to error handling. Otherwise each purchase is handled in list
        // order.
        if (purchaseList.isNullOrEmpty()) {
            handleBillingError(billingResult)
        }
        purchaseList?.forEach {
            onPurchaseUpdated(it)
        }
    }

    override fun onBillingConnected() {
        // The SKU list can only be fetched after the billing connection exists.
        querySkuDetails()
    }

    fun refreshProfile() {
        loading.setValue(true)
        accountManager.refreshProfile(object : SessionManager.ProfileCallback {
            override fun onError(exception: FlowException?) {
                loading.setValue(false)
            }

            override fun onSuccess(mode: ProfileMode, model: MeModel?) {
                loading.setValue(false)
                // The purchase is consumed only after the profile refresh succeeds. On error the
                // spinner stops and the purchase stays unconsumed.
                billingManager.consume(currentPurchase!!)
            }
        })
    }
}
