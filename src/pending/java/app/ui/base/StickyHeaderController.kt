package app.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.mirovia.base.recycleView.RecyclerActions
import d7.a_2
import e7.e_2
import com.mikepenz.fastadapter.FastAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

abstract class StickyHeaderController<TItem : e_2<*, *, *>> : RecyclerActions<TItem>() {
    /**
     * Reading this before attachRecyclerView throws UninitializedPropertyAccessException.
     */
    protected lateinit var stickyHeaderAdapter: a_2<TItem>
    private lateinit var decoration: StickyRecyclerHeadersDecoration

    override fun attachRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // The adapter must be a FastAdapter, or this cast throws. The TItem argument is not checked.
        stickyHeaderAdapter = a_2(adapter as FastAdapter<TItem>)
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
