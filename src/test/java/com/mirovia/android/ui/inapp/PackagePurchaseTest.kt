/*
 * Checks package purchases against a StubServer and, in all but the first test, a PaidPlayBilling
 * installed before sign-in. signedIn stores the owner's token, and heldPackage uses it to read the
 * package id and expiry the server holds. packageScreen and pager build the two purchase screens
 * and idle the main looper so their posted work runs. After a purchase the server should hold the
 * expected package with an expiry 365 days on, and Play should own nothing, meaning the purchase
 * was consumed. A pending or missing payment leaves package 63 in place.
 */
package com.mirovia.android.ui.inapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.autokey.BillingManager
import app.inapp.InAppAdvanceFragment
import app.inapp.InAppPremiumFragment
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.googlePlayBilling.GooglePlayBillingActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.PaidPlayBilling
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner
import java.time.LocalDate

/**
 * Packages bought through Google Play, from the side menu's package item, Settings and the older package pager. Without
 * a Play Store nothing is bought; a test's paid Play lets the app register the purchase, reload the profile and consume it.
 */
@RunWith(RobolectricTestRunner::class)
class PackagePurchaseTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /**
     * Set by signedIn and read by heldPackage, so each test must call signedIn before it checks
     * what the server holds.
     */
    private var token = ""

    private fun signedIn(): MainActivity {
        token = server.registerOwner()
        return Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
    }

    /** The company's package id and expiry date (yyyy-MM-dd) as the server holds them. */
    private fun heldPackage(): Pair<Int, String> {
        val held = JSONObject(server.call("GET", "/users/me", token = token).second).getJSONObject("data").getJSONObject("companySubscription")
        // take(10) keeps the first ten characters, the yyyy-MM-dd date, so any time part is
        // dropped before the comparison with yearFromToday.
        return held.getInt("packageId") to held.getString("expirationDate").take(10)
    }

    private fun packageScreen(main: MainActivity): Activity {
        // Takes the intent that main started for a result, from the drawer item or from
        // package_select, and builds the package screen from it.
        val screen = Robolectric.buildActivity(InAppPackageActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        ShadowLooper.idleMainLooper()
        return screen
    }

    private fun pager(main: MainActivity): GooglePlayBillingActivity {
        val pager = Robolectric.buildActivity(GooglePlayBillingActivity::class.java, Intent(main, GooglePlayBillingActivity::class.java)).setup().get()
        // Moving to page 2 before idling attaches the fragments that buyOn later looks up.
        pager.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        ShadowLooper.idleMainLooper()
        return pager
    }

    private inline fun <reified T : Fragment> GooglePlayBillingActivity.buyOn() =
        supportFragmentManager.fragments.filterIsInstance<T>().single().requireView().findViewById<Button>(R.id.in_app_buy_button)

    /**
     * Expected expiry of a package bought today: 365 days later, in the yyyy-MM-dd form that
     * LocalDate.toString gives.
     */
    private val yearFromToday get() = LocalDate.now().plusDays(365).toString()

    @Test
    fun withoutGooglePlayNothingIsBought() {
        val main = signedIn()
        main.drawer.setSelection(1001L, true)
        val screen = packageScreen(main)
        val buy = screen.findViewById<Button>(R.id.buy_button)
        assertEquals(main.getString(R.string.buy_package), buy.text)
        buy.performClick()

        val pager = pager(main)
        pager.buyOn<InAppPremiumFragment>().performClick()
        // Five rounds of idling plus a 100 ms sleep give asynchronous work about half a second.
        // Neither screen should finish within it.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        assertFalse(screen.isFinishing || pager.isFinishing)
        // With no Play Store the server still holds package 63.
        assertEquals(63, heldPackage().first)
    }

    @Test
    fun thePackageItemBuysPremium() {
        // Installed before signedIn, so the paid Play is in place when the app first reaches
        // billing.
        val play = PaidPlayBilling().apply { install() }
        val main = signedIn()
        main.drawer.setSelection(1001L, true)
        val screen = packageScreen(main)
        screen.findViewById<View>(R.id.premium_option).performClick()
        screen.findViewById<View>(R.id.buy_button).performClick()

        awaitMain { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Buying through premium_option is expected to register package 76, expiring a year from
        // today.
        assertEquals(76 to yearFromToday, heldPackage())
        // An empty owned list shows the purchase was consumed after the server registered it.
        assertTrue(play.owned.isEmpty())
    }

    @Test
    fun aPaymentStillPendingBuysNothing() {
        val play = PaidPlayBilling().apply { install() }
        // Recorded as paid but pending before sign-in, so the package screen meets it when it
        // opens.
        play.paidFor(BillingManager.getPremiumSku(), pending = true)
        val main = signedIn()
        main.drawer.setSelection(1001L, true)
        val screen = packageScreen(main)

        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        assertFalse(screen.isFinishing)
        assertEquals(63, heldPackage().first)
        // The pending purchase is neither registered nor consumed, so Play still owns it.
        assertEquals(1, play.owned.size)
    }

    @Test
    fun theOlderPagerBuysAdvance() {
        val play = PaidPlayBilling().apply { install() }
        val pager = pager(signedIn())
        pager.buyOn<InAppAdvanceFragment>().performClick()

        awaitMain { pager.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pager).resultCode)
        assertEquals(60 to yearFromToday, heldPackage())
        assertTrue(play.owned.isEmpty())
    }

    @Test
    fun aPurchasePlayStillHoldsIsRegisteredWhenBillingReconnects() {
        val play = PaidPlayBilling().apply { install() }
        // The purchase exists before the app starts, so no buy click is needed later in this test.
        play.paidFor(BillingManager.getAdvanceSku())
        val main = signedIn()
        main.drawer.setSelection(1003L, true)
        ShadowLooper.idleMainLooper()
        val packageName = { main.findViewById<TextView>(R.id.package_name_text_view).text.toString() }
        // Before registration, the drawer item's package name shows the expired_package_name text.
        assertEquals(main.getString(R.string.expired_package_name), packageName())
        main.findViewById<View>(R.id.package_select).performClick()
        val screen = packageScreen(main)

        // Opening the package screen is enough: it finishes after the held purchase is registered
        // as package 60 and consumed.
        awaitMain { screen.isFinishing }
        assertEquals(60 to yearFromToday, heldPackage())
        assertTrue(play.owned.isEmpty())
        // Selecting the item again reloads the page, so the name now reads Advance.
        main.drawer.setSelection(1003L, true)
        ShadowLooper.idleMainLooper()
        assertEquals("Advance", packageName())
    }
}
