package testsupport

import android.app.Dialog
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.document.ui.DocumentListFragment
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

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
