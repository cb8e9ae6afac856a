/*
 * Drives NewSolsaNixActivity page by page the way a user would, against a StubServer holding an
 * owner whose company is not registered. Fields, labels and buttons are found by walking the whole
 * view tree: by a TextInputLayout's hint or a TextView's text. tap clicks the nearest clickable
 * ancestor only if it is enabled, then idles the main looper so the next step sees the result.
 * Progress is checked against /v1/on-boardings, whose step is one more than the pager's zero-based
 * page index. The final profile is checked against /users/me.
 */
package com.mirovia.android.ui.onBoarding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

/**
 * An account whose company is not registered yet is led through the four onboarding pages.
 * IntentNavigator opens this wizard only when the remote feature flag turns the single page off, and the
 * flag's stand-in never does, so the signed-in user opens it directly.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingWizardTest {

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

    /**
     * Set before each test, and used by onBoarding and by the direct server calls.
     */
    private lateinit var token: String

    @Before
    fun registerWithAnUnregisteredCompany() {
        token = server.registerOwner(onboarded = false)
    }

    @Test
    fun theFilledWizardRegistersTheCompanyAndOpensTheMainScreen() {
        val wizard = signInToWizard()
        // The wizard must report its first page, index 0, before any field is filled.
        awaitMain { wizard.lastPageIndex == 0 }
        val root = wizard.window.decorView
        field(root, wizard.getString(R.string.new_sign_up_wizard_page_1_corporate_hint_full)).setText("Corner Shop")
        field(root, "First name").setText("Anna")
        field(root, "Last name").setText("Lee")
        field(root, "Phone number").setText("0898765432")
        tap(wizard.findViewById(R.id.allNextBtn))
        tap(text(root, "Owner"))
        // The role page's next button only answers once a role is chosen, which tap asserts
        // through isEnabled.
        tap(wizard.findViewById(R.id.nextBtn))
        tap(text(root, "Goods"))
        // Tapping the spinner opens its choices, so the company-age text can be found and tapped
        // as a shown view.
        tap(wizard.findViewById(R.id.subBusinessTypeSpinner))
        tap(text(root, wizard.getString(R.string.company_age_less_than_one_year)))
        tap(wizard.findViewById(R.id.nextBtn))
        assertEquals(3, wizard.viewPager.currentItem)
        // Page index 3 here matches saved step 4, so each page is saved as the user moves past it.
        awaitMain { onBoarding().optInt("step") == 4 }
        assertEquals("Corner Shop", onBoarding().getString("nameLocal"))
        tap(text(root, "Quotations and invoices"))
        tap(wizard.findViewById(R.id.nextBtn))

        awaitMain { shadowOf(wizard).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component?.className)
        val me = JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data")
        assertEquals("Corner Shop", me.getJSONObject("company").getString("nameLocal"))
        assertEquals("Anna", me.getJSONObject("user").getString("firstName"))
        assertEquals("0898765432", me.getJSONObject("user").getString("mobile"))
        val answers = onBoarding()
        // Choosing Owner is expected to save companyRole 1, and Quotations and invoices to save
        // usingPurpose[0] 3.
        assertEquals(1, answers.getInt("companyRole"))
        assertEquals(3, answers.getJSONArray("usingPurpose").getInt(0))
    }

    @Test
    fun aReopenedWizardResumesAtTheSavedStep() {
        server.call("PUT", "/v1/on-boardings",
            """{"step": 3, "nameLocal": "Corner Shop", "firstName": "Anna", "companyRole": 1}""", token)
        signInOwner()
        val screen = Robolectric.buildActivity(NewSolsaNixActivity::class.java).setup()
        val wizard = screen.get()
        awaitMain { wizard.viewPager.currentItem == 2 }
        val root = wizard.window.decorView
        assertEquals("Corner Shop", field(root, wizard.getString(R.string.new_sign_up_wizard_page_1_corporate_hint_full)).text.toString())
        // A saved role shows as a disabled choice, so isEnabled false means Owner is the one
        // selected.
        assertFalse("the saved role is selected", clickable(text(root, "Owner")).isEnabled)
        assertEquals(3, onBoarding().getInt("step"))

        // Turned, the wizard stays there with the saved answers.
        val turned = screen.recreate().get()
        // After recreate the wizard must both stay on page 2 and show the saved name in some
        // EditText, because fields may be rebuilt with the activity.
        awaitMain { turned.viewPager.currentItem == 2 && views(turned.window.decorView).any { it is EditText && it.text.toString() == "Corner Shop" } }
        assertFalse("the saved role is selected", clickable(text(turned.window.decorView, "Owner")).isEnabled)
    }

    private fun signInToWizard(): NewSolsaNixActivity {
        signInOwner()
        // Sign-in only stores the session here. The wizard is built without an intent rather than
        // from the intent sign-in returns.
        return Robolectric.buildActivity(NewSolsaNixActivity::class.java).setup().get()
    }

    private fun onBoarding() = JSONObject(server.call("GET", "/v1/on-boardings", null, token).second).getJSONObject("data")

    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence()

    private fun field(root: View, hint: String): EditText =
        views(root).filterIsInstance<TextInputLayout>().first { it.hint == hint }.editText!!

    /**
     * Matches the whole text exactly, so a label that differs only by extra text is not found.
     */
    private fun text(root: View, label: String): View = views(root).first { it is TextView && it.text.toString() == label }

    /** The view a finger on [view] clicks: the view itself or its nearest clickable parent. */
    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    /** Clicks as a user does: only what is enabled answers. */
    private fun tap(view: View) {
        val target = clickable(view)
        assertTrue("${target.javaClass.simpleName} is enabled", target.isEnabled)
        target.performClick()
        // Idling runs the work the click posted to the main thread before the next step inspects
        // the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
