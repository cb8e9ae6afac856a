/*
 * Drives the payment screen end to end under Robolectric against one StubServer shared by the
 * class. Each test registers its own owner and seeds documents and bank data through server calls.
 * It then starts MainActivity signed in and opens a document's options from a drawer list, which
 * starts PaymentInfoActivity. A channel is picked there, and any bank or channel chosen in a
 * BanksActivity has its result handed back by the test, because Robolectric does not pass results
 * between activities. After saving, each test reads the document back from the server and checks
 * its status and payment record.
 */
package app.payment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.paymentInfo.PaymentInfoActivity
import com.mirovia.android.ui.paymentInfo.bank.BanksActivity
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
import testsupport.chooseInDialog
import testsupport.document
import testsupport.openDocumentList
import testsupport.pressRow
import testsupport.registerOwner
import testsupport.returnResult
import testsupport.saveDocument
import testsupport.settle
import testsupport.signInOwner
import testsupport.tap

/**
 * Recording a payment from a document's options: the bank, petty cash, card or other channel picked, the server's paid
 * status, and the bank offered first next time.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    /**
     * One server serves every test in the class; it is lateinit because it exists only after
     * startServer has run.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            // The URL goes into a system property before any test builds an activity.
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            // The property is cleared after closing so it does not outlive the server it points
            // to.
            System.clearProperty("mirovia.server")
        }

        /**
         * This is the JSON body for saveDocument, used for tax invoices, purchases and receipts
         * alike. The contact id, the dates and the empty item list are fixed, so only the name and
         * the total vary; a total of 1070.0 is written as the literal 1070.0.
         */
        fun invoice(customer: String, total: Double) = """{"contactId": 5, "contactName": "$customer", "total": $total,
            "publishedOn": "2026-01-05T00:00:00", "dueDate": "2026-02-04T00:00:00", "productItems": []}"""
    }

    /** From the list row's options: Change status, Receive payment; returns the payment screen the list opened. */
    private fun openPayment(main: MainActivity, drawerItem: Long, row: Int, action: Int = R.string.receive_payment, turnedWhilePickingTheDate: Boolean = false): PaymentInfoActivity {
        val list = main.openDocumentList(drawerItem)
        list.pressRow(row)
        chooseInDialog(main.getString(R.string.change_status))
        chooseInDialog(main.getString(action))
        // Pops started intents off the shadow's queue until one targets PaymentInfoActivity,
        // dropping any started before it. The sequence ends at null, so if none was started, first
        // throws NoSuchElementException.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == PaymentInfoActivity::class.java.name }
        // The screen is built from the captured intent so it gets the extras the list put on it.
        val screen = Robolectric.buildActivity(PaymentInfoActivity::class.java, started).setup()
        // Opens the date picker, then recreates the activity as a turn of the screen would, with
        // the dialog still up.
        if (turnedWhilePickingTheDate) {
            screen.get().findViewById<View>(R.id.detail_date_text_input_edit_text).performClick()
            settle()
            screen.recreate()
        }
        return screen.get().also { settle() }
    }

    private fun save(payment: PaymentInfoActivity) {
        // Save is a toolbar item; settle runs before any test reads the server back.
        shadowOf(payment).clickMenuItem(R.id.save_icon)
        settle()
    }

    @Test
    fun aTransferIntoTheChosenAccountPaysTheInvoiceAndThatAccountIsOfferedFirstNextTime() {
        val token = server.registerOwner()
        // This account is created first, so the picker shows two rows and the account checked
        // later is not the first.
        server.call("POST", "/en/bank-accounts", """{"bankAccount": {"accountNumber": "1112223334", "accountName": "Petty", "accountType": "1", "bankName": "BangkokBank", "bankId": 1}}""", token)
        // Only the second account's id is kept, read from the response body (the second of the
        // pair) under data.bankAccount.
        val account = JSONObject(server.call("POST", "/en/bank-accounts", """{"bankAccount": {"accountNumber": "5556667778", "accountName": "Corner Shop", "accountType": "1", "bankName": "KasikornBank", "bankId": 2}}""", token).second)
            .getJSONObject("data").getJSONObject("bankAccount").getInt("bankAccountId")
        val first = server.saveDocument(token, "tax-invoices", invoice("Acme", 1070.0)).getInt("recordId")
        val second = server.saveDocument(token, "tax-invoices", invoice("Bolt", 535.0)).getInt("recordId")
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        // The newest is listed first: Bolt's invoice, then Acme's.
        var payment = openPayment(main, 4L, 1)
        // This screen is Acme's invoice, row 1, saved as first; the transfer bank selector then
        // starts the picker.
        payment.findViewById<View>(R.id.transfer).performClick()
        payment.findViewById<View>(R.id.transfer_bank_selector).performClick()
        val picker = Robolectric.buildActivity(BanksActivity::class.java, shadowOf(payment).nextStartedActivity).setup().get()
        settle()
        // A RecyclerView lays out no rows until it is measured and laid out. Sizing it to 1080 by
        // 1920 here makes findViewHolderForAdapterPosition return holders.
        val accounts = picker.findViewById<RecyclerView>(R.id.list).apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        // Row 1 is expected to be the second account created, whose id is checked after saving.
        accounts.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Hands the picker's result intent to the payment screen together with the request it
        // started, in place of Android delivering it.
        shadowOf(payment).receiveResult(shadowOf(payment).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        save(payment)

        val paid = server.document(token, "tax-invoices", first)
        assertEquals("paid", paid.getString("statusString"))
        // The whole total is recorded as paid, though no amount was entered on the screen.
        assertEquals(1070.0, paid.getDouble("paymentAmount"), 0.001)
        assertEquals(account, paid.getJSONArray("payments").getJSONObject(0).getInt("bankAccountId"))
        // The payment screen sets RESULT_OK as its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)

        // Next time the transfer goes to the account chosen last, without picking it again.
        payment = openPayment(main, 4L, 0)
        // This screen is Bolt's invoice, now row 0. Only the transfer option is chosen, and no
        // bank is picked before saving.
        payment.findViewById<View>(R.id.transfer).performClick()
        save(payment)
        val next = server.document(token, "tax-invoices", second).getJSONArray("payments").getJSONObject(0)
        assertEquals(account, next.getInt("bankAccountId"))
    }

    @Test
    fun aPurchasePaidInCashIsPaid() {
        val token = server.registerOwner()
        val purchase = server.saveDocument(token, "purchases", invoice("Supplier", 321.0)).getInt("recordId")
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        // The date picker open when the screen turns closes, and the date field opens it again.
        val payment = openPayment(main, 8L, 0, R.string.action_status_paid, turnedWhilePickingTheDate = true)
        // The screen was turned with the date picker open, and purchases use the paid action
        // rather than Receive payment. After the turn, the date field must open a fresh picker.
        payment.findViewById<View>(R.id.detail_date_text_input_edit_text).performClick()
        settle()
        assertTrue((ShadowDialog.getLatestDialog() as DatePickerDialog).isShowing)
        // Dismissed so the dialog does not stay over the screen while cash is chosen and saved.
        ShadowDialog.getLatestDialog().dismiss()
        payment.findViewById<View>(R.id.cash).performClick()
        save(payment)

        val paid = server.document(token, "purchases", purchase)
        assertEquals("paid", paid.getString("statusString"))
        assertEquals(321.0, paid.getDouble("paymentAmount"), 0.001)
    }

    @Test
    fun aChequeRecordsTheCustomersBankPickedFromTheOfficialBanksAndAStarredBankComesFirst() {
        val token = server.registerOwner()
        val receipt = server.saveDocument(token, "receipts", invoice("Acme", 200.0)).getInt("recordId")
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        val payment = openPayment(main, 5L, 0)
        payment.findViewById<View>(R.id.cheque).performClick()
        payment.findViewById<View>(R.id.cheque_bank_selector).performClick()
        // The one request intent is reused, so every picker built below starts with the same
        // extras.
        val request = shadowOf(payment).nextStartedActivity
        // Each call builds a new BanksActivity, so a star set in one instance must be kept outside
        // it to show in the next.
        fun openPicker() = Robolectric.buildActivity(BanksActivity::class.java, request).setup().get().also { settle() }
        fun banks(picker: Activity) = picker.findViewById<RecyclerView>(R.id.list).apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        // Reads the shown name of a row, which banks lays out first.
        fun name(picker: Activity, position: Int) = banks(picker).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.item_name).text.toString()

        // A bank starred in the picker is offered first the next time it opens.
        var picker = openPicker()
        val starred = name(picker, 4)
        // The star is set through the row's favourite area; clicking the row itself picks a bank,
        // as the later row click does.
        banks(picker).findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.item_fav_click_area).performClick()
        settle()
        picker = openPicker()
        assertEquals(starred, name(picker, 0))
        val banks = banks(picker)
        assertEquals(6, banks.adapter!!.itemCount)
        banks.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // As in the transfer test, the picker's result is handed back by hand.
        shadowOf(payment).receiveResult(shadowOf(payment).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        save(payment)

        val paid = server.document(token, "receipts", receipt)
        assertEquals("paid", paid.getString("statusString"))
        // The third of the official banks, after the starred one: Krungthai Bank, id 3.
        assertEquals(3, paid.getJSONArray("payments").getJSONObject(0).getInt("chequeBankAccountId"))
    }

    @Test
    fun aPurchaseIsPaidFromThePettyCashTheCreditCardOrTheOtherChannelPicked() {
        val token = server.registerOwner()
        // Seeds the server's bank menu directly with three named entries, which the picks below
        // tap by name.
        server.call("POST", "/_stub/bank-menu", """[{"name": "Cash drawer", "bankMenuGrouping": 3, "channelType": 3},
            {"name": "Company Visa", "bankMenuGrouping": 5, "channelType": 7, "bankId": 2, "bankName": "KasikornBank", "cardNumber": "4321"},
            {"name": "Shop terminal", "bankMenuGrouping": 3, "channelType": 9, "channel": 1, "otherChannelsType": 5}]""", token)
        // Looks up the id of the first entry a server path lists, to compare with what each
        // payment recorded.
        val channel = { path: String -> JSONObject(server.call("GET", path, token = token).second).getJSONArray("data").getJSONObject(0).getInt("id") }
        val purchases = (1..3).map { server.saveDocument(token, "purchases", invoice("Supplier $it", 100.0 * it)).getInt("recordId") }
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

        // Newest first: the third purchase from petty cash, the second by card, the first through the shop's POS terminal.
        val picks = listOf(Triple(R.id.pretty_cash, R.id.petty_cash_bank_selector, listOf("Cash drawer")),
            Triple(R.id.credit_card, R.id.credit_card_bank_selector, listOf("Company Visa")),
            Triple(R.id.other, R.id.other_bank_selector, listOf(main.getString(R.string.other_channel_pos), "Shop terminal")))
        // Each pick holds the channel button, its selector and the names tapped in turn in the
        // picker; the other channel needs its POS group before the terminal. The loop index is the
        // row, so with newest first, row 0 is the third purchase, paid from petty cash.
        for ((row, pick) in picks.withIndex()) {
            val payment = openPayment(main, 8L, row, R.string.action_status_paid)
            payment.findViewById<View>(pick.first).performClick()
            payment.findViewById<View>(pick.second).performClick()
            // The request is the one started for a result, which is passed to returnResult with
            // the picker.
            val request = shadowOf(payment).nextStartedActivityForResult.intent
            val picker = Robolectric.buildActivity(BanksActivity::class.java, request).setup().get()
            pick.third.forEach(picker::tap)
            returnResult(payment, request, picker)
            save(payment)
        }

        val kept = listOf("pettyCashId" to channel("/th/petty-cash"), "creditCardId" to channel("/th/credit-card"),
            "otherChannelId" to channel("/th/other-channels?type=5"))
        // Reversed, the purchases run third, second, first, so they pair with petty cash, card and
        // other channel in the order they were paid.
        for ((purchase, key) in purchases.reversed().zip(kept)) {
            val paid = server.document(token, "purchases", purchase)
            assertEquals("paid", paid.getString("statusString"))
            assertEquals(key.second, paid.getJSONArray("payments").getJSONObject(0).getInt(key.first))
        }

        // The card picked last is offered first: a new purchase paid by card without a pick is paid with it.
        val next = server.saveDocument(token, "purchases", invoice("Supplier 4", 400.0)).getInt("recordId")
        // The new purchase was saved last, so it is row 0.
        val payment = openPayment(main, 8L, 0, R.string.action_status_paid)
        // No card is picked on this screen before saving.
        payment.findViewById<View>(R.id.credit_card).performClick()
        save(payment)
        assertEquals(channel("/th/credit-card"), server.document(token, "purchases", next).getJSONArray("payments").getJSONObject(0).getInt("creditCardId"))
    }
}
