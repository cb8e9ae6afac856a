/*
 * Exercises each document type's list and form end to end against a stub server, with most tests
 * looping over documentScreens. signIn registers an owner, runs the set-up wizard, and seeds a
 * contact, a product and any test data. Only then does it build the main screen, so the lists load
 * what was seeded. Forms, pickers and editors are started by hand from the intents the app queues,
 * and their results are passed back with returnResult in the order a user would cause them: open,
 * pick or edit, then save. Assertions read both the rows shown and the documents the server kept.
 */
package app.document.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.contact.ContactActivity
import com.mirovia.android.ui.contact.ContactDetailActivity
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.document.form.DocumentInfoDetailActivity
import com.mirovia.android.ui.document.form.DocumentItemDetailActivity
import com.mirovia.android.ui.product.ProductActivity
import com.mirovia.android.ui.shared.EditTextArea
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.*
import java.util.Calendar

/** The sales and purchase documents of each type, reached from the main screen's side menu. */
@RunWith(RobolectricTestRunner::class)
class DocumentJobsTest {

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

    private lateinit var token: String
    private lateinit var main: MainActivity

    /** The owner of a company that is set up, with a contact and a product, on the main screen. */
    private fun signIn(seed: () -> Unit = {}) {
        // The seed block runs after the account and its set-up exist but before the main screen is
        // built, so whatever it adds is already on the server when the first list loads.
        token = server.registerOwner()
        server.call("POST", "/companies/th/set-up-wizard", "{}", token)
        server.seedContactAndProduct(token)
        seed()
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
    }

    /** A document the server holds for the owner, as the web app would have made it. */
    private fun seed(screen: DocumentScreen, contact: String = "Acme Trading", publishedOn: String = "2026-01-15T09:00:00"): JSONObject =
        JSONObject(server.call("POST", "/en/${screen.collection}", JSONObject().put("contactId", 1).put("contactName", contact)
            .put("publishedOn", publishedOn).put("status", 1).put("total", 107.0).put("subTotal", 100.0).put("productItems", JSONArray()
                .put(JSONObject().put("no", 1).put("id", 4).put("type", "1").put("name", "Consulting hour").put("quantity", 1).put("pricePerUnit", 100)
                    .put("total", 100).put("vatRate", 7))).toString(), token).second).getJSONObject("data")

    /** Picks the row of a picker's list that shows [text] (the first row when null) and hands the pick back to the form. */
    private fun pick(form: Activity, request: Intent, text: String? = null) {
        // The row is looked up only after the list has items and has been laid out at a fixed
        // size, since a RecyclerView that is not laid out has no child views to click.
        val picker = start<Activity>(request)
        lateinit var rows: RecyclerView
        awaitMain { rows = picker.findViewById(R.id.recycler_view); (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 2000)
        // Takes the first laid-out child that shows the text anywhere in its subtree, or the first
        // child when text is null. It throws when nothing matches.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { text == null || it.shows(text) }
        row.performClick()
        awaitMain { picker.isFinishing }
        // The picker's result is handed back by hand, because the picker and the form were started
        // separately.
        returnResult(form, request, picker)
    }

    /** Opens the form of a new document from the list's create action; answers the request and the form. */
    private fun newDocument(): Pair<Intent, DocumentDetailActivity2> {
        // The form's request is taken from the queue the create action filled. Waiting for a
        // non-empty serial means the form has loaded its next number.
        shadowOf(main).clickMenuItem(R.id.action_create)
        val request = started(main, DocumentDetailActivity2::class.java)
        val form = start<DocumentDetailActivity2>(request)
        awaitMain { form.findViewById<TextView>(R.id.document_id).text.isNotEmpty() }
        return request to form
    }

    /** Saves the form and hands its result back to the list. */
    private fun save(request: Intent, form: Activity) {
        // The form finishing means the save went through. Only then is its result given to the
        // list, so the list can refresh.
        shadowOf(form).clickMenuItem(R.id.save_icon)
        awaitMain { form.isFinishing }
        returnResult(main, request, form)
    }

    /** Opens a row's document in its form. */
    private fun open(list: DocumentListFragment<*>, row: Int = 0): Pair<Intent, DocumentDetailActivity2> {
        list.rows()[row].performClick()
        val request = started(main, DocumentDetailActivity2::class.java)
        return request to start(request)
    }

    /** Runs an editor the form opens from [view] and hands back what it saves. */
    private fun edit(form: Activity, view: Int, screen: Class<out Activity>, change: (Activity) -> Unit) =
        edit(form, form.findViewById<View>(view), screen, change = change)

    /**
     * Clicking the view must queue an editor of the given class. The change callback fills the
     * editor in, and the editor's own save icon returns the result to the form.
     */
    private fun edit(form: Activity, view: View, screen: Class<out Activity>, turned: Boolean = false, change: (Activity) -> Unit) {
        view.performClick()
        val request = started(form, screen)
        // A turned editor is re-created by the system before it is filled in.
        val editor = if (turned) Robolectric.buildActivity(screen, request.viaSystem()).setup().recreate().get() else start<Activity>(request)
        change(editor)
        shadowOf(editor).clickMenuItem(R.id.save_icon)
        awaitMain { editor.isFinishing }
        returnResult(form, request, editor)
    }

    /** Long-presses a row and taps an entry of the options it offers (then of the sheet that opens, if given). */
    private fun options(list: DocumentListFragment<*>, entry: Int, then: String? = null, row: Int = 0) {
        // The long press opens the options dialog and the entry is tapped by its shown text.
        // tapInDialog throws if that entry is not offered.
        list.rows()[row].performLongClick()
        tapInDialog(main.getString(entry))
        then?.let { tapInDialog(it) }
    }

    /** The menu of the main screen's app bar, as the shown list has made it. */
    private fun MainActivity.menu() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu

    /** Types into a field as a user does: focused first, so its watchers see the text. */
    private fun EditText.type(text: String) { requestFocus(); setText(text); clearFocus() }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given one exactly.
     */
    private fun View.shows(text: String): Boolean = this is TextView && this.text.toString() == text ||
        this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }

    /** The texts a part of the screen shows, in order: a summary row's caption and figure. */
    private fun View.shownTexts(): List<String> = if (!isShown) emptyList() else if (this is TextView) listOf(text.toString())
        else (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).shownTexts() } }.orEmpty()

    @Test
    fun aListShowsTheServersDocumentsOfItsTypeAPageAtATimeAndASearchNarrowsThem() {
        // Every seeded document has one line of 100 at 7 VAT (total 107). With two documents per
        // type plus 23 more quotations, quotations reach 25 and spill past a first page of 20.
        signIn {
            for (screen in documentScreens) { seed(screen, "Acme Trading"); seed(screen, "Bolt Supplies") }
            repeat(23) { seed(DocumentType.Quotation.screen(), "Client $it", "2025-06-01T09:00:00") }
        }
        for (screen in documentScreens) {
            val list = main.openDocuments(screen)
            val rows = list.rows().map { it.texts() }
            // Quotations show a first page of 20 rows; every other type shows just its two.
            val expected = if (screen.type == DocumentType.Quotation) 20 else 2
            assertEquals(screen.type.name, expected, rows.size)
            assertTrue(rows.toString(), rows.any { it.contains("Bolt Supplies") })
            if (screen.type == DocumentType.Quotation) {
                // The quotations' second page follows the first once the list's end shows; it lands before the search.
                awaitMain { list.rows().size == 25 }
                // Distinct row texts prove the second page adds new documents rather than
                // repeating the first.
                assertEquals(25, list.rows().map { it.texts() }.distinct().size)
            }
            (main.menu().findItem(R.id.action_search).actionView as SearchView).setQuery("bolt", true)
            // A lower-case part of one contact's name is enough for the search to keep only that
            // contact's row.
            awaitMain { list.rows().size == 1 }
            assertTrue(list.rows().single().texts().contains("Bolt Supplies"))
        }
    }

    @Test
    fun aNewDocumentOfEachTypeTakesTheNextSerialAndSavesToTheList() {
        signIn()
        for (screen in documentScreens) {
            val list = main.openDocuments(screen)
            if (screen.type == DocumentType.Receipt) {
                // Receipts come from invoices and payments: their list offers no create action.
                assertTrue(!main.menu().findItem(R.id.action_create).isVisible)
                continue
            }
            val (request, form) = newDocument()
            // The serial is read before saving, as the form already shows the number it will save
            // under.
            val serial = form.findViewById<TextView>(R.id.document_id).text.toString()
            form.findViewById<View>(R.id.contacts).performClick()
            pick(form, started(form, ContactActivity::class.java))
            form.findViewById<View>(R.id.add_product).performClick()
            pick(form, started(form, ProductActivity::class.java))
            // type focuses the field, so the discount's watcher recalculates the totals before the
            // save.
            form.findViewById<View>(R.id.summary).findViewById<EditText>(R.id.discount).type("10")
            save(request, form)

            val saved = server.documents(token, screen.collection).single()
            assertEquals(serial, saved.getString("documentSerial"))
            // Prefix then ten digits. For example, a purchase order serial is the prefix followed
            // by the year, the two-digit month and a four-digit counter.
            assertTrue(serial, serial.matches(Regex(screen.prefix + "\\d{10}")))
            assertEquals("Acme Trading", saved.getString("contactName"))
            assertEquals("Consulting hour", saved.getJSONArray("productItems").getJSONObject(0).getString("name"))
            // One hour at 100 less the discount of 10: the grand total is the amount before VAT plus the VAT.
            assertEquals(listOf(10.0, 90.0), listOf("discount", "total").map { saved.getDouble(it) })
            assertEquals(90.0, saved.getDouble("totalAfterDiscount") + saved.getDouble("vatAmount"), 0.001)
            // The list reloads after the save result and shows the one new row with its serial.
            assertTrue(list.rows().single().texts().contains(serial))
        }
    }

    @Test
    fun anOpenedDocumentSavesItsChangeAndShowsItWhenOpenedAgain() {
        signIn { documentScreens.forEach { seed(it) } }
        for (screen in documentScreens) {
            val list = main.openDocuments(screen)
            val (request, form) = open(list)
            // The remarks editor is a separate activity. Its text comes back to the form, which
            // then saves it to the server.
            edit(form, R.id.remarks, EditTextArea::class.java) { it.findViewById<EditText>(R.id.editText).setText("Deliver by Friday") }
            save(request, form)
            assertEquals("Deliver by Friday", server.documents(token, screen.collection).single().getString("remarks"))
            val (reopened, again) = open(list)
            // Reopening loads the document again, so the remarks field must show the text that was
            // saved.
            assertEquals(screen.type.name, "Deliver by Friday", again.findViewById<EditText>(R.id.remarks).text.toString())
            again.finish()
            // The reopened form is finished and its result handed back, leaving the list ready for
            // the next type.
            returnResult(main, reopened, again)
        }
    }

    @Test
    fun theHeaderSetsDateDueDateReferenceAndVatModeAndTheSerialFollowsTheDate() {
        signIn()
        main.openDocuments(DocumentType.PurchaseOrder.screen())
        val (request, form) = newDocument()
        form.findViewById<View>(R.id.contacts).performClick()
        pick(form, started(form, ContactActivity::class.java))
        edit(form, R.id.details, DocumentInfoDetailActivity::class.java) { header ->
            header.findViewById<View>(R.id.date).performClick()
            // The date field opens a DatePickerDialog asynchronously. The test waits for it, sets
            // the date and confirms.
            awaitMain { ShadowDialog.getLatestDialog() is DatePickerDialog }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2025, Calendar.MARCH, 10); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            awaitMain { header.findViewById<EditText>(R.id.date).text.toString() == "10-03-2025" }
            // A credit of 15 days from a date on day 10 gives the due date on day 25 that is
            // checked after the save.
            header.findViewById<EditText>(R.id.credit).setText("15")
            header.findViewById<EditText>(R.id.reference).setText("REF-778")
            header.findViewById<SwitchCompat>(R.id.is_vat_inclusive).isChecked = true
        }
        // The serial is rebuilt from the new date, so the form's number changes to that year and
        // month before saving.
        awaitMain { form.findViewById<TextView>(R.id.document_id).text.startsWith("PO202503") }
        save(request, form)

        val saved = server.documents(token, "purchase-orders").single()
        // The first purchase order of that month takes counter 0001.
        assertEquals("PO2025030001", saved.getString("documentSerial"))
        assertTrue(saved.getString("publishedOn").startsWith("2025-03-10"))
        assertTrue(saved.getString("dueDate").startsWith("2025-03-25"))
        assertEquals("REF-778", saved.getString("reference"))
        assertTrue(saved.getBoolean("isVatInclusive"))
    }

    @Test
    fun aVatModeSwitchedAfterTheItemsSavesTheTotalsTheScreenShows() {
        // The seed runs the set-up wizard a second time, now with VAT on, after signIn's plain
        // run.
        signIn { server.call("POST", "/companies/th/set-up-wizard", """{"isVat": true}""", token) }
        val list = main.openDocuments(DocumentType.Invoice.screen())
        val (request, form) = newDocument()
        form.findViewById<View>(R.id.contacts).performClick()
        pick(form, started(form, ContactActivity::class.java))
        // Each call opens the header editor, sets the VAT-inclusive switch and brings the result
        // back to the form.
        val vatInclusive = { on: Boolean -> edit(form, R.id.details, DocumentInfoDetailActivity::class.java) { it.findViewById<SwitchCompat>(R.id.is_vat_inclusive).isChecked = on } }
        vatInclusive(true)
        form.findViewById<View>(R.id.add_product).performClick()
        pick(form, started(form, ProductActivity::class.java))
        // The hour at 100 with its VAT included: 93.46 before the VAT.
        val summary = form.findViewById<View>(R.id.summary)
        assertEquals(listOf("Total excluding VAT", "93.46"), summary.findViewById<View>(R.id.group_total_excluding_vat).shownTexts())
        // The switch is flipped after the item is already on the form, so the totals must be
        // recomputed from the same line.
        vatInclusive(false)
        // The hour at 100 now takes its 7 VAT on top: the VAT row shows 7.00 and the grand total 107.00.
        assertEquals(listOf("VAT", "7.00"), summary.findViewById<View>(R.id.group_vat_before_grand_total).shownTexts())
        assertEquals(listOf("Grand total", "107.00"), summary.findViewById<View>(R.id.group_normal).shownTexts())
        save(request, form)

        val saved = server.documents(token, "tax-invoices").single()
        // The saved totals match what the screen showed after the switch, not the inclusive
        // figures the item was added under.
        assertEquals(listOf(107.0, 7.0), listOf("total", "vatAmount").map { saved.getDouble(it) })
        // The list row shows the grand total the server saved.
        assertTrue(list.rows().single().texts().contains("107.00"))
    }

    @Test
    fun anItemsQuantityPriceDiscountAndVatGiveTheTotalsTheScreenShowsAndTheDocumentSaves() {
        signIn()
        main.openDocuments(DocumentType.PurchaseOrder.screen())
        val (request, form) = newDocument()
        form.findViewById<View>(R.id.contacts).performClick()
        pick(form, started(form, ContactActivity::class.java))
        // Discount and VAT per item come with the header's inline VAT.
        edit(form, R.id.details, DocumentInfoDetailActivity::class.java) { it.findViewById<SwitchCompat>(R.id.is_use_inline_vat).isChecked = true }
        form.findViewById<View>(R.id.add_product).performClick()
        pick(form, started(form, ProductActivity::class.java))
        // The first child of the item list is the line just picked. Clicking it opens that line's
        // item editor.
        val item = form.findViewById<android.view.ViewGroup>(R.id.mini_product_list).getChildAt(0)
        // turned = true sends the item editor through a recreation before its fields are typed.
        edit(form, item, DocumentItemDetailActivity::class.java, turned = true) { editor ->
            editor.findViewById<EditText>(R.id.quantity).type("3")
            editor.findViewById<EditText>(R.id.unit_price).type("250")
            editor.findViewById<EditText>(R.id.discount).type("10")
            editor.findViewById<View>(R.id.tax_rate_type_text_input_edit_text).performClick()
            // The rate is chosen from a dialog by its shown label.
            tapInDialog("7%")
        }
        // 3 x 250 less 10% is 675, VAT included (the company's prices include VAT): 630.84 before VAT and 44.16 VAT.
        val summary = form.findViewById<View>(R.id.summary)
        // Each amount only has to appear somewhere in the summary; where it appears is not
        // checked.
        for (amount in listOf("675.00", "630.84", "44.16")) assertTrue(amount, summary.shows(amount))
        save(request, form)

        val saved = server.documents(token, "purchase-orders").single()
        val line = saved.getJSONArray("productItems").getJSONObject(0)
        // The line keeps the typed quantity, price, per-item discount percent and rate, and its
        // total is the amount after the discount.
        assertEquals(listOf(3.0, 250.0, 10.0, 7.0, 675.0), listOf("quantity", "pricePerUnit", "discountPerItem", "vatRate", "total").map { line.getDouble(it) })
        assertEquals(listOf(675.0, 630.84, 44.16), listOf("total", "totalAfterDiscount", "vatValue").map { saved.getDouble(it) })
    }

    @Test
    fun aLinePicksAProductTheServerHolds() {
        // A second contact and product are seeded, so the pick must choose by text rather than
        // take the first row.
        signIn { server.seedContactAndProduct(token, "Bolt Supplies", "Steel bolts") }
        main.openDocuments(DocumentType.Quotation.screen())
        val (_, form) = newDocument()
        form.findViewById<View>(R.id.add_product).performClick()
        pick(form, started(form, ProductActivity::class.java), "Steel bolts")
        val items = form.findViewById<View>(R.id.mini_product_list)
        assertTrue(items.shows("Steel bolts"))
        // The first seeded product must not be added alongside the picked one.
        assertTrue(!items.shows("Consulting hour"))
    }

    @Test
    fun theCustomerComesFromTheContactPickerAndTheDocumentsOwnContactIsEditedInPlace() {
        signIn { server.seedContactAndProduct(token, "Bolt Supplies", "Steel bolts") }
        main.openDocuments(DocumentType.Invoice.screen())
        val (request, form) = newDocument()
        form.findViewById<View>(R.id.contacts).performClick()
        val picker = started(form, ContactActivity::class.java)
        // The picker is opened with request code 33 in its extras, and the test fixes that value.
        assertEquals(33, picker.getIntExtra("request_code", 0))
        pick(form, picker, "Bolt Supplies")
        assertTrue(form.findViewById<View>(R.id.contacts).shows("Bolt Supplies"))
        // Once a contact is picked, clicking the contact field opens ContactDetailActivity instead
        // of the picker, and the contact person typed there is saved on the document.
        edit(form, R.id.contacts, ContactDetailActivity::class.java) { it.findViewById<EditText>(R.id.contact).setText("Ms. Buyer") }
        form.findViewById<View>(R.id.add_product).performClick()
        pick(form, started(form, ProductActivity::class.java))
        save(request, form)

        val saved = server.documents(token, "tax-invoices").single()
        assertEquals("Bolt Supplies", saved.getString("contactName"))
        // The contact name comes from the pick and the contact person from the in-place edit.
        assertEquals("Ms. Buyer", saved.getString("contactPerson"))
    }

    @Test
    fun aContactCreatedFromTheDocumentsContactPickerIsLoggedAsCreatedThere() {
        signIn()
        main.openDocuments(DocumentType.Invoice.screen())
        val (_, form) = newDocument()
        form.findViewById<View>(R.id.contacts).performClick()
        val picker = start<Activity>(started(form, ContactActivity::class.java))
        shadowOf(picker).clickMenuItem(R.id.action_create)
        // Picks the first option of the dialog the create action shows before the contact form
        // opens.
        pickFromLatestDialog(0)
        val contact = start<Activity>(started(picker, ContactDetailActivity::class.java))
        contact.findViewById<EditText>(R.id.name).setText("Golden Lotus Foods")
        shadowOf(contact).clickMenuItem(R.id.save_icon)
        fun events() = JSONObject(server.call("GET", "/_stub/log-events").second).getJSONArray("data")
        // Passes once the stub has logged an event with id 1001 after the contact is saved.
        awaitMain { (0 until events().length()).any { events().getJSONObject(it).getInt("eventId") == 1001 } }
    }

    @Test
    fun eachTypesFirstStatusActionChangesTheStatusTheListShows() {
        signIn { documentScreens.forEach { seed(it) } }
        // For each type: the option to tap, and the status text the row must end with afterwards.
        // For receipts and cash invoices the tapped option and the resulting status differ.
        val change = mapOf(DocumentType.Quotation to (R.string.approved to R.string.approved),
            DocumentType.BillingNote to (R.string.approved_billing to R.string.approved_billing),
            DocumentType.Invoice to (R.string.invoice_delivered to R.string.invoice_delivered),
            DocumentType.Receipt to (R.string.approved to R.string.payment_due), DocumentType.CashInvoice to (R.string.approved to R.string.payment_due),
            DocumentType.PurchaseOrder to (R.string.approved to R.string.approved), DocumentType.Purchase to (R.string.approved to R.string.approved))
        for (screen in documentScreens) {
            val list = main.openDocuments(screen)
            val (action, status) = change.getValue(screen.type)
            options(list, R.string.change_status, main.getString(action))
            // The row's text must end with the new status label.
            awaitMain { list.rows().single().texts().endsWith(main.getString(status)) }
            // Every seed starts at status 1, so any other value shows the server took the change.
            assertNotEquals(1, server.documents(token, screen.collection).single().getInt("status"))
        }
    }

    @Test
    fun aDocumentConvertsToEachNextTypeThatOpensPrefilledAndSavesAsThatType() {
        signIn()
        // Each pair is a source type and a type it converts to. A quotation converts to three
        // different types.
        val conversions = listOf(DocumentType.Quotation to DocumentType.Invoice, DocumentType.Quotation to DocumentType.BillingNote,
            DocumentType.Quotation to DocumentType.CashInvoice, DocumentType.BillingNote to DocumentType.Invoice,
            DocumentType.PurchaseOrder to DocumentType.Purchase)
        for ((from, to) in conversions) {
            // A fresh source is seeded for each pair, so the list may already hold earlier
            // sources; the row is therefore found by serial.
            val source = seed(from.screen(), "Bolt Supplies")
            val list = main.openDocuments(from.screen())
            // The option reads "Create" and the target type's name, its number prefix.
            val prefix = to.screen().prefix
            val row = list.rows().indexOfFirst { it.texts().contains(source.getString("documentSerial")) }
            options(list, R.string.change_status, main.getString(R.string.create) + " " + prefix, row)
            val request = started(main, DocumentDetailActivity2::class.java)
            val form = start<DocumentDetailActivity2>(request)
            assertTrue(form.findViewById<View>(R.id.contacts).shows("Bolt Supplies"))
            assertTrue(form.findViewById<View>(R.id.mini_product_list).shows("Consulting hour"))
            save(request, form)

            // The target type's record with the highest recordId is the one just converted.
            val converted = server.documents(token, to.screen().collection).maxBy { it.getInt("recordId") }
            assertTrue(converted.getString("documentSerial"), converted.getString("documentSerial").startsWith(prefix))
            assertEquals("Bolt Supplies", converted.getString("contactName"))
            // The converted document refers back to its source by the source's record id.
            assertEquals(source.getInt("recordId"), converted.getJSONArray("documentReferences").getJSONObject(0).getInt("referenceId"))
            // The conversion moves the source into the approvedAndProcessed status.
            assertEquals("approvedAndProcessed", server.documents(token, from.screen().collection).single { it.getInt("recordId") == source.getInt("recordId") }.getString("statusString"))
        }
    }

    @Test
    fun aDuplicateKeepsTheContentsAndTakesTheNextSerial() {
        signIn { documentScreens.forEach { seed(it, "Bolt Supplies") } }
        for (screen in documentScreens) {
            val list = main.openDocuments(screen)
            if (screen.type == DocumentType.Receipt) {
                // A receipt is never edited from the app, so it offers no duplicate.
                list.rows().single().performLongClick()
                // tapInDialog throws when the entry is missing, so a failure shows the duplicate
                // option is not offered. The open dialogs are then dismissed so the next type
                // starts clean.
                assertTrue(runCatching { tapInDialog(main.getString(R.string.duplicate_document)) }.isFailure)
                ShadowDialog.getShownDialogs().forEach { it.dismiss() }
                continue
            }
            options(list, R.string.duplicate_document)
            val request = started(main, DocumentDetailActivity2::class.java)
            val copy = start<DocumentDetailActivity2>(request)
            awaitMain { copy.findViewById<TextView>(R.id.document_id).text.isNotEmpty() }
            save(request, copy)

            // The destructuring expects the server to list the copy first and its source second.
            val (newer, older) = server.documents(token, screen.collection)
            assertNotEquals(older.getString("documentSerial"), newer.getString("documentSerial"))
            assertEquals(copy.findViewById<TextView>(R.id.document_id).text.toString(), newer.getString("documentSerial"))
            assertEquals(older.getString("contactName"), newer.getString("contactName"))
            assertEquals(older.getJSONArray("productItems").getJSONObject(0).getString("name"), newer.getJSONArray("productItems").getJSONObject(0).getString("name"))
            // After the save result returns, the list shows both the source and its copy.
            assertEquals(2, list.rows().size)
        }
    }

    @Test
    fun aDeletedDocumentLeavesTheListAndTheServer() {
        // The later-dated document is the list's first row. Deleting that row must leave only the
        // earlier one.
        signIn { documentScreens.forEach { seed(it, "Acme Trading"); seed(it, "Bolt Supplies", "2026-02-01T09:00:00") } }
        for (screen in documentScreens) {
            val list = main.openDocuments(screen)
            options(list, R.string.delete)
            // The delete option asks for confirmation, and the confirming button has the same
            // label.
            tapInDialog(main.getString(R.string.delete))
            awaitMain { list.rows().size == 1 }
            assertEquals(listOf("Acme Trading"), server.documents(token, screen.collection).map { it.getString("contactName") })
        }
    }

    @Test
    fun aReadOnlyCompanyIsSentToTheWebAndALockedOneToThePackagesInsteadOfTheForm() {
        // Read-only permission is set on the stub after seeding and before the main screen loads.
        signIn { seed(DocumentType.Quotation.screen()); server.call("PUT", "/_stub/permissions", """{"email": "owner@shop.example", "readOnly": true}""") }
        var list = main.openDocuments(DocumentType.Quotation.screen())
        shadowOf(main).clickMenuItem(R.id.action_create)
        list.rows().single().performClick()
        // The create action and the row click must each raise an alert dialog fragment, two in
        // all, instead of opening a form.
        awaitMain { list.childFragmentManager.fragments.count { it is alertdialog.AlertDialogFragment } == 2 }
        assertTrue(ShadowDialog.getShownDialogs().any { it.window!!.decorView.shows(main.getString(R.string.no_mobile_permission_please_use_web)) })

        // The second case starts over: signIn registers again and builds a new main screen.
        main.finish()
        // This time quotations lose their create and update rights instead of the company being
        // read-only.
        signIn { seed(DocumentType.Quotation.screen()); server.call("PUT", "/_stub/permissions", """{"email": "owner@shop.example", "createQuotation": false, "updateQuotation": false}""") }
        list = main.openDocuments(DocumentType.Quotation.screen())
        shadowOf(main).clickMenuItem(R.id.action_create)
        list.rows().single().performClick()
        // Each attempt now raises a support dialog fragment, and no document form may be queued.
        awaitMain { list.childFragmentManager.fragments.count { it is alertdialog.SupportDialogFragment } == 2 }
        assertEquals(null, generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == DocumentDetailActivity2::class.java.name })
    }

    @Test
    fun savingWithoutAContactShowsTheFormsMessageAndSavesNothing() {
        signIn()
        main.openDocuments(DocumentType.Quotation.screen())
        val (_, form) = newDocument()
        form.findViewById<View>(R.id.add_product).performClick()
        pick(form, started(form, ProductActivity::class.java))
        shadowOf(form).clickMenuItem(R.id.save_icon)
        // Without a contact, the form shows its message, stays open, and nothing reaches the
        // server.
        awaitMain { form.window.decorView.shows(form.getString(R.string.please_select_contact)) }
        assertTrue(!form.isFinishing)
        assertTrue(server.documents(token, "quotations").isEmpty())
    }
}
