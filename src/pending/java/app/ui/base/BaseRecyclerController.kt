package app.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.mirovia.base.recycleView.RecyclerActions
import e7.b_2

abstract class BaseRecyclerController<TItem : b_2<*, *, *>> : RecyclerActions<TItem>() {
    /**
     * Passes the adapter through unchanged, unlike StickyHeaderController, which wraps it first.
     */
    override fun attachRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        super.attachRecyclerView(recyclerView, adapter)
    }
}
