/*
 * Runs the bank account settings under Robolectric against one StubServer shared by the class.
 * newAccount walks the form's steps in order: the create item, the official bank list, a bank row,
 * then a wait for BankAccountDetailFragment on top. It returns the activity in use, which differs
 * from the receiver when turn recreates it. One test adds, edits, lists and deletes an account,
 * checking each step on the server; the other saves a form with no account number. Waits poll with
 * awaitMain because rows and server writes land after the click.
 */
package app.settings

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.common.IntentNavigator
import com.google.android.material.textfield.TextInputLayout
import com.mirovia.android.R
import com.mirovia.android.ui.ContainerActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.openSettings
import testsupport.settingsScreen
import testsupport.pickImage
import testsupport.registerOwner
import testsupport.signInOwner
import testsupport.top

/**
 * The owner adds a bank account from Settings (an official bank picked, a QR code attached), edits and
 * deletes it; the bank menu and the screen that online slips open ("bank" container) list it while it stands.
 */
@RunWith(RobolectricTestRunner::class)
class BankAccountTest {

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
     * Reads the owner's accounts from the server's data array; each wait calls it again, so it
     * sees the latest state.
     */
    private fun accounts(token: String) = JSONObject(server.call("GET", "/en/bank-accounts", null, token).second).getJSONArray("data")

    private fun RecyclerView.row(position: Int): View {
        // Waits until the row at position is bound before returning its item view.
        awaitMain { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** From my bank accounts, the form for a new one with the [bank]-th official bank picked; [turn] may turn the screen while the banks show. */
    private fun SettingsDetailActivity.newAccount(bank: Int, turn: () -> SettingsDetailActivity = { this }): SettingsDetailActivity {
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create_bank_account, 0)
        awaitMain { findViewById<View?>(R.id.official_bank_view) != null }
        findViewById<View>(R.id.official_bank_view).performClick()
        // turn may return a recreated activity; the remaining steps work on what it returns.
        val screen = turn()
        // Looked up again on each call, since the top fragment and its views can change while
        // waiting.
        fun banks() = screen.top().view?.findViewById<RecyclerView>(R.id.recycler_view)
        // Elvis binds tighter than >, so a missing list or adapter counts as zero rows and the
        // wait goes on.
        awaitMain { banks()?.adapter?.itemCount ?: 0 > 0 }
        banks()!!.row(bank).performClick()
        awaitMain { screen.top() is BankAccountDetailFragment }
        return screen
    }

    @Test
    fun aBankAccountIsAddedWithItsQrCodeEditedAndDeleted() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        val screen = main.openSettings(R.id.bank_account)
        // Picks row 1 of the official banks; the name shown is checked next.
        screen.newAccount(1)
        assertEquals(screen.getString(R.string.kasikorn_bank), screen.findViewById<TextView>(R.id.bank_name).text.toString())
        screen.findViewById<EditText>(R.id.account_number).setText("1234567890")
        screen.findViewById<EditText>(R.id.account_name).setText("Corner Shop")
        screen.findViewById<EditText>(R.id.branch).setText("Silom")
        screen.pickImage(screen.findViewById(R.id.upload_view), "qr.png")
        screen.findViewById<View>(R.id.save_btn).performClick()
        // Waits for both the account and its QR URL, which may be set after the account appears.
        awaitMain { accounts(token).length() == 1 && accounts(token).getJSONObject(0).has("qrCodeUrl") }
        val added = accounts(token).getJSONObject(0)
        assertEquals("KasikornBank", added.getString("bankName"))
        assertEquals("Silom", added.getString("branch"))
        // The QR URL is absolute, so the server's own URL is removed to call it as a path; a 200
        // means the image is served.
        assertEquals(200, server.call("GET", added.getString("qrCodeUrl").removePrefix(server.url)).first)
        // The bank menu lists the new account under its first entry.
        val menu = JSONObject(server.call("GET", "/en/bank-menu", null, token).second).getJSONArray("data").getJSONObject(0)
        assertEquals("1234567890", menu.getJSONArray("accounts").getJSONObject(0).getString("bankAccountNumber"))

        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter?.itemCount == 1 }
        list.row(0).performClick()
        // The edit form is ready once its branch shows the saved value.
        awaitMain { screen.findViewById<EditText?>(R.id.branch)?.text.toString() == "Silom" }
        screen.findViewById<EditText>(R.id.branch).setText("Sathorn")
        screen.findViewById<View>(R.id.save_btn).performClick()
        // After the edit is saved, the account list is back on top.
        awaitMain { screen.top() is BankAccountFragment }
        assertEquals("Sathorn", accounts(token).getJSONObject(0).getString("branch"))

        IntentNavigator.openMyBank(main, false)
        // Built from the intent openMyBank started.
        val slips = Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val listed = slips.findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { listed.adapter?.itemCount == 1 }
        assertEquals("Corner Shop", listed.row(0).findViewById<TextView>(R.id.item_name).text.toString())

        listed.row(0).performLongClick()
        // Idles the main looper so the long press shows its dialog before it is read.
        ShadowLooper.idleMainLooper()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Back is sent as a key down and a key up, as a real key press would be.
        confirm.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        confirm.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertFalse("Back closes the delete confirmation", confirm.isShowing)
        // Dismissed with Back, the account stays on the server.
        assertEquals(1, accounts(token).length())
        listed.row(0).performLongClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With the only account gone, the empty view shows.
        awaitMain { slips.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        assertEquals(0, accounts(token).length())
    }

    @Test
    fun anEmptyAccountNumberShowsTheFormsMessageAndSavesNothing() {
        val token = server.registerOwner()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        // Turned while the official banks show, the form still takes the bank picked.
        val turned = main.settingsScreen(R.id.bank_account)
        // settingsScreen returns the controller, so turn can recreate the activity while the banks
        // show; newAccount goes on with the new activity.
        val screen = turned.get().newAccount(0) { turned.recreate().get() }
        assertEquals(screen.getString(R.string.bangkok_bank), screen.findViewById<TextView>(R.id.bank_name).text.toString())
        screen.findViewById<View>(R.id.save_btn).performClick()

        assertEquals(screen.getString(R.string.error_invalid_bank_account_number_empty),
            screen.findViewById<TextInputLayout>(R.id.account_number_text_layout).error)
        // The account number field still shows, so the form stayed open.
        assertTrue(screen.findViewById<View>(R.id.account_number).isShown)
        // An empty array means nothing was saved.
        assertEquals(JSONArray().toString(), accounts(token).toString())
    }
}
