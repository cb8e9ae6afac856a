/*
 * Runs the sharing paths of a saved document against a stub server. Before each test the owner is
 * registered, one tax invoice is saved on the server, storage read and write permissions are
 * granted, and the main screen opens signed in. Each test picks entries from the invoice row's
 * options dialogs and lets pending work settle. It then inspects the intent the app started or
 * what the server kept: the exported PDF bytes, the document behind a shared link, the e-mails
 * recorded and the payment slip image.
 */
package app.document.options

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.mirovia.android.R
import com.mirovia.android.repository.FeatureFlagRepository
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.document.onboarding.EnhanceShareOnBoardingActivity
import com.mirovia.android.ui.email.SendEmailActivity
import com.mirovia.android.ui.onlineSlip.OnlineSlipPreviewActivity
import com.mirovia.android.ui.onlineSlip.bank.PelbeLioSlipActivity
import alertdialog.AlertDialogFragment
import email.attachment.EmailAttachmentDialog
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.chooseInDialog
import testsupport.openDocumentList
import testsupport.pressRow
import testsupport.registerOwner
import testsupport.saveDocument
import testsupport.settle
import testsupport.signInOwner
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

/** Sharing a saved document from its row's options: its PDF, a link to it, an e-mail to the customer and an online payment slip. */
@RunWith(RobolectricTestRunner::class)
class DocumentShareTest {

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
    /**
     * The invoice as the server saved it; its serial is what the assertions look for.
     */
    private lateinit var invoice: JSONObject
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        token = server.registerOwner()
        invoice = server.saveDocument(token, "tax-invoices", """{"contactId": 5, "contactName": "Acme", "total": 1070.0,
            "publishedOn": "2026-01-05T00:00:00", "dueDate": "2026-02-04T00:00:00",
            "productItems": [{"no": 1, "name": "Widget", "quantity": 2, "pricePerUnit": 500, "total": 1000}]}""")
        // Granted up front so that share paths writing files do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
    }

    /** The invoice's options, from its row in the tax invoice list. */
    private fun invoiceOptions() = main.openDocumentList(4L).pressRow(0)

    /**
     * Drains the started-activity queue, skipping the share intro that opening a list may start,
     * and returns the first other intent. It throws if the queue runs out first.
     */
    private fun started(): Intent = generateSequence { shadowOf(main).nextStartedActivity }
        .first { it.component?.className != EnhanceShareOnBoardingActivity::class.java.name }

    /**
     * Creates a bank account on the server and returns the id it assigned. The slip test compares
     * this id with the slip's slipId.
     */
    private fun bankAccount(number: String, bank: String): Int = JSONObject(server.call("POST", "/en/bank-accounts",
        """{"bankAccount": {"accountNumber": "$number", "accountName": "Corner Shop", "accountType": "1", "bankName": "$bank"}}""", token).second)
        .getJSONObject("data").getJSONObject("bankAccount").getInt("bankAccountId")

    @Test
    fun thePreviewIsThePdfTheServerMakesOfTheInvoice() {
        // Downloads lies in external storage, as on a phone.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Points external storage at the parent of Downloads, so the app's export lands in the
        // folder the test reads from.
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        invoiceOptions()
        chooseInDialog(main.getString(R.string.preview_share))
        chooseInDialog(main.getString(R.string.preview_share_document))
        settle()

        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The exported file is found by the last path segment of the uri the viewer was given, in
        // a subfolder of Downloads.
        val pdf = File(downloads, "PdfExports.example/${view.data!!.lastPathSegment}")
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF reads without decoding
        // errors and its text runs can be searched.
        val text = pdf.readText(Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF-"))
        // The total is matched as printed, with a thousands separator and two decimals: 1070.0
        // becomes 1,070.00.
        assertTrue(text.contains(invoice.getString("documentSerial")) && text.contains("Widget") && text.contains("1,070.00"))
    }

    @Test
    fun aSharedLinkShowsTheDocument() {
        invoiceOptions()
        chooseInDialog(main.getString(R.string.share_link))
        settle()
        // The link is only built once the attachment dialog is confirmed, here with the original
        // ticked.
        val attachments = main.supportFragmentManager.fragments.filterIsInstance<EmailAttachmentDialog>().single().dialog as AlertDialog
        attachments.findViewById<CheckBox>(R.id.receipt_original)!!.isChecked = true
        attachments.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()

        // The started intent carries the actual send intent in its EXTRA_INTENT.
        val shared = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        val link = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        // Stripping the stub's base url turns the link into a server path, which is fetched to
        // prove it resolves to this invoice.
        val opened = JSONObject(server.call("GET", link.removePrefix(server.url)).second).getJSONObject("data")
        assertEquals(invoice.getString("documentSerial"), opened.getString("documentSerial"))
        assertEquals("Acme", opened.getString("contactName"))
    }

    @Test
    fun anEmailWithItsAttachmentsGoesToTheCustomerAndABadAddressIsRefusedByTheForm() {
        val receipt = server.saveDocument(token, "receipts", """{"contactId": 5, "contactName": "Acme", "total": 535.0,
            "publishedOn": "2026-01-06T00:00:00", "productItems": []}""")
        // The receipt is opened from its own list, so the e-mail must carry the receipt's record
        // id and serial, not the invoice's.
        main.openDocumentList(5L).pressRow(0)
        chooseInDialog(main.getString(R.string.email))
        val email = Robolectric.buildActivity(SendEmailActivity::class.java, started()).setup().get()
        settle()
        val toolbar = email.findViewById<Toolbar>(R.id.toolbar)
        val to = email.findViewById<EditText>(R.id.to_edit_text)

        // An address without an @ must be refused by the form: an alert dialog fragment appears
        // and the stub records no e-mail.
        to.setText("customer-at-acme")
        toolbar.menu.performIdentifierAction(R.id.send_email, 0)
        settle()
        assertTrue(email.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is AlertDialogFragment })
        assertEquals(0, JSONObject(server.call("GET", "/_stub/emails").second).getJSONArray("data").length())

        // The copy attached as well as the original.
        email.findViewById<View>(R.id.add_attachment).performClick()
        settle(1)
        // The attachment dialog is hosted under a child fragment manager, so the children of every
        // top-level fragment are searched.
        val attachments = email.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<EmailAttachmentDialog>().single().dialog as AlertDialog
        attachments.findViewById<CheckBox>(R.id.copy)!!.isChecked = true
        attachments.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        to.setText("customer@acme.example")
        toolbar.menu.performIdentifierAction(R.id.send_email, 0)
        settle()

        val sent = JSONObject(server.call("GET", "/_stub/emails").second).getJSONArray("data").getJSONObject(0)
        assertEquals("customer@acme.example", sent.getString("toemail"))
        assertEquals(receipt.getInt("recordId"), sent.getInt("documentId"))
        assertTrue(sent.getString("subject").contains(receipt.getString("documentSerial")))
        // Both flags must arrive true: the copy was ticked here, and the original is expected to
        // be on already.
        assertTrue(sent.getBoolean("DoOriginal") && sent.getBoolean("DoCopies"))
        // A share link under the stub's shared path travels with the e-mail.
        assertTrue(sent.getString("Sharelink").startsWith(server.url + "/shared/"))
        assertTrue(email.isFinishing)
    }

    @Test
    fun withTheNewFormOffTheLinkGoesToTheMailApp() {
        // Rebinds the remote config in Koin to one that delegates everything to the real flag
        // repository except the new e-mail form, which it turns off.
        loadKoinModules(module(override = true) {
            single<RemoteConfigService> { object : RemoteConfigService by FeatureFlagRepository() { override fun isNewEmailFormEnabled() = false } }
        })
        invoiceOptions()
        chooseInDialog(main.getString(R.string.email))
        settle()

        val chooser = started()
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // With the form off, e-mail goes out as a mailto: SENDTO intent wrapped in the started
        // intent, and the body text holds the document link.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // Everything after the stub's base url is the path fetched next to confirm that the link
        // points to this invoice.
        val link = mail.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter(server.url)
        assertEquals(invoice.getString("documentSerial"),
            JSONObject(server.call("GET", link).second).getJSONObject("data").getString("documentSerial"))
    }

    @Test
    fun theOnlineSlipIsForTheChosenBankAndTheFavouriteComesFirstNextTime() {
        // Two accounts exist, so the slip's bank can be switched from the first to the second.
        val first = bankAccount("1112223334", "BangkokBank")
        val second = bankAccount("5556667778", "KasikornBank")
        fun openSlip(): OnlineSlipPreviewActivity {
            invoiceOptions()
            chooseInDialog(main.getString(R.string.preview_share))
            chooseInDialog(main.getString(R.string.preview_share_online_slip))
            settle()
            // Waits until the slip has resolved its bank account, which must first be the account
            // created first.
            return Robolectric.buildActivity(OnlineSlipPreviewActivity::class.java, started()).setup().get().also { slip -> awaitMain { slip.slipId != null } }
        }

        var slip = openSlip()
        assertEquals(first, slip.slipId)
        val firstSlip = slip.link!!
        // The slip link is a PNG data uri rather than a web address.
        assertTrue(firstSlip.startsWith("data:image/png;base64,"))

        // Change bank: the second account, starred as the favourite.
        slip.findViewById<View>(R.id.btn_change_bank).performClick()
        val banks = Robolectric.buildActivity(PelbeLioSlipActivity::class.java, shadowOf(slip).nextStartedActivity).setup().get()
        val rows = banks.findViewById<RecyclerView>(R.id.list).apply {
            // The list is measured and laid out by hand, so view holders exist for
            // findViewHolderForAdapterPosition to return.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        // The second row is starred before it is picked, so the favourite and the choice are both
        // exercised.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_fav).performClick()
        settle()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The bank picker's result is delivered to the slip by hand, because the two activities
        // were built separately.
        shadowOf(slip).receiveResult(shadowOf(slip).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(banks).resultIntent)
        awaitMain { slip.slipId == second }
        assertNotEquals(firstSlip, slip.link)
        // In the PNG signature, bytes 1 to 3 spell PNG after the leading byte, so this checks the
        // new link still decodes to an image.
        assertTrue(Base64.getDecoder().decode(slip.link!!.substringAfter(",")).copyOfRange(1, 4).contentEquals("PNG".toByteArray()))

        // Shared as a picture the phone's gallery keeps (it has no media store here, so the test gives the picture a place).
        val gallery = ByteArrayOutputStream()
        // Whatever the app writes to this media uri lands in the buffer, which must be non-empty
        // afterwards.
        shadowOf(slip.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery)
        shadowOf(slip).clickMenuItem(R.id.option_sharelink)
        var chooser: Intent? = null
        // Each poll drains the queue and keeps any chooser found on an earlier poll, since a
        // drained intent cannot be read again.
        awaitMain { chooser = generateSequence { shadowOf(slip).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } ?: chooser; chooser != null }
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", share.type)
        assertEquals("content://media/external/images/media/1", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        assertTrue(gallery.size() > 0)

        // The favourite is offered first next time.
        slip = openSlip()
        // The starred account now comes first, so a fresh slip picks the second account without
        // being told to.
        assertEquals(second, slip.slipId)
    }

    @Test
    fun theEnhancedShareIntroShowsUntilItIsDismissedForGood() {
        main.openDocumentList(4L)
        // Opening the invoice list for the first time starts the intro before anything else.
        val intro = generateSequence { shadowOf(main).nextStartedActivity }.first()
        assertEquals(EnhanceShareOnBoardingActivity::class.java.name, intro.component?.className)
        val screen = Robolectric.buildActivity(EnhanceShareOnBoardingActivity::class.java, intro).setup().get()
        screen.findViewById<CheckBox>(R.id.never_show_again).isChecked = true
        screen.findViewById<View>(R.id.done).performClick()
        assertTrue(screen.isFinishing)

        // After it is dismissed for good, leaving and reopening the list must queue no intro
        // anywhere.
        main.openDocumentList(2L)
        main.openDocumentList(4L)
        assertNull(generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == EnhanceShareOnBoardingActivity::class.java.name })
    }
}
