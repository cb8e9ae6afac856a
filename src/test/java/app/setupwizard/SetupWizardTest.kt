/*
 * Walks a signed-in owner through the setup wizard pages under Robolectric and checks what the
 * StubServer stored. The test fills the page-one business details and choices, picks cash sale on
 * page two, and recreates the activity on the logo page to check that the page survives. It
 * supplies a logo through a faked ACTION_PICK result and moves to the last page. The stored
 * company fields, the wizard status, and the served logo bytes are then read from /users/me and
 * /media.
 */
package app.setupwizard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.setupWizard.SetupWizardActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Gallery
import testsupport.StubServer
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.awaitMain

/** A signed-in owner fills the four setup wizard pages, logo included, and the server keeps what they sent. */
@RunWith(RobolectricTestRunner::class)
class SetupWizardTest {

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
    fun theFilledWizardIsSavedToTheCompany() {
        val token = server.registerOwner()

        // Only the returned intent's target is checked. The call is made so that the wizard below
        // runs for the signed-in owner.
        assertEquals(MainActivity::class.java.name, signInOwner().component?.className)

        // The controller is kept so the activity can be recreated later.
        val screen = Robolectric.buildActivity(SetupWizardActivity::class.java).setup()
        var wizard = screen.get()
        wizard.findViewById<EditText>(R.id.business_name).setText("Corner Shop Ltd")
        wizard.findViewById<EditText>(R.id.address).setText("1 Market Road")
        wizard.findViewById<EditText>(R.id.taxid).setText("0105551234567")
        wizard.findViewById<EditText>(R.id.business_contact).setText("0212345678")
        wizard.findViewById<View>(R.id.layout_corporate).performClick()
        wizard.findViewById<View>(R.id.layout_VAT).performClick()
        wizard.findViewById<View>(R.id.btn_setup_wizard_page1).performClick()
        // Each page button is expected to move viewPager by one; the test waits for the new index
        // before touching the next page's views.
        awaitMain { wizard.viewPager.currentItem == 1 }
        wizard.findViewById<View>(R.id.layout_cash_sale).performClick()
        wizard.findViewById<View>(R.id.btn_setup_page2).performClick()
        awaitMain { wizard.viewPager.currentItem == 2 }
        // Turned, the wizard stays on the logo page.
        wizard = screen.recreate().get()
        ShadowLooper.idleMainLooper()
        assertEquals(2, wizard.viewPager.currentItem)
        // Granted before the tap, so the tap is expected to start the ACTION_PICK intent checked
        // below.
        shadowOf(wizard.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        wizard.findViewById<View>(R.id.layout_image).performClick()
        val pick = shadowOf(wizard).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The pick result is fed back as RESULT_OK with a Uri from Gallery.pick for a logo.png
        // under the cache directory.
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Gallery.pick(wizard.cacheDir, "logo.png")))
        awaitMain { wizard.findViewById<View>(R.id.img_delete).visibility == View.VISIBLE }
        // Page three's button moves to index 3. The server is then expected to already hold every
        // field, the wizard status and the logo.
        wizard.findViewById<View>(R.id.btn_setup_wizard_page3).performClick()
        awaitMain { wizard.viewPager.currentItem == 3 }

        val me = JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data")
        val company = me.getJSONObject("company")
        assertEquals("Corner Shop Ltd", company.getString("nameLocal"))
        assertEquals("1 Market Road", company.getString("addressLocal"))
        assertEquals("0105551234567", company.getString("companyTaxId"))
        assertEquals("0212345678", company.getString("phone1"))
        // The wizard status is read from companyGlobalSetting, a sibling of company under data.
        assertEquals("1", me.getJSONObject("companyGlobalSetting").getString("setUpWizardStatus"))
        assertEquals("logo.png", company.getString("logoImage"))
        // The logo must be served with status 200 and a non-empty body, not just named in the
        // company object.
        val logo = server.call("GET", "/media/${company.getInt("id")}/images/logo.png")
        assertEquals(200, logo.first)
        assertTrue(logo.second.isNotEmpty())
    }
}
