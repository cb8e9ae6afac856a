/*
 * Tests Google and Facebook sign-in by handing forged SDK results straight to LoginFragment's
 * onActivityResult. The StubServer first returns a token for a provider and e-mail through
 * /_stub/social-token. The test wraps that token the way each SDK's screen would return it: a
 * GoogleSignInAccount in the googleSignInAccount extra, or a LoginClient.Result built by
 * reflection from the request FacebookActivity was started with. Each test then expects
 * CompanyActivity to be started, because the new account has no company.
 */
package app.signin

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.mirovia.android.R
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

/** Sign in with Google or Facebook; the served SDKs parse the sign-in result handed back. */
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
        // Each test starts from an empty stub, so the social accounts it creates are new.
        server.call("POST", "/_stub/reset")
    }

    @Test
    fun aGoogleAccountWithoutACompanySignsInAndLandsOnTheCompanyScreen() {
        // The stub returns a token it will later accept for this provider and e-mail.
        val (_, body) = server.call("POST", "/_stub/social-token", """{"provider": "google", "email": "g@shop.example"}""")
        val idToken = JSONObject(body).getString("token")
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // The fragment is looked up by its signinfragment tag and driven directly, so no Google
        // picker runs.
        val login = screen.supportFragmentManager.findFragmentByTag("signinfragment") as LoginFragment
        // The account the Google picker hands back, in the extra the served library reads it from.
        val account = GoogleSignInAccount.zaa("1", idToken, "g@shop.example", "G", "G", "Shop", null, Long.MAX_VALUE / 2000, "1", emptySet())
        // Delivered with request code 9001 and RESULT_OK, as the picker would return it.
        login.onActivityResult(9001, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFacebookAccountSignsInThroughTheSdksLoginScreen() {
        val (_, body) = server.call("POST", "/_stub/social-token", """{"provider": "facebook", "email": "f@shop.example"}""")
        val accessToken = JSONObject(body).getString("token")
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // The tap must start FacebookActivity. The test never runs it and instead forges its
        // result below.
        screen.findViewById<View>(R.id.facebook_sign_in).performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals("com.facebook.FacebookActivity", started.component?.className)

        // What FacebookActivity hands back once the user allowed the request: its token result, in the SDK's own extra.
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // Granted with the stub's token, the app id the SDK was set up with, and only the email
        // permission.
        val granted = AccessToken(accessToken, FacebookSdk.getApplicationId(), "1", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // createTokenResult is not public, so it is made accessible and invoked with a null
        // receiver as a static factory.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, granted) as Parcelable
        // The result goes to the fragment under the SDK's login request code, in the extra key the
        // fragment reads.
        val login = screen.supportFragmentManager.findFragmentByTag("signinfragment") as LoginFragment
        login.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", result))

        // Once the Facebook token is accepted, the account without a company is expected to land
        // on CompanyActivity, as in the Google case.
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
