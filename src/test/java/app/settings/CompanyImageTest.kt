/*
 * Checks that the company logo and the company stamp can each be uploaded, served, shown again
 * after the screen is recreated, and removed. It uses the same class-wide StubServer setup as the
 * other settings tests. A single test loops over both settings rows, pairing each row with a
 * lambda that reads that image's file name back from the server, so both images go through
 * identical steps.
 */
package app.settings

import android.view.View
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.openSettings
import testsupport.pickImage
import testsupport.registerOwner
import testsupport.signInOwner

/** The owner uploads the company logo and the rubber stamp from Settings, sees them again, then removes them. */
@RunWith(RobolectricTestRunner::class)
class CompanyImageTest {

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
    fun theLogoAndStampAreUploadedShownAgainAndRemoved() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        // A local function, so each lambda call re-fetches /users/me and sees the server's latest
        // state instead of a snapshot.
        fun company() = JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data").getJSONObject("company")
        // The logo name is read from the top of the company object, the stamp name from
        // companyPreferences. optString gives an empty string when the key is absent, which is
        // what the check after removal compares against.
        val images = mapOf(R.id.company_logo to { company().optString("logoImage") },
            R.id.company_stamp to { company().getJSONObject("companyPreferences").optString("stampImage") })

        for ((row, image) in images) {
            val screen = main.openSettings(row)
            // The row id is part of the file name, so the two rounds upload distinct names and
            // cannot pass on each other's data.
            screen.pickImage(screen.findViewById(R.id.upload_view), "image-$row.png")
            screen.findViewById<View>(R.id.save_btn).performClick()
            awaitMain { screen.isFinishing }
            // Hands the finished screen's result code and intent back to main, as the
            // activity-result path would.
            shadowOf(main).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            assertEquals("image-$row.png", image())
            // The uploaded image must also be served at /media/<company id>/images/<name>, with
            // status 200 in the first item of the pair.
            val served = server.call("GET", "/media/${company().getInt("id")}/images/image-$row.png")
            assertEquals(200, served.first)

            // Turned, the screen shows the image again.
            val again = Robolectric.buildActivity(SettingsDetailActivity::class.java, main.openSettings(row).intent).setup().recreate().get()
            awaitMain { again.findViewById<View>(R.id.img_delete).visibility == View.VISIBLE }
            again.findViewById<View>(R.id.img_delete).performClick()
            again.findViewById<View>(R.id.save_btn).performClick()
            awaitMain { again.isFinishing }
            // After delete and save, the server reports an empty name, and a freshly opened screen
            // no longer shows img_delete.
            assertEquals("", image())
            assertFalse(main.openSettings(row).findViewById<View>(R.id.img_delete).visibility == View.VISIBLE)
        }
    }
}
