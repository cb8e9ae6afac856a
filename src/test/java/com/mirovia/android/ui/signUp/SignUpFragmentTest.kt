/*
 * Drives the sign-up screen under Robolectric against a StubServer whose URL is placed in the
 * mirovia.server system property for the whole class. Each test builds SignUpActivity, then either
 * fills the form or hands the fragment a Google account directly. It polls the main looper with
 * awaitMain until the screen starts its next activity, then checks which screen that is and
 * whether sign-up finishes. The server is reset before every test, and the already-registered case
 * seeds its own account first.
 */
package com.mirovia.android.ui.signUp

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.mirovia.android.R
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.shared.AlertMessage
import com.mirovia.android.ui.shared.EditTextAlert
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.awaitMain

/** Register with e-mail, password and phone, or with Google, landing where the new account's profile mode says. */
@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // One server serves every test in the class, and its URL is in the property before any
            // activity is built.
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            // The property is cleared once the server is closed, so it does not outlive this
            // class.
            System.clearProperty("mirovia.server")
        }
    }

    @Before
    fun resetServer() {
        // Wiping the server's state here keeps each test free of accounts that earlier tests
        // registered.
        server.call("POST", "/_stub/reset")
    }

    /**
     * Builds a fresh sign-up screen, types e-mail, password and phone, and returns the screen with
     * its sign-up button. The confirmation is first typed as a mismatch so the button is seen
     * disabled, then corrected so it is seen enabled.
     */
    private fun fill(email: String): Pair<SignUpActivity, View> {
        val screen = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        fun type(id: Int, text: String) = screen.findViewById<EditTextAlert>(id).setText(text)
        val button = screen.findViewById<View>(R.id.flow_account_sign_up)
        type(R.id.username, email)
        type(R.id.user_password, "secret1")
        type(R.id.user_confirm_password, "secret2")
        type(R.id.user_phone_number, "0812345678")
        assertFalse(button.isEnabled)
        type(R.id.user_confirm_password, "secret1")
        assertTrue(button.isEnabled)
        return screen to button
    }

    @Test
    fun aFilledFormRegistersTheAccountAndLeadsItWithoutACompanyToTheCompanyScreen() {
        val (screen, button) = fill("new@shop.example")
        button.performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
        // Signing in through the token endpoint with the same credentials shows the account now
        // exists on the server, not only that the screen moved on.
        val signIn = """{"grant_type": "password", "email": "new@shop.example", "password": "secret1"}"""
        assertEquals(200, server.call("POST", "/token", signIn).first)
    }

    @Test
    fun anEmailAlreadyRegisteredShowsWhyAndStaysOnTheForm() {
        // Registering the address beforehand, with a different password, makes the form's own
        // registration fail.
        server.call("POST", "/APIAccount/Register", """{"email": "taken@shop.example", "password": "other1"}""")
        val (screen, button) = fill("taken@shop.example")
        button.performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        val alert = shadowOf(screen).nextStartedActivity
        assertEquals(AlertMessage::class.java.name, alert.component?.className)
        // The reason reaches the AlertMessage screen in its message extra.
        assertTrue(alert.getStringExtra("message")!!.contains("already registered"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aGoogleAccountRegistersFromTheSignUpScreen() {
        val idToken = JSONObject(server.call("POST", "/_stub/social-token", """{"provider": "google", "email": "g@shop.example"}""").second).getString("token")
        val screen = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        // The fragment is looked up by its tag so that its onActivityResult can be called
        // directly, without a real Google picker.
        val signUp = screen.supportFragmentManager.findFragmentByTag("signupfragment") as SignUpFragment
        // The account the Google picker hands back, in the extra the served library reads it from.
        val account = GoogleSignInAccount.zaa("1", idToken, "g@shop.example", "G", "G", "Shop", null, Long.MAX_VALUE / 2000, "1", emptySet())
        // Delivers the picker's answer straight to the fragment with request code 565 and
        // RESULT_OK, as the system would once the picker closes.
        signUp.onActivityResult(565, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }
}
