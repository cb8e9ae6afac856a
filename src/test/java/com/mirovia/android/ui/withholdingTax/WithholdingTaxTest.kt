/*
 * Exercises the withholding tax screens end to end under Robolectric. Each test seeds a StubServer
 * over HTTP with an owner, the company set-up, a contact and certificates, opens the list from
 * MainActivity's drawer, and drives the list fragment, WithholdingTaxActivity and the screens it
 * launches. Robolectric records rather than runs activity starts, so next() takes the recorded
 * intent, builds the target from it and stores the intent per launching activity. returnFrom()
 * later feeds the finished screen's result back, so each returnFrom must follow a next from the
 * same activity. After UI actions the tests idle the main looper or poll with awaitMain, then read
 * the server back to check what was saved.
 */
package com.mirovia.android.ui.withholdingTax

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.document.ui.WithholdingTaxDocumentFragment
import com.google.android.material.textfield.TextInputLayout
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.contact.ContactActivity
import com.mirovia.android.ui.email.SendEmailActivity
import com.mirovia.android.ui.shared.CurrencyEditText
import email.attachment.EmailAttachmentDialog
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.settle
import testsupport.signInOwner
import testsupport.tapInDialog
import java.io.File

/**
 * Withholding tax certificates from the side menu: the list and its search, the certificate form (suggestion, payee,
 * amounts, income type, tax payment), edits, status changes and deletion, and the certificate's PDF, share link and
 * e-mail from its screen's options, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class WithholdingTaxTest {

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
     * Token of the owner registered by owner(). It stays empty until then, and certificate() and
     * held() send it with their calls.
     */
    private var token = ""
    /**
     * Set by openList and used as the launcher that next() and returnFrom() pair with the form.
     */
    private lateinit var main: MainActivity
    private lateinit var list: WithholdingTaxDocumentFragment
    /**
     * Start intents recorded by next(), keyed by the activity that launched them. returnFrom
     * removes the entry, so each launch is answered at most once.
     */
    private val requests = mutableMapOf<Activity, Intent>()

    /** The owner of a company whose business details are set up, so documents can be made at once; one payee in its contacts. */
    private fun owner() {
        // The token returned here authorizes every later seeding and read-back call in the test.
        token = server.registerOwner()
        server.call("POST", "/companies/th/set-up-wizard", """{"companyNameLocal": "Corner Shop", "taxId": "0105559876543"}""", token)
        server.call("POST", "/en/contacts", """{"name": "Siam Logistics", "contactType": "5", "taxId": "0105551234567", "contactGroup": "3"}""", token)
    }

    /** A certificate the company already holds: [paid] before VAT to [payee], 3% withheld, income type 5. */
    private fun certificate(payee: String, paid: Double) {
        // This is 3% of the pre-VAT amount: 1000.0 gives 30.0 withheld, which the list later shows
        // as "Withheld 30.00".
        val withheld = paid * 0.03
        // Every call posts the same contact id and item codes. Only the payee name, the total and
        // the withheld amount vary.
        server.call("POST", "/en/withholding-taxes", """{"contactId": 9, "contactName": "$payee", "entity": "3", "total": $paid,
            "totalTaxWithheld": $withheld, "withholdingTaxItems": [{"incomeType": "27", "taxRate": 3.0, "value": $paid,
            "taxAmount": $paid, "taxAmountNoVat": $paid, "withheld": $withheld, "vatType": "7"}]}""", token)
    }

    /** The certificates the server holds for the company, newest first. */
    private fun held(): JSONArray = JSONObject(server.call("GET", "/en/withholding-taxes", token = token).second).getJSONObject("data").getJSONArray("list")

    /** Signs in and opens the side menu's withholding tax list, with what the server holds loaded. */
    private fun openList() {
        // signInOwner() supplies the launch intent for a signed-in MainActivity. Idling the looper
        // lets its start-up work run before the drawer is touched.
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        ShadowLooper.idleMainLooper()
        // Selecting drawer identifier 9 with its listener fired puts the list fragment into
        // R.id.fragment, which the next line reads back.
        main.drawer.setSelection(9L, true)
        ShadowLooper.idleMainLooper()
        list = main.supportFragmentManager.findFragmentById(R.id.fragment) as WithholdingTaxDocumentFragment
        // The wait for the loading view to hide comes before any row is read.
        awaitMain { list.view!!.findViewById<View>(R.id.loading_view).visibility == View.GONE }
    }

    /** The list's rows: payee and status, as shown. */
    private fun rows(): List<String> {
        val recycler = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Each row becomes "payee status", for example "Siam Logistics Awaiting withholding tax",
        // for positions 0 until the adapter's item count.
        return (0 until recycler.adapter!!.itemCount).map { text(row(recycler, it), R.id.client_name) + " " + text(row(recycler, it), R.id.status) }
    }

    private fun row(recycler: RecyclerView, position: Int): View {
        // Measuring and laying out at 1080 by 4000 pixels lets the recycler bind view holders for
        // the rows. findViewHolderForAdapterPosition only returns holders that are laid out, so a
        // row outside that area makes the !! throw.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** From the empty list: a new certificate, past the suggestion screen with the suggestion [answer] (a radio item id). */
    private fun newCertificate(answer: Int): WithholdingTaxActivity {
        // The empty state is the entry point, so this helper only works while the list shows no
        // certificates.
        list.view!!.findViewById<View>(R.id.empty_state).performClick()
        val form = next(main, WithholdingTaxActivity::class.java)
        // Each suggestion answer is a container whose inner main_view takes the click.
        form.findViewById<View>(answer).findViewById<View>(R.id.main_view).performClick()
        // The save icon takes the form past the suggestion step.
        shadowOf(form).clickMenuItem(R.id.save_icon)
        ShadowLooper.idleMainLooper()
        // The test treats a filled document serial as the sign that the form is ready for input.
        awaitMain { text(form, R.id.document_serial).isNotEmpty() }
        return form
    }

    /** Starts the screen the last click on [from] asked for, as the system would; [returnFrom] answers it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Draining the started-activity queue and keeping the last entry picks the most recent
        // launch. last() throws if nothing was started.
        val request = generateSequence { shadowOf(from).nextStartedActivity }.last()
        assertEquals(type.name, request.component?.className)
        // Stored so that returnFrom can answer this exact request.
        requests[from] = request
        // The target is built from the intent itself, so it sees the extras the app passed.
        return Robolectric.buildActivity(type, request).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** Hands what [screen] finished with back to [to], as the system does when it closes. */
    private fun returnFrom(screen: Activity, to: Activity) {
        // Only a finishing screen has a final result to deliver.
        assertTrue(screen.isFinishing)
        // requests.remove(to)!! fails unless a next() from [to] is still unanswered. Removing the
        // entry keeps the same launch from being answered twice.
        shadowOf(to).receiveResult(requests.remove(to)!!, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /** Picks the payee from the contacts, as a user does from the supplier field. */
    private fun pickPayee(form: Activity) {
        // Clicking the supplier field launches the contact picker.
        form.findViewById<View>(R.id.supplier_name_text_input_edit_text).performClick()
        val contacts = next(form, ContactActivity::class.java)
        val recycler = contacts.findViewById<RecyclerView>(R.id.recycler_view)
        // The owner has exactly one contact, so the picker is ready once it shows one row.
        awaitMain { recycler.adapter!!.itemCount == 1 }
        row(recycler, 0).performClick()
        returnFrom(contacts, form)
    }

    /** Chooses the entry reading [label] in the list the last dialog shows (an options list or a bottom sheet). */
    private fun choose(label: String) {
        ShadowLooper.idleMainLooper()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // Searches depth-first for the first AdapterView under the given view, which is how both
        // the options list and the bottom sheet expose their entries.
        fun find(view: View): AdapterView<*>? = view as? AdapterView<*> ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
        }
        val options = find(dialog.window!!.decorView)!!
        // Entries may be MenuItems or plain items. MenuItems are compared by title, anything else
        // by toString().
        val labels = (0 until options.adapter.count).map { options.adapter.getItem(it).let { item -> ((item as? MenuItem)?.title ?: item).toString() } }
        val position = labels.indexOf(label)
        // The failure message lists every label found, so a missing or renamed entry shows at
        // once.
        assertTrue("$label in $labels", position >= 0)
        // No view is passed; the click goes by position and the adapter's item id.
        options.performItemClick(null, position, options.adapter.getItemId(position))
        ShadowLooper.idleMainLooper()
    }

    private fun typeAmount(form: Activity, amount: String) {
        val field = form.findViewById<CurrencyEditText>(R.id.grand_total_currency_edit_text)
        // The field is focused before the text is set, as when a user taps it and then types.
        field.requestFocus()
        field.setText(amount)
    }

    private fun save(form: Activity) {
        shadowOf(form).clickMenuItem(R.id.save_icon)
        // Polls until the form finishes, then passes its result back to the list in main.
        awaitMain { form.isFinishing }
        returnFrom(form, main)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheCompanysCertificatesAndSearchesThem() {
        owner()
        // Two certificates are seeded in this order; the later one is listed first.
        certificate("Siam Logistics", 1000.0)
        certificate("Bangkok Printing", 500.0)
        openList()
        // Newest first, each with what was paid and what was withheld.
        assertEquals(listOf("Bangkok Printing Awaiting withholding tax", "Siam Logistics Awaiting withholding tax"), rows())
        // Row 1 is Siam Logistics: 1000.0 paid, 3% of it withheld.
        assertEquals("1,000.00", text(row(list.view!!.findViewById(R.id.recycler_view), 1), R.id.value))
        assertEquals("Withheld 30.00", text(row(list.view!!.findViewById(R.id.recycler_view), 1), R.id.value_currency))

        val search = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        // The search action is expanded and "print" is submitted. The list filters by payee, and
        // only Bangkok Printing matches.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("print", true)
        awaitMain { rows().size == 1 }
        assertEquals(listOf("Bangkok Printing Awaiting withholding tax"), rows())
    }

    @Test
    fun createsACertificateForAPayeeWithTheWithheldAmounts() {
        owner()
        openList()
        // A service payment, to a payee from the contacts.
        val form = newCertificate(R.id.radio_service)
        pickPayee(form)
        assertEquals("Siam Logistics", text(form, R.id.supplier_name_text_input_edit_text))
        // A company payee files on PND 53.
        assertEquals("PND 53", text(form, R.id.form_type_input_edit_text))

        // 1,070 paid with VAT included: 3% of the 1,000 before VAT is withheld.
        typeAmount(form, "1070")
        // The VAT-inclusive 1,070 splits as 1,070 / 1.07 = 1,000 before VAT and 70 VAT. 3% of
        // 1,000 is 30, and the payment is 1,070 − 30 = 1,040.
        assertEquals("1,000.00", text(form, R.id.vat_exclusive_amount_value))
        assertEquals("70.00", text(form, R.id.vat_7_value))
        assertEquals("30.00", text(form, R.id.with_holding_tax_value))
        assertEquals("1,040.00", text(form, R.id.payment_amount_value))

        save(form)
        assertEquals(listOf("Siam Logistics Awaiting withholding tax"), rows())
        // held() lists newest first, so index 0 is the certificate just saved.
        val saved = held().getJSONObject(0)
        assertEquals("Siam Logistics", saved.getString("contactName"))
        // The saved entity is expected to be "3", the same value the certificate() helper posts.
        assertEquals("3", saved.getString("entity"))
        assertEquals(1000.0, saved.getDouble("total"), 0.0)
        assertEquals(30.0, saved.getDouble("totalTaxWithheld"), 0.0)
    }

    @Test
    fun editsChangesTheStatusOfAndDeletesCertificates() {
        owner()
        certificate("Bangkok Printing", 500.0)
        certificate("Siam Logistics", 1000.0)
        openList()
        val recycler = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)

        // Tapping a row opens it; the amount changes to 2,000 and is saved.
        row(recycler, 0).performClick()
        // Opening a row launches the form loaded with that certificate, here Siam Logistics at
        // index 0.
        val form = next(main, WithholdingTaxActivity::class.java)
        assertEquals("Siam Logistics", text(form, R.id.supplier_name_text_input_edit_text))
        typeAmount(form, "2000")
        // 3% of 2,000 is 60.
        assertEquals("60.00", text(form, R.id.with_holding_tax_value))
        save(form)
        assertEquals("2,000.00", text(row(recycler, 0), R.id.value))
        assertEquals(60.0, held().getJSONObject(0).getDouble("totalTaxWithheld"), 0.0)

        // Its options: the status changes to issued.
        row(recycler, 0).performLongClick()
        choose("Change status")
        choose("Issued")
        awaitMain { rows()[0] == "Siam Logistics Issued" }
        // The server stores the issued status as statusString "processed".
        assertEquals("processed", held().getJSONObject(0).getString("statusString"))

        // The other one is deleted.
        row(recycler, 1).performLongClick()
        choose("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { rows().size == 1 }
        // Both the list and the server are down to one certificate.
        assertEquals(1, held().length())
    }

    @Test
    fun theSuggestionGivenSetsTheTypeOfTheCertificate() {
        owner()
        openList()
        // The suggestion screen is driven by hand here so that two answers can be clicked before
        // moving on.
        list.view!!.findViewById<View>(R.id.empty_state).performClick()
        val form = next(main, WithholdingTaxActivity::class.java)
        // Rent first, then a freelancer: the last answer stands.
        form.findViewById<View>(R.id.radio_rental).findViewById<View>(R.id.main_view).performClick()
        form.findViewById<View>(R.id.radio_freelancer).findViewById<View>(R.id.main_view).performClick()
        shadowOf(form).clickMenuItem(R.id.save_icon)
        ShadowLooper.idleMainLooper()

        // A freelancer: PND 3, 3% of the amount, no VAT, income type 5.
        assertEquals("PND 3", text(form, R.id.form_type_input_edit_text))
        assertEquals("3%", text(form, R.id.tax_rate_type_text_input_edit_text))
        // On a freelancer's form the no_vat control is disabled.
        assertFalse(form.findViewById<View>(R.id.no_vat).isEnabled)
        assertEquals(form.getString(R.string.income_type_5), text(form, R.id.income_type_input_edit_text))
        typeAmount(form, "1000")
        assertEquals("30.00", text(form, R.id.with_holding_tax_value))
        // 1,000 with 3% withheld leaves 970 to pay.
        assertEquals("970.00", text(form, R.id.payment_amount_value))
    }

    @Test
    fun theIncomeTypeAndTaxPaymentChosenStandOnTheCertificate() {
        owner()
        openList()
        val form = newCertificate(R.id.radio_other)
        pickPayee(form)
        // With the answer "other" the form type is chosen by hand.
        form.findViewById<View>(R.id.form_type_input_edit_text).performClick()
        // choose reads the latest dialog, which the click on the form type field has just opened.
        choose("PND 53")
        typeAmount(form, "1000")

        form.findViewById<View>(R.id.income_type_input_edit_text).performClick()
        val incomeTypes = next(form, IncomeTypeActivity::class.java)
        // The option with id view_2 is expected to be saved on the item as income type "3", as
        // checked below.
        incomeTypes.findViewById<View>(R.id.view_2).performClick()
        shadowOf(incomeTypes).clickMenuItem(R.id.save_icon)
        returnFrom(incomeTypes, form)
        assertEquals(form.getString(R.string.income_type_2), text(form, R.id.income_type_input_edit_text))

        form.findViewById<View>(R.id.payer_input_edit_text).performClick()
        val payments = next(form, TaxPaymentActivity::class.java)
        // The option view_4 goes with the free text in edit_text_4. The form then shows "Other",
        // and the server stores taxPayment "7" with the text in taxPaymentOthers.
        payments.findViewById<View>(R.id.view_4).performClick()
        payments.findViewById<EditText>(R.id.edit_text_4).setText("Paid by head office")
        shadowOf(payments).clickMenuItem(R.id.save_icon)
        returnFrom(payments, form)
        assertEquals("Other", text(form, R.id.payer_input_edit_text))

        save(form)
        val item = held().getJSONObject(0).getJSONArray("withholdingTaxItems").getJSONObject(0)
        assertEquals("3", item.getString("incomeType"))
        assertEquals("7", held().getJSONObject(0).getString("taxPayment"))
        assertEquals("Paid by head office", held().getJSONObject(0).getString("taxPaymentOthers"))
    }

    @Test
    fun aCertificateWithoutPayeeOrIncomeTypeIsNotSaved() {
        owner()
        openList()
        val form = newCertificate(R.id.radio_other)
        // An amount is typed so that only the payee, form type and income type are left to hold
        // the save back.
        typeAmount(form, "1000")
        fun error(layout: Int) = form.findViewById<TextInputLayout>(layout).error?.toString()

        // With no payee chosen, saving shows the supplier error.
        shadowOf(form).clickMenuItem(R.id.save_icon)
        ShadowLooper.idleMainLooper()
        assertEquals("Please select a supplier", error(R.id.supplier_name_text_input_layout))

        // With the payee chosen, the form type and the income type are still missing.
        pickPayee(form)
        shadowOf(form).clickMenuItem(R.id.save_icon)
        ShadowLooper.idleMainLooper()
        assertEquals("Please select a form type", error(R.id.form_type_input_layout))
        assertEquals("Please select a type of income", error(R.id.income_type_input_layout))
        // The form stays open and the server holds no certificate.
        assertFalse(form.isFinishing)
        assertEquals(0, held().length())
    }

    /** The payee's certificate opened from the list, its option [option] chosen and the save before it confirmed. */
    private fun certificateOption(option: Int): WithholdingTaxActivity {
        // Each option test starts from one Siam Logistics certificate of 1,000.
        owner()
        certificate("Siam Logistics", 1000.0)
        openList()
        row(list.view!!.findViewById(R.id.recycler_view), 0).performClick()
        val form = next(main, WithholdingTaxActivity::class.java)
        shadowOf(form).clickMenuItem(option)
        // tapInDialog presses the dialog button labelled with the app's confirm string.
        tapInDialog(form.getString(R.string.confirm))
        return form
    }

    /** Waits for the screen that [from] starts next and that [match] holds for, as the server's answers arrive. */
    private fun awaitStarted(from: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // Each poll drains the started-activity queue and keeps the first match. Intents that do
        // not match are dropped, so earlier launches cannot satisfy a later wait.
        awaitMain { found = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull(match); found != null }
        return found!!
    }

    @Test
    fun theCertificatesPdfIsTheOneTheServerMakes() {
        // Both storage permissions are granted up front, so the export never stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val form = certificateOption(R.id.option_preview)

        val view = awaitStarted(form) { it.action == Intent.ACTION_VIEW }
        assertEquals("application/pdf", view.type)
        // The viewer intent's data names the file, which is read from PdfExports.example under
        // Downloads. ISO-8859-1 maps every byte to one character, so binary PDF content cannot
        // fail to decode.
        val text = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PdfExports.example/${view.data!!.lastPathSegment}").readText(Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF-"))
        assertTrue(text.contains("Withholding tax " + held().getJSONObject(0).getString("documentSerial")) && text.contains("Siam Logistics"))
        // 30.00 is 3% of the seeded 1,000.
        assertTrue(text.contains("Tax withheld: 30.00"))
    }

    @Test
    fun aSharedLinkShowsTheCertificate() {
        val form = certificateOption(R.id.option_sharelink)
        // The attachment dialog may be held by the activity's fragment manager or by a fragment's
        // child manager, so both levels are searched.
        fun dialogs() = form.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<EmailAttachmentDialog>()
        awaitMain { dialogs().isNotEmpty() }
        val attachments = dialogs().single().dialog as AlertDialog
        // The original-copy box is ticked before confirming.
        attachments.findViewById<CheckBox>(R.id.receipt_original)!!.isChecked = true
        attachments.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The share link comes wrapped in a chooser. The inner intent under EXTRA_INTENT holds the
        // link as EXTRA_TEXT.
        val link = awaitStarted(form) { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Stripping the server's base URL leaves the path that server.call expects, and the data
        // it returns must name the same certificate.
        val opened = JSONObject(server.call("GET", link.removePrefix(server.url)).second).getJSONObject("data")
        assertEquals("Siam Logistics", opened.getString("contactName"))
        assertEquals(held().getJSONObject(0).getString("documentSerial"), opened.getString("documentSerial"))
    }

    @Test
    fun theCertificateIsEmailedToThePayee() {
        val form = certificateOption(R.id.option_email)
        // The e-mail screen is built from the intent the form started, so it receives the form's
        // extras.
        val email = Robolectric.buildActivity(SendEmailActivity::class.java, awaitStarted(form) { it.component?.className == SendEmailActivity::class.java.name }).setup().get()
        settle()
        email.findViewById<EditText>(R.id.to_edit_text).setText("accounts@siam-logistics.example")
        // The send action is fired through the toolbar menu by its id.
        email.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.send_email, 0)
        awaitMain { email.isFinishing }

        // The server's record of sent e-mails gives the recipient and, as documentId, the
        // certificate's recordId.
        val sent = JSONObject(server.call("GET", "/_stub/emails").second).getJSONArray("data").getJSONObject(0)
        assertEquals("accounts@siam-logistics.example", sent.getString("toemail"))
        assertEquals(held().getJSONObject(0).getInt("recordId"), sent.getInt("documentId"))
    }
}
