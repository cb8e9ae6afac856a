package com.mirovia.android.ui.contact

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.pickFromLatestDialog
import testsupport.registerOwner
import testsupport.row
import testsupport.shownTexts
import testsupport.signInOwner

/** A contact is created, edited and deleted from the side menu's contact list; the form refuses an empty name. */
@RunWith(RobolectricTestRunner::class)
class ContactDetailTest {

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

    private fun contacts(token: String) =
        JSONObject(server.call("GET", "/en/contacts", token = token).second).getJSONObject("data").getJSONArray("list")

    /** Opens the contact form the list started, saves what fill typed, and hands the form's result back to the list. */
    private fun saveForm(main: MainActivity, fill: (Activity) -> Unit, confirm: Boolean) {
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(ContactDetailActivity::class.java, started).setup().get()
        fill(form)
        shadowOf(form).clickMenuItem(R.id.save_icon)
        awaitMain { form.isFinishing || (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        if (confirm) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { form.isFinishing }
        shadowOf(main).receiveResult(started, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    }

    @Test
    fun aContactIsCreatedEditedAndDeletedFromTheList() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(11L, true)
        awaitMain { main.getString(R.string.please_create_a_contact) in main.shownTexts() }

        // Create: the form refuses an empty name and sends nothing, then saves the named contact.
        shadowOf(main).clickMenuItem(R.id.action_create)
        pickFromLatestDialog(0)
        val started = shadowOf(main).peekNextStartedActivityForResult().intent
        val form = Robolectric.buildActivity(ContactDetailActivity::class.java, started).setup().get()
        shadowOf(form).clickMenuItem(R.id.save_icon)
        awaitMain { form.getString(R.string.please_enter_company_name) in form.shownTexts() }
        assertEquals(0, contacts(token).length())
        form.finish()
        saveForm(main, {
            it.findViewById<EditText>(R.id.name).setText("Golden Lotus Foods")
            it.findViewById<EditText>(R.id.taxID).setText("0105552000022")
        }, confirm = true)
        awaitMain { "Golden Lotus Foods" in main.shownTexts() }
        assertEquals("0105552000022", contacts(token).getJSONObject(0).getString("taxId"))

        // Edit: the row opens the saved contact; the new phone is kept and the row shows the new name.
        main.row("Golden Lotus Foods").performClick()
        saveForm(main, {
            assertEquals("Golden Lotus Foods", it.findViewById<EditText>(R.id.name).text.toString())
            it.findViewById<EditText>(R.id.name).setText("Golden Lotus Foods Ltd.")
            it.findViewById<EditText>(R.id.phone).setText("021234567")
        }, confirm = false)
        awaitMain { "Golden Lotus Foods Ltd." in main.shownTexts() }
        assertEquals("021234567", contacts(token).getJSONObject(0).getString("office"))

        // Delete: a long press asks first, then the contact leaves the list and the server.
        main.row("Golden Lotus Foods Ltd.").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { "Golden Lotus Foods Ltd." !in main.shownTexts() }
        assertEquals(0, contacts(token).length())
    }
}
