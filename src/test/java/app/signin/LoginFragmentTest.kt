/*
 * Tests the sign-in screen with e-mail and password, and its privacy link, against a class-wide
 * StubServer. Before each test, registerAccount resets the stub and registers one account, so the
 * tests do not depend on their order. signIn builds a SignInActivity and fills both fields without
 * submitting. The tests then check which activity is started, whether the screen finishes, how the
 * button's enabled state follows the password, and where the privacy page's WebView loads from.
 */
package app.signin

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.mirovia.android.R
import com.mirovia.android.ui.Privacy
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.shared.AlertMessage
import com.mirovia.android.ui.signIn.SignInActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain

/** Sign in with e-mail and password, and open the privacy policy, from the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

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
        // Clears all stub state, then registers the account that signIn's credentials refer to.
        // The account has no company yet.
        server.call("POST", "/_stub/reset")
        server.call("POST", "/APIAccount/Register", """{"email": "owner@shop.example", "password": "secret1", "phoneNumber": "0812345678"}""")
    }

    /**
     * Returns the screen with the fields filled and nothing sent. The caller decides when to
     * click.
     */
    private fun signIn(email: String, password: String): SignInActivity {
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.username).setText(email)
        screen.findViewById<EditText>(R.id.userpassword).setText(password)
        return screen
    }

    @Test
    fun theRightPasswordLeadsAnAccountWithoutACompanyToTheCompanyScreen() {
        val screen = signIn("owner@shop.example", "secret1")
        // The account has no company, so the right password must start CompanyActivity and finish
        // the sign-in screen.
        screen.findViewById<View>(R.id.flow_account_sign_in).performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorOverTheFormAndAnEmptyOneIsRefusedByIt() {
        val screen = signIn("owner@shop.example", "wrong-password")
        val button = screen.findViewById<View>(R.id.flow_account_sign_in)
        button.performClick()
        // The button is re-enabled once the failed request returns. Idling afterwards delivers the
        // alert's start before it is read.
        awaitMain { button.isEnabled }
        ShadowLooper.idleMainLooper()
        // The server's error message reaches an AlertMessage activity through its message extra,
        // and no second activity is started.
        val alert = shadowOf(screen).nextStartedActivity
        assertEquals(AlertMessage::class.java.name, alert.component?.className)
        assertTrue(alert.getStringExtra("message")!!.contains("incorrect"))
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)

        // Clearing the password alone disables the button, without any click.
        screen.findViewById<EditText>(R.id.userpassword).setText("")
        assertFalse(button.isEnabled)
    }

    @Test
    fun thePrivacyLinkOpensThePrivacyPolicyPage() {
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.privacy).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Privacy::class.java.name, opened.component?.className)

        val page = Robolectric.buildActivity(Privacy::class.java, opened).setup().get()
        // Privacy's content view holds the WebView as its first child. Its last loaded url must
        // start with the stub's url.
        val web = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(server.url))
    }
}
