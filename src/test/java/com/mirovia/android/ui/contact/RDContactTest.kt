/*
 * Drives contact creation from the registry search end to end. The main screen opens the create
 * chooser, and its second entry starts RDContactActivity. There a short tax id is refused by a
 * dialog, while a full one lists a company whose row opens ContactDetailActivity already filled.
 * Robolectric does not carry activity results between activities built one by one, so each result
 * is handed back by hand: form to search, then search to main. The contacts the server kept are
 * read last to check what was stored.
 */
package com.mirovia.android.ui.contact

import android.content.DialogInterface
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.contact.rdsearch.RDContactActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.dialogTexts
import testsupport.pickFromLatestDialog
import testsupport.registerOwner
import testsupport.row
import testsupport.shownTexts
import testsupport.signInOwner

/** A company found in the revenue department's registry is added as a contact; an incomplete tax id is refused. */
@RunWith(RobolectricTestRunner::class)
class RDContactTest {

    companion object {
        /**
         * Built once for the class and shared by its test. Its url is placed in the system
         * property mirovia.server until the class ends.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            // Clearing the property stops later test classes in the same JVM from seeing the url
            // of a server that is already closed.
            System.clearProperty("mirovia.server")
        }
    }

    @Test
    fun aCompanyFoundInTheRegistryIsAddedAsAContact() {
        // The returned token is needed for the direct server call at the end that reads the stored
        // contacts.
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        // The screen must show the please_create_a_contact text before the create menu item is
        // used.
        main.drawer.setSelection(11L, true)
        awaitMain { main.getString(R.string.please_create_a_contact) in main.shownTexts() }
        shadowOf(main).clickMenuItem(R.id.action_create)
        // The second entry of the latest dialog (index 1) is the one that starts the search for a
        // result, whose intent is taken on the next line.
        pickFromLatestDialog(1)
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val search = Robolectric.buildActivity(RDContactActivity::class.java, started).setup().get()
        // Setting the text and then sending IME_ACTION_SEARCH runs the search the way the
        // keyboard's search key would, with no button involved.
        fun find(keyword: String) = search.findViewById<EditText>(R.id.search_edit_text).run {
            setText(keyword)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }

        // A number of 7 to 12 digits is an incomplete tax id: refused before any request.
        find("0105551")
        awaitMain { search.getString(R.string.rd_search_alert_less_than_13_char_title) in dialogTexts() }
        ShadowDialog.getLatestDialog().dismiss()

        // Thirteen digits pass the length check, so this search gets a result listing the company
        // with Chiang Mai among the shown texts.
        find("0105551000011")
        awaitMain { "Chiang Mai" in search.shownTexts().joinToString() }
        search.row("Riverside Trading Co., Ltd.").performClick()

        // The detail form opens filled from the registry; saving it adds the contact.
        val formIntent = shadowOf(search).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(ContactDetailActivity::class.java, formIntent).setup().get()
        // The tax id field holds the searched id, which shows that the registry data reached the
        // form through formIntent.
        assertEquals("0105551000011", form.findViewById<EditText>(R.id.taxID).text.toString())
        shadowOf(form).clickMenuItem(R.id.save_icon)
        awaitMain { form.getString(R.string.contact_alert_save_success_title) in dialogTexts() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { form.isFinishing }
        // Handing the form's result to the search screen makes it finish too, so it passes its own
        // result on to main.
        shadowOf(search).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(search.isFinishing)
        shadowOf(main).receiveResult(started, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        awaitMain { "Riverside Trading Co., Ltd." in main.shownTexts() }
        val kept = JSONObject(server.call("GET", "/en/contacts", token = token).second).getJSONObject("data").getJSONArray("list")
        // Exactly one contact is stored, and its addressLocal is the one that came from the
        // registry.
        assertEquals(1, kept.length())
        assertEquals("12 Riverside Road, Bang Rak, Bangkok", kept.getJSONObject(0).getString("addressLocal"))
    }
}
