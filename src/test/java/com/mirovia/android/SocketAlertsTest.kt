/*
 * Checks that events the stub server emits over the app's socket reach a signed-in user as an
 * alert screen, and that the alert's OK button leads on to the right place. Each test signs an
 * owner in through signIn. Then push asks the stub server to emit an event with a mode to that
 * user's id and waits for the app to start AlertDialogActivity. Then confirm builds that activity
 * from the captured intent and clicks its positive button. One server serves the whole class, and
 * its address goes out through the "mirovia.server" system property, which is set before the first
 * test and cleared after the last.
 */
package com.mirovia.android

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.handler.ProfileProvider
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.shared.AlertDialogActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StubServer
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.awaitMain
import com.google.firebase.iid.FirebaseInstanceId

/** A change the server pushes over socket.io reaches a signed-in user as an alert, and its OK acts on it. */
@RunWith(RobolectricTestRunner::class)
class SocketAlertsTest {

    /**
     * Shared by every test in the class, so each test registers its own owner rather than relying
     * on a clean server.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            // Set before any test runs, so every application the tests create points at this one
            // server.
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /**
     * The owner's auth token from the latest registerOwner, used for server calls made as that
     * owner.
     */
    private lateinit var token: String

    /** An owner of a registered company signs in from the sign-in screen and lands on the main screen. */
    private fun signIn() {
        // Runs per test, so each test signs in as a freshly registered owner with a new token.
        token = server.registerOwner()

        // signInOwner returns the intent the sign-in screen started, and its component names the
        // screen sign-in led to.
        assertEquals(MainActivity::class.java.name, signInOwner().component?.className)
    }

    /** Pushes the event once the app's socket has told the server who it is; answers the alert it opens. */
    private fun push(event: String, mode: Int): Intent {
        // The alert is started from the application context, not from an activity, so its intent
        // is read from the application's shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The `!!` fails the test at once if no profile was loaded by signing in.
        val user = GlobalContext.get().get<ProfileProvider>().me!!.user.id
        // The stub reports in "data" how many sockets received the emit. It stays 0 until the
        // app's socket has identified its user, so the emit is repeated until one socket receives
        // it. For example, 0 on an early try and 1 once connected, which ends the loop.
        awaitMain {
            JSONObject(server.call("POST", "/_stub/socket-emit", """{"event": "$event", "data": {"mode": $mode}, "userId": $user}""").second).getInt("data") > 0
        }
        // Peeking leaves the intent in the queue, so the next line can still take it.
        awaitMain { app.peekNextStartedActivity()?.component?.className == AlertDialogActivity::class.java.name }
        return app.nextStartedActivity
    }

    /** Opens the alert and taps its only button, OK. */
    private fun confirm(alert: Intent): AlertDialogActivity {
        // setup drives the activity through create, start and resume, which shows the dialog that
        // the next line clicks.
        val screen = Robolectric.buildActivity(AlertDialogActivity::class.java, alert).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return screen
    }

    @Test
    fun aPermissionChangePushedByTheServerOpensTheAlert() {
        signIn()
        val alert = push("User", 1)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.your_permission_has_been_changed), alert.getStringExtra("message"))
    }

    @Test
    fun aDeletedCompanySendsTheUserToChooseAnother() {
        signIn()
        // The `!!` requires the signed-in owner to belong to a company.
        val company = GlobalContext.get().get<ProfileProvider>().me!!.company!!.id
        // Removed on the server first, so what the app reads after the alert matches the event it
        // was told about.
        server.call("DELETE", "/_stub/companies/$company")
        val alert = push("Company", 2)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.your_company_has_been_deleted), alert.getStringExtra("message"))

        val screen = confirm(alert)
        // The next screen is started from the alert activity only after its OK handling runs, so
        // the test waits for it.
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun aKickedUserIsUnsubscribedAndSentBackToTheLauncher() {
        signIn()
        val pushToken = FirebaseInstanceId.getInstance().instanceId.result.token
        // Subscribes this install's push token under the owner's token, so the kick is seen to
        // remove a device that was registered to the user.
        server.call("POST", "/prod/notification/messages/subscriptionWithAuth", """{"token": "$pushToken"}""", token)
        val alert = push("Maintenance", 5)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_try_to_login_again), alert.getStringExtra("title"))

        val screen = confirm(alert)
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        // An empty device map shows the app unsubscribed its token while handling the kick.
        assertEquals(0, JSONObject(server.call("GET", "/_stub/devices").second).getJSONObject("data").length())
    }
}
