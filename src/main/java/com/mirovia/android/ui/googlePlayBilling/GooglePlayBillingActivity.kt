/*
 * Shows the in-app package pages in a swipeable pager and takes a one-time Google Play purchase
 * through server registration and consumption. onCreate checks the session and the company's
 * current package, builds two or three pages and registers the activity as billing listener. Once
 * billing connects, SKU details for the premium and advance products are fetched.
 * onPremiumBuyRequested and onBuyRequested start a purchase with the matching SkuDetails, and a
 * purchased item is registered with the account service, the profile refreshed and the purchase
 * consumed; an OK consume closes the activity with RESULT_OK. The loading dialog is shared state
 * that each ending path dismisses and sets to null.
 */
package com.mirovia.android.ui.googlePlayBilling

import app.handler.ProfileProvider
import alertdialog.StringCallback
import alertdialog.LoadingDialog
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mirovia.android.R
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.PackageId
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.shared.AlertConfirmForeLogout
import com.mirovia.android.ui.shared.BaseActivity
import app.inapp.InAppAdvanceFragment
import app.inapp.InAppBasicFragment
import app.inapp.InAppPremiumFragment
import org.koin.android.ext.android.get
import app.autokey.AccountManager
import app.autokey.BillingService
import app.autokey.BillingListener
import app.autokey.BillingManager
import app.autokey.CrashlyticsLogger
import app.autokey.SessionManager
import app.autokey.AppPreferences
import app.tracking.EventTrackingManager

class GooglePlayBillingActivity : BaseActivity(), BillingListener,
    InAppPremiumFragment.OnInAppPremiumListener, InAppAdvanceFragment.OnInAppAdvanceListener {

    /**
     * Pages in display order. Its size, two or three, decides whether the third indicator is
     * shown, and page positions index into indicators.
     */
    private var fragments = emptyArray<Fragment>()
    /**
     * Assigned only after both onCreate guards pass. It always holds three dots, so with two pages
     * only positions 0 and 1 are ever marked.
     */
    private lateinit var indicators: Array<ImageView>
    private var indicator1: ImageView? = null
    private var indicator2: ImageView? = null
    private var indicator3: ImageView? = null
    /**
     * Null until the SKU query answers; the buy handlers do nothing while it is null or lacks the
     * requested SKU.
     */
    private var skuDetails: List<SkuDetails>? = null
    private lateinit var viewPager: ViewPager
    /**
     * Set in onPurchasesUpdated before addSubscription reads its order id and token, and read
     * again when the purchase is consumed after the profile refresh.
     */
    private var currentPurchase: Purchase? =null
    /**
     * Each service is resolved from Koin on first use, so nothing is looked up until a method
     * touches it.
     */
    private val userSession: AppPreferences by lazy { get() }
    private val meService: ProfileProvider by lazy { get() }
    private val purchaseService: AccountManager by lazy { get() }
    private var progressDialog: LoadingDialog? = null
    private val alertService: StringCallback by lazy { get() }
    private val errorHandler: CrashlyticsLogger by lazy { get() }
    private val eventTracker: EventTrackingManager by lazy { get() }
    private val billingClient: BillingService by lazy { get() }

    override fun onBillingConnected() = queryInAppSkus()

    private fun queryInAppSkus() {
        val inAppSkuList = mutableListOf<String>()
        inAppSkuList.add(BillingManager.getPremiumSku())
        inAppSkuList.add(BillingManager.getAdvanceSku())
        // The callback's first argument is not read: whatever list arrives replaces skuDetails,
        // and any loading dialog is closed.
        billingClient.querySkuDetails(BillingClient.SkuType.INAPP, inAppSkuList) { _, skuDetailsList ->
            progressDialog?.dismiss()
            progressDialog = null
            skuDetails = skuDetailsList
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A null or empty update has nothing to register, so the dialog is closed here; otherwise
        // it stays up until a later step dismisses it.
        if (purchases.isNullOrEmpty()) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        purchases?.forEach { purchase ->
            val sku = purchase.skus.firstOrNull()
            // Only the first SKU of each purchase is compared, and purchases for any other product
            // are skipped without being consumed.
            if (sku == BillingManager.getPremiumSku() || sku ==BillingManager.getAdvanceSku()) {
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        currentPurchase = purchase
                        // Advance at 3000.0 is the default, and only a premium first SKU switches
                        // it: a purchase whose first SKU equals getPremiumSku() registers
                        // PackageId.Premium with cost 2100.0.
                        var packageId = PackageId.Advance
                        var cost = 3000.0
                        if (purchase.skus.firstOrNull() == BillingManager.getAdvanceSku()) {
                            packageId = PackageId.Advance
                            cost = 3000.0
                        } else if (purchase.skus.firstOrNull() == BillingManager.getPremiumSku()) {
                            packageId = PackageId.Premium
                            cost = 2100.0
                        }
                        addSubscription(packageId, cost)
                    }
                    // For a pending purchase the dialog is closed, the in_app_alert_failed_25001
                    // message is shown and logged, and consume is requested without any
                    // registration.
                    Purchase.PurchaseState.PENDING -> {
                        progressDialog?.dismiss()
                        progressDialog = null
                        showError(FlowException(getString(R.string.in_app_alert_failed_25001)), true)
                        billingClient.consume(purchase)
                    }
                    else -> {
                        progressDialog?.dismiss()
                        progressDialog = null
                        billingClient.consume(purchase)
                    }
                }
            }
        }
    }

    /**
     * Only an OK result code ends the screen with RESULT_OK; any other code, or null, leaves it
     * open.
     */
    override fun onConsumeFinished(purchase: String?, sku: String?, billingResult: Int?) {
        if (billingResult == BillingClient.BillingResponseCode.OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_play_billing)
        // Without a login the forced-logout screen is started in a new task and setup stops, so no
        // views, pages or billing listener are set.
        if(!userSession.isUserLoggedIn) {
            val intent = Intent(this, AlertConfirmForeLogout::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            return
        }
        indicator1 = findViewById(R.id.pager_indicator_image_1)
        indicator2 = findViewById(R.id.pager_indicator_image_2)
        indicator3 = findViewById(R.id.pager_indicator_image_3)
        indicators = arrayOf(indicator1!!, indicator2!!, indicator3!!)

        viewPager = findViewById(R.id.view_pager)

        // The company's current package decides which pages appear; a missing profile,
        // subscription or package id also sends the user to the forced-logout screen.
        val packageId = meService.getMe()?.companySubscription?.packageId
        if(packageId == null) {
            val intent = Intent(this, AlertConfirmForeLogout::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            return
        }
        // Advance and UnlimitedKBank companies are not offered the Premium page
        fragments = if (packageId == PackageId.Advance || packageId == PackageId.UnlimitedKBank ) {
            arrayOf(InAppBasicFragment.newInstance(),
                InAppAdvanceFragment.newInstance())
        } else {
            arrayOf(InAppBasicFragment.newInstance(),
                InAppPremiumFragment.newInstance(),
                InAppAdvanceFragment.newInstance())
        }
        // Two pages means the Premium page was left out, so the third dot is hidden.
        if (fragments.size == 2) {
            indicator3?.visibility = View.GONE
        }

        val adapter =
            BillingPagerAdapter(supportFragmentManager, fragments, packageId, purchaseService.isSynced()


            )
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // nothing
            }

            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // nothing
            }
        })

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        // Registered last, only after both guards pass; the billing connection then calls
        // onBillingConnected, which starts the SKU query.
        billingClient.setBillingListener(this)
    }

    /**
     * Serves the instances built in onCreate rather than creating new ones, passing the package
     * and subscription flag to each known page type before returning it.
     */
    inner class BillingPagerAdapter(fragmentManager: FragmentManager,
                                    private val fragments: Array<Fragment>,
                                    private val packageId: PackageId,
                                    private val hasSubscription: Boolean) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount() = fragments.size

        override fun getItem(position: Int): Fragment {
            val fragment = fragments[position]
            when (fragment) {
                is InAppBasicFragment -> {
                    fragment.setPackage(packageId, hasSubscription)
                }
                is InAppPremiumFragment -> {
                    fragment.setPackage(packageId, hasSubscription)
                }
                is InAppAdvanceFragment -> {
                    fragment.setPackage(packageId, hasSubscription)
                }
            }
            return fragment
        }

    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = getString(R.string.in_app_package)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Resets all three dots, then marks the selected one; position comes from the pager, so it
     * stays below fragments.size.
     */
    private fun updateIndicators(position: Int) {
        for (indicator in indicators) {
            indicator.setImageResource(R.drawable.new_sign_up_wizard_pager_indicator_inactive)
        }
        indicators[position].setImageResource(
            R.drawable.in_app_pager_indicator_active

        )
    }

    /**
     * Tracks the same event whichever package was bought, then registers the order id, token,
     * package and cost. Only if the server reports a subscription is the profile refreshed and the
     * purchase consumed, and the consume result then reaches onConsumeFinished.
     */
    private fun addSubscription(packageId: PackageId, cost: Double) {
        eventTracker.trackEvent(EventTracks.AdvanceInAppPurchase)
        purchaseService.registerPurchase(packageId, currentPurchase!!.orderId, currentPurchase!!.purchaseToken, cost, object : SessionManager.SubscriptionCallback {
            override fun onSuccess(hasSubscription: Boolean) {
                if (hasSubscription) {
                    purchaseService.refreshProfile(object : SessionManager.ProfileCallback {
                        override fun onSuccess(profileMode: ProfileMode, me: MeModel?) {
                            progressDialog?.dismiss()
                            progressDialog = null
                            billingClient.consume(currentPurchase!!)
                        }
                        override fun onError(exception: FlowException?) {
                            // The first call only logs a fixed message (canRetry false). The
                            // second shows the callback's message to the user and logs it too.
                            showError(FlowException("Get Profile Error"), false)
                            showError(exception!!, true)
                        }
                    })
                } else {
                    // Registration succeeded but reported no subscription: a fixed message is
                    // logged, and the contact-support text is shown and logged.
                    showError(FlowException("AddSubscription Error"), false)
                    showError(FlowException(getString(R.string.alert_contact_support_details)), true)
                }
            }
            override fun onError(exception: FlowException?) {
                showError(exception!!, true)
            }
        })
    }


    /**
     * Always closes the dialog and logs the exception; canRetry only decides whether the message
     * is also shown through alertService.
     */
    private fun showError(exception: FlowException, canRetry: Boolean) {
        progressDialog?.dismiss()
        progressDialog = null
        if (canRetry) {
            alertService.accept(exception.localizedMessage)
        }
        errorHandler.logException(exception)
    }

    /**
     * Takes the premium entry from the last SKU query. If there is none, nothing happens and no
     * dialog appears; otherwise the dialog stays up until onPurchasesUpdated or a later step
     * closes it.
     */
    override fun onPremiumBuyRequested() {
        var skuDetail: SkuDetails? = null
        skuDetails?.forEach {
            if (it.sku == BillingManager.getPremiumSku()) {
                skuDetail = it
            }
        }
        if (skuDetail != null) {
            progressDialog = LoadingDialog.show(this)
            billingClient.startPurchase(this, skuDetail!!)
        }
    }

    /**
     * Same as onPremiumBuyRequested, but for the advance SKU.
     */
    override fun onBuyRequested() {
        var skuDetail: SkuDetails? = null
        skuDetails?.forEach {
            if (it.sku == BillingManager.getAdvanceSku()) {
                skuDetail = it
            }
        }
        if (skuDetail != null) {
            progressDialog = LoadingDialog.show(this)
            billingClient.startPurchase(this, skuDetail!!)
        }
    }

}
