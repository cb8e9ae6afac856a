/*
 * Checks that logging out from Settings removes this install's push subscription on the server,
 * clears the stored session and starts HomeActivity. The owner is registered in @BeforeClass
 * rather than in the test. The stub's /_stub/devices listing is read before and after logout, and
 * ProfileProvider is taken from Koin to check the session.
 */
package app.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.handler.ProfileProvider
import com.mirovia.android.R
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.awaitMain
import com.google.firebase.iid.FirebaseInstanceId

/** Log out from Settings unsubscribes the device, clears the session and returns to the launcher. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
            // Before the app starts, so the push subscription it makes at start is kept.
            server.registerOwner()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /**
     * The data object of /_stub/devices is keyed by push token: has(token) checks one
     * subscription, and length() counts them all.
     */
    private fun devices() = JSONObject(server.call("GET", "/_stub/devices").second).getJSONObject("data")

    @Test
    fun loggingOutFromSettingsUnsubscribesClearsTheSessionAndGoesHome() {
        // This install's token, as the app holds it: it subscribed the device with it when it started.
        val pushToken = FirebaseInstanceId.getInstance().instanceId.result.token
        // Waits until the startup subscription has reached the stub, so the later count of 0 shows
        // a real removal.
        awaitMain { devices().has(pushToken) }

        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        // Drawer item 1003L opens Settings. The looper is idled so logout_text_view exists, and
        // the dialog's positive button confirms the logout.
        main.drawer.setSelection(1003L, true)
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.logout_text_view).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waits until some activity has been started. It must be HomeActivity.
        awaitMain { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Zero devices means the subscription found above was removed.
        assertEquals(0, devices().length())
        // Both the token and the cached me of the Koin-held ProfileProvider are expected to be
        // null after logout.
        val profile = GlobalContext.get().get<ProfileProvider>()
        assertNull(profile.token)
        assertNull(profile.me)
    }
}
