package com.mirovia.android.ui.contact

import android.content.Intent
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.shownTexts
import testsupport.signInOwner

/**
 * The contacts of the side menu list the company's contacts by name, the list's search finds one, and closing
 * the search lists them all again.
 */
@RunWith(RobolectricTestRunner::class)
class ContactListTest {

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
    fun theSideMenusContactsListTheCompanysContactsAndSearchFindsOne() {
        val token = server.registerOwner()
        server.call("POST", "/en/contacts", """{"name": "Golden Lotus Foods", "contactType": "3", "taxId": "0105552000022"}""", token)
        server.call("POST", "/en/contacts", """{"name": "Blue Harbour Logistics", "contactType": "5"}""", token)
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        main.drawer.setSelection(11L, true)
        awaitMain { "Golden Lotus Foods" in main.shownTexts() }
        val names = listOf("Blue Harbour Logistics", "Golden Lotus Foods")
        assertEquals(names, main.shownTexts().filter { it in names })

        val search = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("lotus", true)
        awaitMain { main.shownTexts().filter { it in names } == listOf("Golden Lotus Foods") }

        // A purchase's contact picker, which lists vendors, leaves this list listing every contact.
        Robolectric.buildActivity(ContactActivity::class.java, Intent().putExtra("document_type", DocumentType.Purchase).putExtra("request_code", 33)).setup()
        // Closing the search asks the server for the plain first page again: a contact added meanwhile shows too.
        server.call("POST", "/en/contacts", """{"name": "Amber Rice Mill", "contactType": "3"}""", token)
        assertEquals(true, search.collapseActionView())
        awaitMain { main.shownTexts().filter { it in names + "Amber Rice Mill" } == listOf("Amber Rice Mill") + names }
    }
}
