/*
 * Drives the business-information settings form end to end under Robolectric, against a StubServer
 * that the companion object starts once for the class and whose url it puts in the mirovia.server
 * system property. Each test registers an owner on the stub, builds a signed-in MainActivity and
 * opens the form through openSettings. It then edits and saves the form, saves an invalid value,
 * or recreates the screen. Results are checked on the server, by reading the company object from
 * /users/me with the owner's token, and on a freshly opened copy of the form.
 */
package app.settings

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.openSettings
import testsupport.registerOwner
import testsupport.signInOwner

/** The owner edits the business information, branch included, from Settings; it is kept and shown again. */
@RunWith(RobolectricTestRunner::class)
class BusinessInfoTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            // Set in @BeforeClass so the value is in place before any activity in this class is
            // built; stopServer clears it again after the last test.
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /**
     * Re-reads the company on every call rather than caching it, so each assertion sees the
     * server's state after the save. The second item of the pair that call returns is parsed as
     * JSON and walked down through data to company.
     */
    private fun company(token: String) =
        JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data").getJSONObject("company")

    @Test
    fun theEditedBusinessInformationIsKeptAndShownAgain() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        val form = main.openSettings(R.id.business_info)
        val texts = mapOf(R.id.business_name_th to "ร้านหัวมุม", R.id.business_name_en to "Corner Shop Partnership",
            R.id.address_th to "1 ถนนตลาด\nแขวงสีลม", R.id.address_en to "1 Market Road", R.id.tax_id to "0105551234567",
            R.id.company_phone to "021234567", R.id.branch_name_th to "สาขาสีลม", R.id.branch_name_en to "Silom",
            R.id.branch_code to "00001")
        // The three choice rows are clicked before any text is typed. The server is later expected
        // to report companyType 50 and isVat true, and the branch fields typed below are expected
        // to be stored.
        form.findViewById<View>(R.id.layout_partnership).performClick()
        form.findViewById<View>(R.id.layout_vat_registered).performClick()
        form.findViewById<View>(R.id.branch_text_view).performClick()
        // The map serves as both input and expected output: every field is written once here and
        // compared field by field on the reopened form.
        texts.forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        // Leaving the two-line address tidies its line breaks and keeps its text.
        form.findViewById<EditText>(R.id.address_th).run { onFocusChangeListener.onFocusChange(this, false) }
        // The server is read only after the form is finishing, so the save request has gone
        // through before the company is fetched.
        form.findViewById<View>(R.id.save_btn).performClick()
        awaitMain { form.isFinishing }

        val company = company(token)
        assertEquals("ร้านหัวมุม", company.getString("nameLocal"))
        assertEquals("0105551234567", company.getString("companyTaxId"))
        assertEquals(50, company.getInt("companyType"))
        assertEquals(true, company.getBoolean("isVat"))
        assertEquals("Silom", company.getString("branchForeign"))
        assertEquals("00001", company.getString("branchCode"))

        // A second form opened after the save must show every typed value again. Its partnership
        // and VAT rows are expected to be disabled once those choices have been saved.
        val again = main.openSettings(R.id.business_info)
        texts.forEach { (id, text) -> assertEquals(text, again.findViewById<EditText>(id).text.toString()) }
        assertFalse(again.findViewById<View>(R.id.layout_partnership).isEnabled)
        assertFalse(again.findViewById<View>(R.id.layout_vat_registered).isEnabled)
    }

    @Test
    fun anEmptyBusinessNameShowsTheFormsMessageAndSavesNothing() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        val form = main.openSettings(R.id.business_info)
        form.findViewById<EditText>(R.id.business_name_th).setText("")
        form.findViewById<View>(R.id.save_btn).performClick()
        // Runs the click work posted on the main looper, so the validation error is set before it
        // is read.
        ShadowLooper.idleMainLooper()

        assertEquals(form.getString(R.string.signup_validate_business_name),
            form.findViewById<TextInputLayout>(R.id.business_name_text_layout_th).error)
        assertFalse(form.isFinishing)
        // Nothing was sent: the name is still the one a freshly registered owner's company starts
        // with, the same value the recreate test waits for.
        assertEquals("Corner Shop", company(token).getString("nameLocal"))
    }

    @Test
    fun theFormIsShownAgainWhenTheScreenIsRecreated() {
        server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        // Rebuilt from the intent openSettings returned, so the test holds an ActivityController
        // it can recreate.
        val screen = Robolectric.buildActivity(SettingsDetailActivity::class.java, main.openSettings(R.id.business_info).intent).setup()
        awaitMain { screen.get().findViewById<EditText?>(R.id.business_name_th)?.text.toString() == "Corner Shop" }
        // After recreation the name must load again and exactly one BusinessInfoFragment may be
        // attached, so recreation must not add a second copy of the form.
        screen.recreate()
        awaitMain { screen.get().findViewById<EditText?>(R.id.business_name_th)?.text.toString() == "Corner Shop" }
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is BusinessInfoFragment })
    }
}
