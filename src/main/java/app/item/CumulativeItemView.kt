package app.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One cumulative row of ProductView: the referenced document's serial and due date, with its
 * amount at the end.
 */
class CumulativeItemView(context: Context) : LinearLayout(context) {

    private val serialView = TextView(context)
    private val dueDateView = TextView(context)
    private val totalView = TextView(context)

    init {
        orientation = HORIZONTAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)

        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(serialView)
        texts.addView(dueDateView)
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        totalView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        addView(totalView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setDocumentSerial(serial: String?) {
        serialView.text = serial ?: ""
    }

    fun setDueDate(dueDate: String?) {
        dueDateView.text = dueDate ?: ""
    }

    fun setTotal(total: String) {
        totalView.text = total
    }

    /**
     * Sets the row's background, such as the bordered one of the last row.
     */
    fun setRootRelative(background: Drawable?) {
        this.background = background
    }
}
