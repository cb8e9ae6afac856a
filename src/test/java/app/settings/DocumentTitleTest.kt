/*
 * Exercises the document-title settings through both modes, basic and per-document, against a
 * class-wide StubServer. titlesScreen opens the screen from Settings, picks a mode and waits until
 * the mode-selection fragment is no longer on top. It returns the controller so that one step can
 * recreate the activity, while openTitles returns just the activity. The test first saves basic
 * mode, after a failed save with no sale type. It then changes one per-document title, including a
 * recreation in the middle, and reopens the list to see both choices kept.
 */
package app.settings

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.documenttitle.DocumentTitleListFragment
import app.documenttitle.DocumentTitleModeSelectionFragment
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.settingsScreen
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.top

/**
 * The owner sets the document titles from Settings, in basic mode (how the business sells) and per document
 * (a title picked from the server's choices); the company keeps them and the title list shows them again.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentTitleTest {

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

    /** Opens the document titles from Settings and picks a mode: R.id.basic_mode or R.id.advance_mode. */
    private fun MainActivity.openTitles(mode: Int): SettingsDetailActivity = titlesScreen(mode).get()

    /**
     * Clicks the mode row, then select_btn. It waits until top() no longer returns a
     * DocumentTitleModeSelectionFragment, so callers start from the next step of the flow.
     */
    private fun MainActivity.titlesScreen(mode: Int) = settingsScreen(R.id.document_title).apply {
        get().findViewById<View>(mode).performClick()
        get().findViewById<View>(R.id.select_btn).performClick()
        awaitMain { get().top() !is DocumentTitleModeSelectionFragment }
    }

    /**
     * Reads the label held in the R.id.text view inside the given title row.
     */
    private fun SettingsDetailActivity.title(row: Int) = findViewById<View>(row).findViewById<TextView>(R.id.text).text.toString()

    @Test
    fun theBasicModeAndAPerDocumentTitleAreKeptAndShownAgain() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        fun company() = JSONObject(server.call("GET", "/users/me", null, token).second).getJSONObject("data").getJSONObject("company")

        val basic = main.openTitles(R.id.basic_mode)
        // Saving before any sale type is chosen must leave the screen open and show
        // choose_sale_type_error, visible.
        basic.top().requireView().findViewById<View>(R.id.save_btn).performClick()
        ShadowLooper.idleMainLooper()
        val error = basic.top().requireView().findViewById<TextView>(R.id.sale_type_error_text)
        assertEquals(listOf(true, basic.getString(R.string.choose_sale_type_error)), listOf(error.isShown, error.text.toString()))
        // With cash sale chosen, save opens a confirmation dialog. Only its positive button
        // finishes the screen, after which the server holds salesType "1".
        basic.top().requireView().findViewById<View>(R.id.layout_cash_sale).performClick()
        basic.top().requireView().findViewById<View>(R.id.save_btn).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { basic.isFinishing }
        assertEquals("1", company().getString("salesType"))

        val titles = main.titlesScreen(R.id.advance_mode)
        var list = titles.get()
        // After the basic save, the per-document list is expected to open with the cash invoice
        // switch on and the default Quotation title.
        assertTrue(list.findViewById<SwitchCompat>(R.id.cash_invoice_switch).isChecked)
        assertEquals("Quotation", list.title(R.id.quotation))
        list.findViewById<View>(R.id.quotation).performClick()
        // Tapping the quotation row shows the server's choices. The wait ends once two rows are
        // listed.
        awaitMain { (list.top().requireView().findViewById<ViewGroup?>(R.id.list)?.childCount ?: 0) == 2 }
        // Turned while the titles show, the screen still hands the one picked to the list.
        list = titles.recreate().get()
        awaitMain { (list.top().view?.findViewById<ViewGroup?>(R.id.list)?.childCount ?: 0) == 2 }
        // Picks the second choice (index 1), which the next wait expects to become Price Quotation
        // on the list screen.
        list.top().requireView().findViewById<ViewGroup>(R.id.list).getChildAt(1).findViewById<View>(R.id.radio_header).performClick()
        list.top().requireView().findViewById<View>(R.id.select_btn).performClick()
        awaitMain { list.title(R.id.quotation) == "Price Quotation" && list.top() is DocumentTitleListFragment }
        list.top().requireView().findViewById<View>(R.id.save_btn).performClick()
        awaitMain { list.isFinishing }
        // The chosen title is stored on the server as quotationTitleEN inside companyPreferences.
        assertEquals("Price Quotation", company().getJSONObject("companyPreferences").getString("quotationTitleEN"))

        val again = main.openTitles(R.id.advance_mode)
        awaitMain { again.title(R.id.quotation) == "Price Quotation" }
        assertTrue(again.findViewById<SwitchCompat>(R.id.cash_invoice_switch).isChecked)
    }
}
