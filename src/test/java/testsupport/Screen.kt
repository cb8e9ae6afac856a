package testsupport

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts a user sees on the activity's screen (shown text views, in layout order). */
fun Activity.shownTexts(): List<String> = window.decorView.shownTexts()

/** The texts of the dialog shown last, empty when none is showing. */
fun dialogTexts(): List<String> = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.shownTexts().orEmpty()

fun View.shownTexts(): List<String> {
    val texts = mutableListOf<String>()
    fun collect(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(this)
    return texts
}

/** The row of a list (the direct child of a RecyclerView) that shows text. */
fun Activity.row(text: String): View {
    fun find(view: View): View? = when {
        view.parent is androidx.recyclerview.widget.RecyclerView && view.isShown && view.hasText(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return find(window.decorView) ?: error("no row shows $text")
}

private fun View.hasText(text: String): Boolean =
    this is TextView && this.text.toString() == text || this is ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) }

/** Picks the entry at position of the bottom sheet or list dialog shown last. */
fun pickFromLatestDialog(position: Int) {
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    fun list(view: View): android.widget.AdapterView<*>? = view as? android.widget.AdapterView<*>
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
    val items = list(dialog.window!!.decorView) ?: error("the dialog shows no list")
    items.performItemClick(null, position, items.adapter.getItemId(position))
}

/** Like awaitMain, with a frame's time passing on the main looper each round, so lists lay out the rows they were given. */
fun awaitShown(done: () -> Boolean) = awaitMain {
    org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
    done()
}

/** Types text into a field as a user does: the field takes the focus first (amount fields report values only then). */
fun android.widget.EditText.type(text: String) {
    requestFocus()
    setText(text)
}

/** Taps what shows [text] on the screen once it shows: the nearest clickable view that holds it, as a finger would. */
fun Activity.tap(text: String) {
    awaitShown { text in shownTexts() }
    fun find(view: View): View? = if (view is TextView && view.isShown && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    generateSequence(find(window.decorView)) { it.parent as? View }.first { it.isClickable }.performClick()
}
