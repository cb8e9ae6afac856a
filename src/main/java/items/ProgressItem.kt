package items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.FlexibleItem
import com.mirovia.android.R

/**
 * The row at the end of a list while its next page loads: a spinning progress bar, with no model.
 */
class ProgressItem : FlexibleItem<Unit, ProgressItem, ProgressItem.ProgressViewHolder>(Unit) {

    override fun getLayoutRes() = R.layout.list_progress_item

    override fun createViewHolder(v: View) = ProgressViewHolder(v)

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
