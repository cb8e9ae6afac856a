/*
 * Signs in an owner whose company is not registered and follows the returned intent to
 * SolsaNixSinglePageActivity. It then fills the person, business and contact fields, picks the
 * owner role and confirms. Once the form starts MainActivity, the profile the server returns from
 * /users/me must hold the entered business name, phone and last name.
 */
package com.mirovia.android.ui.newOnBoarding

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
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.awaitMain

/** The single-page form registers a new company's profile and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class SinglePageOnBoardingTest {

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
    fun theFilledFormRegistersTheCompany() {
        // onboarded = false leaves the company unregistered, which is what routes sign-in to an
        // onboarding screen.
        val token = server.registerOwner(onboarded = false)
        // The remote feature flag is not set, so the account counts as premium and gets the single page.
        val next = signInOwner()
        // signInOwner returns the intent for the next screen, and the form is built from that same
        // intent.
        assertEquals(SolsaNixSinglePageActivity::class.java.name, next.component?.className)

        val form = Robolectric.buildActivity(SolsaNixSinglePageActivity::class.java, next).setup().get()
        form.findViewById<EditText>(R.id.name).setText("Anna")
        form.findViewById<EditText>(R.id.lastname).setText("Lee")
        form.findViewById<EditText>(R.id.business_name).setText("Corner Shop")
        form.findViewById<EditText>(R.id.business_contact).setText("021234567")
        // Selects the owner role, one of the answers the form sends on confirm.
        form.findViewById<View>(R.id.owner).performClick()
        form.findViewById<View>(R.id.btn_confirm).performClick()

        // Waits until the form starts its next activity without taking the intent, so the
        // following line can still read it.
        awaitMain { shadowOf(form).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(form).nextStartedActivity.component?.className)
        // The body is null for a GET, and the token authorises reading the owner's profile.
        val me = JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data")
        assertEquals("Corner Shop", me.getJSONObject("company").getString("nameLocal"))
        assertEquals("021234567", me.getJSONObject("company").getString("phone1"))
        assertEquals("Lee", me.getJSONObject("user").getString("lastName"))
    }
}
