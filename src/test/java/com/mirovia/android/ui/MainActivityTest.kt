package com.mirovia.android.ui

import com.mirovia.android.R
import com.mirovia.android.ui.shared.AlertMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** The main screen a signed-in user lands on: the dashboard first, then each screen its side menu lists, loaded without error. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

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
    fun theSideMenuOpensEachScreenInTheContentArea() {
        server.registerOwner()

        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.name
        // The dashboard's offer sheet comes from the server; it is in before another screen takes the dashboard's place.
        awaitMain { main.supportFragmentManager.findFragmentByTag("showJalroTix") != null }
        assertEquals("dashboard.DashboardFragment", shown())
        val menu = listOf(
            2L to "app.document.ui.QuotationDocumentFragment", 3L to "app.document.ui.BillingNoteDocumentFragment",
            4L to "app.document.ui.InvoiceDocumentFragment", 5L to "app.document.ui.ReceiptDocumentFragment",
            6L to "app.document.ui.CashInvoiceDocumentFragment", 7L to "app.document.ui.PurchaseOrderDocumentFragment",
            8L to "app.document.ui.PurchaseDocumentFragment", 9L to "app.document.ui.WithholdingTaxDocumentFragment",
            10L to "app.expense.detail.ExpenseFragment", 11L to "com.mirovia.android.ui.contact.ContactListFragment",
            12L to "app.productlist.ProductListFragment", 1016L to "app.bankmenu.BankMenuFragment",
            1003L to "app.settings.SettingsFragment", 1L to "dashboard.DashboardFragment")
        for ((item, screen) in menu) {
            main.drawer.setSelection(item, true)
            // Time for the server's answers to what the screen asked for when it opened.
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            assertEquals(screen, shown())
        }
        // None of the screens reported an error from what it loaded.
        generateSequence { shadowOf(main).nextStartedActivity }.forEach { assertNotEquals(AlertMessage::class.java.name, it.component?.className) }
    }
}
