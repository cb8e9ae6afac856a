/*
 * Checks that the language chosen in Settings is stored in AppPreferences and sets the locale of
 * the next MainActivity. pickLanguage opens Settings through the drawer, taps language_select and
 * picks a row of the MaterialDialog that appears; the pick finishes the current MainActivity. The
 * test therefore builds a new MainActivity from the same sign-in intent after each pick, to read
 * its locale.
 */
package app.settings

import android.view.View
import app.autokey.AppPreferences
import app.handler.SessionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StubServer
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.awaitMain

/** The language picked in Settings is stored and runs the screens opened afterwards. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {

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

    /** Opens Settings from the main screen's drawer and picks the row-th language of the dialog. */
    private fun pickLanguage(main: MainActivity, row: Int) {
        // Selects drawer item 1003L, the same id LogoutTest uses to reach the Settings rows.
        // Idling the looper lets the selection take effect before language_select is looked up.
        main.drawer.setSelection(1003L, true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.language_select).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialog's list binds its rows after it shows, so the row's view holder may be null at
        // first and is polled for.
        awaitMain { dialog.recyclerView.findViewHolderForAdapterPosition(row) != null }
        dialog.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun thePickedLanguageIsStoredAndRunsTheNextScreen() {
        server.registerOwner()

        // One sign-in intent is reused for every MainActivity built in this test.
        val mainIntent = signInOwner()
        // Taken from Koin's global container. The stored choice is read from its documentType.
        val preferences = GlobalContext.get().get<AppPreferences>()

        // Row 0 is expected to give Language.TH and a th locale on the next activity; row 1,
        // picked from that Thai screen, is expected to give EN and an en locale.
        pickLanguage(Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get(), 0)
        assertEquals(SessionManager.Language.TH, preferences.documentType)
        val thai = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertEquals("th", thai.resources.configuration.locales[0].language)

        pickLanguage(thai, 1)
        assertEquals(SessionManager.Language.EN, preferences.documentType)
        val english = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertEquals("en", english.resources.configuration.locales[0].language)
    }
}
