/*
 * Signs an owner into the main activity against a stub server and waits for the bottom sheet
 * tagged "showJalroTix" on the dashboard. It checks the sheet's title, that its contact button
 * starts a dial intent, and that its buy button starts InAppPackageActivity. After the sheet is
 * dismissed, leaving and reopening the dashboard must not show it again. The server lives for the
 * whole class, and its URL goes into a system property as in the other UI tests.
 */
package app.jalrotix

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.inapp.InAppPackageActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** The dashboard offers the sales demo once a day, with the CDN's texts, a call and a buy button. */
@RunWith(RobolectricTestRunner::class)
class JalroTixBottomSheetTest {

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

    @Test
    fun theOfferShowsOnceADayAndItsButtonsCallAndBuy() {
        server.registerOwner()
        val app = RuntimeEnvironment.getApplication()
        val dialer = ComponentName("phone.example", "phone.example.Dialer")
        // Registers an activity that answers ACTION_DIAL for tel: URIs, so a dial intent resolves
        // to an activity as it would on a phone.
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        // Looked up by tag each time; null while the sheet is not shown.
        fun sheet() = main.supportFragmentManager.findFragmentByTag("showJalroTix") as JalroTixBottomSheet?

        awaitMain { sheet()?.view != null }
        // requireView throws if the sheet has lost its view.
        val view = sheet()!!.requireView()
        assertEquals("Talk to our sales team", view.findViewById<TextView>(R.id.sale_demo_title).text)
        // Drains every intent started so far, so the next nextStartedActivity is the one a button
        // starts.
        generateSequence { shadowOf(main).nextStartedActivity }.toList()
        view.findViewById<View>(R.id.contact).performClick()
        // The contact button dials the sales number as a tel: Uri.
        assertEquals(Uri.parse("tel:02-000-0000"), shadowOf(main).nextStartedActivity.data)
        view.findViewById<View>(R.id.in_app_button).performClick()
        // The buy button opens the in-app package screen.
        assertEquals(InAppPackageActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        sheet()!!.dismiss()
        // Lets the dismissal finish before the dashboard is left.
        ShadowLooper.idleMainLooper()
        // The dashboard opened again the same day offers nothing.
        main.drawer.setSelection(2L, true)
        // Selecting identifier 2 and then 1 leaves the dashboard and opens it again.
        main.drawer.setSelection(1L, true)
        // A short real sleep between idles gives background work time, so a sheet that was going
        // to appear would have done so before the check.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        assertNull(sheet())
    }
}
