/*
 * The RecyclerView is given this wrapper, while every position, view type, view holder and bind is
 * answered by the wrapped FastAdapter, so rows look and behave as they would without it.
 * StickyRecyclerHeadersDecoration asks the wrapper for header ids and header views by position,
 * and both read the header of the FastAdapter item at that position. Data observers are registered
 * on both adapters so changes notified by either reach the RecyclerView.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.ModelHeaderItem
import com.mikepenz.fastadapter.FastAdapter
import com.mirovia.android.R
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * Wraps a FastAdapter and passes every call through to it, adding the section headers of its
 * ModelHeaderItems for StickyRecyclerHeadersDecoration.
 */
class StickyHeaderAdapter<Item : ModelHeaderItem<*, *, *>>(private val adapter: FastAdapter<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Items with the same header text share a header id.
     */
    override fun getHeaderId(position: Int): Long = adapter.getItem(position).header.hashCode().toLong()

    /**
     * One plain holder per header view; only its itemView is used when binding.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_section_header, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // header_text is looked up on each bind; its text is the header of the item at the given
        // position, the same text whose hash gave the header id.
        holder.itemView.findViewById<TextView>(R.id.header_text).text = adapter.getItem(position).header
    }

    /**
     * Count, types and ids come from the wrapped adapter unchanged, so a position here is the same
     * item there.
     */
    override fun getItemCount(): Int = adapter.itemCount

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

    override fun getItemId(position: Int): Long = adapter.getItemId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapter.onBindViewHolder(holder, position)
    }

    /**
     * The payload overload is passed on too, so partial rebinds reach FastAdapter instead of the
     * base class turning them into a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        adapter.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        adapter.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = adapter.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        adapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        adapter.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Observers also watch the wrapped adapter, so its notifications reach them.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // super keeps this adapter's own notify calls reaching the observer; unregistering removes
        // it from both in the same order.
        super.registerAdapterDataObserver(observer)
        adapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        adapter.unregisterAdapterDataObserver(observer)
    }
}
