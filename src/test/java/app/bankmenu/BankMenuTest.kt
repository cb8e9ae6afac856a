package app.bankmenu

import android.graphics.Rect
import android.view.View
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.base.custom.EditorBar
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
import testsupport.awaitMain
import testsupport.awaitShown
import testsupport.registerOwner
import testsupport.row
import testsupport.shownTexts
import testsupport.signInOwner
import testsupport.tap

/** The bank menu lists the company's bank accounts, credit cards and other channels by tab, each tab tapped; a new order of a tab is kept. */
@RunWith(RobolectricTestRunner::class)
class BankMenuTest {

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
    fun theBankMenuListsChannelsByTabAndKeepsANewOrder() {
        val token = server.registerOwner()
        server.call("POST", "/_stub/bank-menu", """[
            {"name": "Savings", "bankMenuGrouping": 1, "accountType": "1", "bankAccountNumber": "1234567890", "value": 1500.0},
            {"name": "Payroll", "bankMenuGrouping": 1, "accountType": "3", "bankAccountNumber": "9876543210", "value": 800.0},
            {"name": "Company Visa", "bankMenuGrouping": 5, "cardNumber": "4321", "value": 200.0},
            {"name": "Cash drawer", "bankMenuGrouping": 3, "value": 50.0}]""", token)
        val screen = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup()
        var main = screen.get()
        val names = listOf("Savings", "Payroll", "Company Visa", "Cash drawer")
        // The rows on screen: the pager keeps its other pages beside the one shown.
        fun shown() = main.shownTexts().filter { it in names && main.row(it).getGlobalVisibleRect(Rect()) }

        // Tabs tapped as a user does (the pager scrolls to each); Others straight from Bank accounts too.
        main.drawer.setSelection(1016L, true)
        awaitShown { shown() == listOf("Savings", "Payroll") }
        main.tap("Others")
        awaitShown { shown() == listOf("Cash drawer") }
        main.drawer.setSelection(1L, true)
        main.drawer.setSelection(1016L, true)
        awaitShown { shown() == listOf("Savings", "Payroll") }
        main.tap("Credit cards")
        awaitShown { shown() == listOf("Company Visa") }
        main.tap("Others")
        awaitShown { shown() == listOf("Cash drawer") }

        // Sort the bank accounts: Payroll dragged above Savings, then saved from the editor bar.
        main.tap("Bank accounts")
        awaitShown { shown() == listOf("Savings", "Payroll") }
        shadowOf(main).clickMenuItem(R.id.action_sort)
        val bankMenu = main.supportFragmentManager.findFragmentById(R.id.fragment)!!
        bankMenu.childFragmentManager.fragments.filterIsInstance<BankAccountFragment>().single().itemTouchOnMove(0, 1)
        main.findViewById<EditorBar>(R.id.editor_bar).binding.toolbar.menu.performIdentifierAction(R.id.action_save, 0)
        fun kept() = JSONObject(server.call("GET", "/en/bank-menu", token = token).second).getJSONArray("data").getJSONObject(0)
            .getJSONArray("accounts").let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("name") } }
        awaitMain { kept() == listOf("Payroll", "Savings") }
        awaitMain { main.findViewById<View>(R.id.editor_bar).visibility == View.GONE }

        main.drawer.setSelection(1L, true)
        main.drawer.setSelection(1016L, true)
        awaitShown { shown() == listOf("Payroll", "Savings") }

        // Turned on the Credit cards tab, the menu shows that tab again, and its cards can be sorted.
        main.tap("Credit cards")
        awaitShown { shown() == listOf("Company Visa") }
        main = screen.recreate().get()
        awaitShown { shown() == listOf("Company Visa") }
        shadowOf(main).clickMenuItem(R.id.action_sort)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.editor_bar).visibility)
    }
}
