package com.mirovia.android

import android.widget.EditText
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.shared.AlertDialogActivity
import com.mirovia.android.ui.signIn.SignInActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.awaitMain

/** Job 14: a change the server pushes over socket.io reaches a signed-in user as an alert. */
@RunWith(RobolectricTestRunner::class)
class SocketAlertsTest {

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
    fun aPermissionChangePushedByTheServerOpensTheAlert() {
        server.call("POST", "/_stub/reset")
        val token = JSONObject(server.call("POST", "/APIAccount/Register",
            """{"email": "owner@shop.example", "password": "secret1", "phoneNumber": "0812345678"}""").second).getString("access_token")
        server.call("POST", "/Account/AddNewCompanyJson", "{}", token)
        server.call("POST", "/companies/th/on-boarding", """{"nameLocal": "Corner Shop"}""", token)

        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.username).setText("owner@shop.example")
        screen.findViewById<EditText>(R.id.userpassword).setText("secret1")
        screen.findViewById<android.view.View>(R.id.flow_account_sign_in).performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        awaitMain {
            JSONObject(server.call("POST", "/_stub/socket-emit", """{"event": "User", "data": {"mode": 1}}""").second).getInt("data") > 0
        }
        awaitMain { app.peekNextStartedActivity()?.component?.className == AlertDialogActivity::class.java.name }
        val alert = app.nextStartedActivity
        assertEquals(screen.getString(R.string.your_permission_has_been_changed), alert.getStringExtra("message"))
    }
}
