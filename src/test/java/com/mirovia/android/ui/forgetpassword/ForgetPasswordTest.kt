/*
 * Reaches ForgetPasswordActivity the way a user does, through the sign-in screen's forget_password
 * view, then submits an email. The StubServer is reset before each test so that it holds a single
 * registered account. send waits until the server's list of requested resets contains the email,
 * so every check after it sees the screen once the request has been made. A known email replaces
 * the form with a back-to-login view. An unknown one starts AlertMessage with the server's reason
 * and leaves the form in place.
 */
package com.mirovia.android.ui.forgetpassword

import android.view.View
import android.widget.EditText
import com.mirovia.android.R
import com.mirovia.android.ui.shared.AlertMessage
import com.mirovia.android.ui.signIn.SignInActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.awaitMain

/** Reset a forgotten password from the sign-in screen's link. */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordTest {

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

    @Before
    fun registerAccount() {
        server.call("POST", "/_stub/reset")
        server.call("POST", "/APIAccount/Register", """{"email": "owner@shop.example", "password": "secret1", "phoneNumber": "0812345678"}""")
    }

    private fun openFromSignIn(turned: Boolean = false): ForgetPasswordActivity {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.forget_password).performClick()
        val intent = shadowOf(signIn).nextStartedActivity
        // Checks that the link really targets ForgetPasswordActivity before building the screen
        // from that same intent.
        assertEquals(ForgetPasswordActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java, intent).setup()
        // With turned set, recreate destroys and rebuilds the activity as a configuration change
        // would. The first test therefore also covers a screen that was rebuilt before use.
        return (if (turned) screen.recreate() else screen).get()
    }

    private fun send(screen: ForgetPasswordActivity, email: String) {
        screen.findViewById<EditText>(R.id.email_input_edit_text).setText(email)
        screen.findViewById<View>(R.id.reset_password_button).performClick()
        // Both tests wait here, so the server records the unknown email as well. The wait marks
        // that the request was made, not that it succeeded.
        awaitMain { server.call("GET", "/_stub/password-resets").second.contains(email) }
    }

    @Test
    fun aKnownEmailIsSentAndTheScreenTellsSoUntilTheUserGoesBackToLogIn() {
        val screen = openFromSignIn(turned = true)
        send(screen, "owner@shop.example")
        awaitMain { screen.findViewById<View>(R.id.flow_account_back_to_login) != null }
        // findViewById also finds hidden views, so a null reset button means the form was removed
        // from the view tree, not just hidden.
        assertNull(screen.findViewById<View>(R.id.reset_password_button))
        screen.findViewById<View>(R.id.flow_account_back_to_login).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownEmailShowsWhyAndKeepsTheForm() {
        val screen = openFromSignIn()
        send(screen, "nobody@shop.example")
        // Peeking waits without taking the intent off the queue. The next line then takes it.
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        val alert = shadowOf(screen).nextStartedActivity
        assertEquals(AlertMessage::class.java.name, alert.component?.className)
        assertEquals("Invalid email", alert.getStringExtra("message"))
        // No back-to-login view appears, so the failed request leaves the form on screen.
        assertNull(screen.findViewById<View>(R.id.flow_account_back_to_login))
    }
}
