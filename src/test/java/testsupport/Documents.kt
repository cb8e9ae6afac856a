package testsupport

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.ui.DocumentListFragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.ui.MainActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A sales or purchase document type: its side-menu item, the server's collection and the number prefix a new company has. */
data class DocumentScreen(val type: DocumentType, val menuItem: Long, val collection: String, val prefix: String)

val documentScreens = listOf(
    DocumentScreen(DocumentType.Quotation, 2L, "quotations", "QT"), DocumentScreen(DocumentType.BillingNote, 3L, "billing-notes", "BN"),
    DocumentScreen(DocumentType.Invoice, 4L, "tax-invoices", "IV"), DocumentScreen(DocumentType.Receipt, 5L, "receipts", "RE"),
    DocumentScreen(DocumentType.CashInvoice, 6L, "cash-invoices", "CA"), DocumentScreen(DocumentType.PurchaseOrder, 7L, "purchase-orders", "PO"),
    DocumentScreen(DocumentType.Purchase, 8L, "purchases", "PP"))

fun DocumentType.screen() = documentScreens.first { it.type == this }

/** Adds a contact and a product (100 a unit, VAT excluded) to the owner's company; answers the contact's name. */
fun StubServer.seedContactAndProduct(token: String, contact: String = "Acme Trading", product: String = "Consulting hour") {
    call("POST", "/en/contacts", JSONObject().put("name", contact).put("contactType", 7).put("addressLocal", "1 Main Road")
        .put("defaultCreditDays", 30).toString(), token)
    val trade = listOf("VatType" to 3, "Price" to 100.0, "PriceWithVat" to 107.0, "Description" to product, "ChartOfAccountId" to 1,
        "ChartOfAccountNameLocal" to "", "ChartOfAccountNameForeign" to "")
    val json = JSONObject().put("type", 1).put("code", "P-1").put("name", product).put("barcode", "").put("productNonInventoryType", "")
    for ((key, value) in trade) json.put("sell$key", value).put("buy$key", value)
    call("POST", "/en/products", json.toString(), token)
}

/** The documents of a collection the server holds, newest first. */
fun StubServer.documents(token: String, collection: String, search: String = ""): List<JSONObject> {
    val page = JSONObject(call("GET", "/en/$collection?currentPage=1&pageSize=50&searchString=$search", token = token).second).getJSONObject("data")
    val list = page.getJSONArray("list")
    return (0 until list.length()).map { list.getJSONObject(it) }
}

/** Opens a document list from the side menu and waits for its first page. */
fun MainActivity.openDocuments(screen: DocumentScreen): DocumentListFragment<*> {
    val shown = supportFragmentManager.findFragmentById(R.id.fragment)
    drawer.setSelection(screen.menuItem, true)
    awaitMain { (supportFragmentManager.findFragmentById(R.id.fragment) as? DocumentListFragment<*>)?.takeIf { it !== shown && it.documentType == screen.type }
        ?.view?.findViewById<View>(R.id.loading_view)?.visibility == View.GONE }
    return supportFragmentManager.findFragmentById(R.id.fragment) as DocumentListFragment<*>
}

/** The rows a list shows, laid out: each row's view. */
fun DocumentListFragment<*>.rows(): List<View> {
    val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The texts of a row: serial and date, contact, amount and status. */
fun View.texts(): String = listOf(R.id.document_id, R.id.client_name, R.id.value, R.id.status)
    .joinToString(" | ") { findViewById<TextView>(it).text.toString() }

/** The intent as the system hands it on: its extras go through a parcel, so the receiver gets copies. */
fun Intent.viaSystem(): Intent {
    val parcel = android.os.Parcel.obtain()
    writeToParcel(parcel, 0)
    parcel.setDataPosition(0)
    return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle(); it.setExtrasClassLoader(DocumentScreen::class.java.classLoader) }
}

/** Starts the screen an intent names, as the system would. */
fun <T : Activity> start(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent.viaSystem()).setup().get()

/** The next screen [from] started of the given class, passing over others it opened on the way (such as onboarding). */
fun started(from: Activity, screen: Class<out Activity>): Intent =
    generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == screen.name }

/** Hands what [finished] returned to [caller] for the request it was started with. */
fun returnResult(caller: Activity, request: Intent, finished: Activity) {
    shadowOf(caller).receiveResult(request, shadowOf(finished).resultCode, shadowOf(finished).resultIntent?.viaSystem())
}

/** Taps what shows [text] in the dialogs shown, the latest first: a row of a list or a button. */
fun tapInDialog(text: String) {
    fun views(view: View): Sequence<View> = sequenceOf(view) + ((view as? android.view.ViewGroup)?.let { group ->
        (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())
    fun shows(view: View) = views(view).any { it is TextView && it.text.toString() == text }
    fun tap(root: View): Boolean {
        for (list in views(root).filterIsInstance<android.widget.AdapterView<*>>()) {
            val adapter = list.adapter ?: continue
            val row = (0 until adapter.count).firstOrNull { shows(adapter.getView(it, null, list)) } ?: continue
            list.performItemClick(adapter.getView(row, null, list), row, adapter.getItemId(row))
            return true
        }
        for (list in views(root).filterIsInstance<RecyclerView>()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
        }
        val found = views(root).filter { it.isClickable || it is TextView }.firstOrNull { shows(it) && (it.isClickable || it.parent !is View || !(it.parent as View).isClickable) }
        (found?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isClickable } ?: it })?.performClick() ?: return false
        return true
    }
    var done = false
    awaitMain { done = org.robolectric.shadows.ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.any { tap(it.window!!.decorView) }; done }
}

/** Saves a document for the owner through the server's API (POST /en/<collection>); returns what the server keeps. */
fun StubServer.saveDocument(token: String, collection: String, document: String): JSONObject =
    JSONObject(call("POST", "/en/$collection", document, token).second).getJSONObject("data")

/** The document as the server holds it now. */
fun StubServer.document(token: String, collection: String, id: Int): JSONObject =
    JSONObject(call("GET", "/en/$collection/$id", null, token).second).getJSONObject("data").getJSONArray("list").getJSONObject(0)

/** Runs the main looper a few times with pauses, so that the server's answers arrive and are shown. */
fun settle(times: Int = 5) = repeat(times) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

/** Opens a document list from the side menu and waits for its rows. */
fun MainActivity.openDocumentList(drawerItem: Long): DocumentListFragment<*> {
    drawer.setSelection(drawerItem, true)
    settle()
    return supportFragmentManager.findFragmentById(R.id.fragment) as DocumentListFragment<*>
}

/** Long-presses a row of the list, which opens the document's options. */
fun DocumentListFragment<*>.pressRow(position: Int) {
    val list = generateSequence(listOf(requireView())) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
        .flatten().filterIsInstance<RecyclerView>().first()
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
    settle(1)
}

/** Chooses the entry with this text in the dialog or sheet shown last (an AlertDialog's items, a bottom sheet's menu). */
fun chooseInDialog(text: String, dialog: Dialog = ShadowDialog.getLatestDialog()) {
    fun find(view: View): AdapterView<*>? = view as? AdapterView<*> ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    val list = find(dialog.window!!.decorView)!!
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? MenuItem)?.title?.toString() ?: list.adapter.getItem(it).toString() == text }
    list.performItemClick(null, position, list.adapter.getItemId(position))
    settle(1)
}
