/*
 * Checks that profile edits and a signature image made from Settings reach the server and are
 * shown again. One test edits three text fields, attaches signature.png through pickImage, saves
 * and waits for the screen to finish. It then verifies the user object from /users/me, fetches the
 * stored signature from the stub's media path, and reopens the screen to compare the fields and
 * see the delete control.
 */
package app.settings

import android.view.View
import android.widget.EditText
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.openSettings
import testsupport.pickImage
import testsupport.registerOwner
import testsupport.signInOwner

/** The user edits their profile and uploads a signature from Settings; both are kept and shown again. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {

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
    fun theEditedProfileAndSignatureAreKeptAndShownAgain() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        val profile = main.openSettings(R.id.user_profile)
        val texts = mapOf(R.id.first_name to "Somchai", R.id.last_name to "Jaidee", R.id.phone_number to "0898765432")
        // Waits until the form shows the phone number a newly registered owner starts with, so the
        // edits below are made only after the form's data has arrived.
        awaitMain { profile.findViewById<EditText>(R.id.phone_number).text.toString() == "0812345678" }
        texts.forEach { (id, text) -> profile.findViewById<EditText>(id).setText(text) }
        profile.pickImage(profile.findViewById(R.id.upload_view), "signature.png")
        profile.findViewById<View>(R.id.save_btn).performClick()
        awaitMain { profile.isFinishing }

        // The user is read under data.user, unlike the company tests, which read data.company.
        val user = JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data").getJSONObject("user")
        assertEquals("Jaidee", user.getString("lastName"))
        // The server keeps only the bare file name as signatureUrl. The file itself is served
        // under /media/User/<user id>/images/, a path with a User segment that company images do
        // not have.
        assertEquals("signature.png", user.getString("signatureUrl"))
        assertEquals(200, server.call("GET", "/media/User/${user.getInt("id")}/images/signature.png").first)

        val again = main.openSettings(R.id.user_profile)
        awaitMain { again.findViewById<EditText>(R.id.first_name).text.toString() == "Somchai" }
        texts.forEach { (id, text) -> assertEquals(text, again.findViewById<EditText>(id).text.toString()) }
        // A visible img_delete on the reopened screen shows that the saved signature was loaded
        // back.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.img_delete).visibility)
    }
}
