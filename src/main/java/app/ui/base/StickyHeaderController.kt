package app.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.mirovia.base.recycleView.RecyclerActions
import app.ui.base.StickyHeaderAdapter
import app.ui.item.ModelHeaderItem
import com.mikepenz.fastadapter.FastAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

abstract class StickyHeaderController<TItem : ModelHeaderItem<*, *, *>> : RecyclerActions<TItem>() {
    /**
     * Reading this before attachRecyclerView throws UninitializedPropertyAccessException.
     */
    protected lateinit var stickyHeaderAdapter: StickyHeaderAdapter<TItem>
    private lateinit var decoration: StickyRecyclerHeadersDecoration

    override fun attachRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // The adapter must be a FastAdapter, or this cast throws. The TItem argument is not checked.
        stickyHeaderAdapter = StickyHeaderAdapter(adapter as FastAdapter<TItem>)
        decoration = StickyRecyclerHeadersDecoration(stickyHeaderAdapter)
        recyclerView.addItemDecoration(decoration)

        // Refresh the sticky headers whenever the wrapped adapter's data changes
        stickyHeaderAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only full-data changes trigger this. Range notifications use the observer's default
            // no-op methods.
            override fun onChanged() {
                decoration.invalidateHeaders()
            }
        })

        // Super receives the wrapper, not the original adapter.
        super.attachRecyclerView(recyclerView, stickyHeaderAdapter)
    }
}
