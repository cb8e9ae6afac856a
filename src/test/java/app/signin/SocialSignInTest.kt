package app.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.signIn.SignInActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/** Job: sign in with Google; the served play-services-auth library parses the sign-in result handed back. */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {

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
    fun reset() {
        server.call("POST", "/_stub/reset")
    }

    @Test
    fun aGoogleAccountWithoutACompanySignsInAndLandsOnTheCompanyScreen() {
        val (_, body) = server.call("POST", "/_stub/social-token", """{"provider": "google", "email": "g@shop.example"}""")
        val idToken = JSONObject(body).getString("token")
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val login = screen.supportFragmentManager.findFragmentByTag("signinfragment") as LoginFragment
        // The account the Google picker hands back, in the extra the served library reads it from.
        val account = GoogleSignInAccount.zaa("1", idToken, "g@shop.example", "G", "G", "Shop", null, Long.MAX_VALUE / 2000, "1", emptySet())
        login.onActivityResult(9001, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }
}
