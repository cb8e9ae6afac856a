/*
 * Wraps a RecyclerView in a swipe-to-refresh list that loads data in pages of 20 through a
 * PositionCallback. When the scroll listener asks for page n it requests offset n*20, limit 20,
 * shows a progress item in a separate footer adapter and sets loadingMore; the caller answers with
 * showItems, which appends while loadingMore is set and otherwise replaces the list, and turns
 * paging off once a batch has fewer than 20 items. baseListAction records why data was requested
 * and selects which empty state appears. Refresh and error-view taps go through resetList, which
 * clears items and paging state, and item clicks are debounced before reaching the external
 * listeners.
 */
package com.mirovia.base.recycleView

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirovia.base.recycleView.RecyclerActions.ListAction
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener
import app.databinding.FlowAccountListBinding
import app.ui.item.FlexibleItem
import items.ProgressItem
import app.ui.base.PositionCallback

class MiroViaList<Item : FlexibleItem<*, *, *>>(context: Context, attrs: AttributeSet) : LinearLayoutCompat(
    context, attrs
), com.mikepenz.fastadapter.listeners.OnClickListener<Item>,
    com.mikepenz.fastadapter.listeners.OnLongClickListener<Item> {
    /**
     * Rebuilt by every setupRecyclerView call; setEnableEndlessScroll adds or removes this same
     * instance.
     */
    lateinit var endlessRecyclerOnScrollListener: EndlessRecyclerOnScrollListener
    val binding: FlowAccountListBinding
    /**
     * Starts as None, becomes PullToRefresh on refresh or error retry, and EndLess on a page load
     * only while it is None; it travels with each page request and picks the search or general
     * empty state.
     */
    var baseListAction: ListAction
    private lateinit var itemAdapter: ItemAdapter<Item>
    private lateinit var fastAdapter: FastAdapter<Item>
    /**
     * Holds only the ProgressItem while a page is loading, so clearing it removes the spinner
     * without touching real items.
     */
    private lateinit var footerAdapter: ItemAdapter<Item>
    /**
     * Highest page already requested; -1 means none, so page 0 still passes the currentPage >
     * loadedPosition check after a reset.
     */
    private var loadedPosition: Int
    /**
     * Position of the last clicked or long-clicked item, recorded before the click is forwarded.
     */
    var currentPosition = 0
    var onClickListener: com.mikepenz.fastadapter.listeners.OnClickListener<Item>? = null
    var onLongClickListener: com.mikepenz.fastadapter.listeners.OnLongClickListener<Item>? = null
    var miroViaListListener: PositionCallback? = null
    /**
     * True from a page request until the next showItems, which then appends instead of replacing.
     */
    private var loadingMore = false

    /**
     * Prevent Double-tap
     */
    private var lastClickTime: Long = 0
    /**
     * Milliseconds that must pass since the previous tap for a click to be forwarded.
     */
    private val clickInterval: Long = 1000

    init {
        binding = FlowAccountListBinding.inflate(
            LayoutInflater.from(
                context
            ),
            this,
            true
        )
        loadedPosition = -1
        currentPosition = 0
        baseListAction = ListAction.None
        setupFastAdapter()
        setupRecyclerView()
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.loadingView.visibility = VISIBLE
            baseListAction = ListAction.PullToRefresh
            resetList()
        }
        binding.errorView.setOnClickListener { v: View? ->
            binding.errorView.visibility = GONE
            binding.loadingView.visibility = VISIBLE
            baseListAction = ListAction.PullToRefresh
            resetList()
        }
    }

    private fun setupFastAdapter() {

        //create our FastAdapter which will manage everything
        itemAdapter = ItemAdapter<Item>()
        fastAdapter = FastAdapter.with(
            itemAdapter
        )
        fastAdapter.withSelectable(true)
        fastAdapter.withOnClickListener { v, adapter, item, position ->
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // The time is stored on every tap, even ignored ones: taps at t, t+800 and t+1600 ms
            // forward only the first, because each gap is 800 ≤ 1000.
            if (elapsedRealtime - lastClickTime > clickInterval) {
                onClick(v, adapter, item, position)
            }
            lastClickTime = elapsedRealtime
            false
        }
        fastAdapter.withOnLongClickListener(this)
        footerAdapter =
            ItemAdapter<Item>() // Create an independent adapter to hold the special loading progress item:
        // Order 1 puts the footer after itemAdapter, so the progress item appears below the loaded
        // items.
        fastAdapter.addAdapter(1, footerAdapter) // and add it at the end of the list.
    }

    private fun setupRecyclerView() {
        // Removing the old listener keeps a rebuild from leaving two listeners that would both
        // request pages.
        if (::endlessRecyclerOnScrollListener.isInitialized) {
            binding.recyclerView.removeOnScrollListener(endlessRecyclerOnScrollListener)
        }
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.setAdapter(fastAdapter)
        endlessRecyclerOnScrollListener = object : EndlessRecyclerOnScrollListener(footerAdapter) {
            override fun onLoadMore(currentPage: Int) {
                // Show animation progress item
                if (currentPage > loadedPosition) {
                    loadedPosition = currentPage
                    loadingMore = true
                    footerAdapter.clear()
                    val progressItem = ProgressItem().withEnabled(false) as Item
                    footerAdapter.add(progressItem)

                    // PullToRefresh, Search or any other action already set is kept, so the
                    // request still carries the original reason.
                    baseListAction = if (baseListAction == ListAction.None) {
                        ListAction.EndLess
                    } else {
                        baseListAction
                    }
                    // Page 3 asks for offset 60, limit 20; page 0 asks for offset 0.
                    miroViaListListener?.onPositionsChanged(
                        if (currentPage != 0) currentPage * 20 else 0, 20,
                        baseListAction
                    )
                }
            }
        }
        binding.recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener)
    }

    fun setEmptyStateValue(titleRes: Int, messageRes: Int, imageRes: Int) {
        binding.emptyState.title.text = context.getString(titleRes)
        binding.emptyState.message.text = context.getString(messageRes)
        binding.emptyState.image.setImageResource(imageRes)
    }

    fun setGridItems(layoutManager: GridLayoutManager, listGeneral: List<Item>) {
        binding.recyclerView.layoutManager = layoutManager
        itemAdapter.clear()
        footerAdapter.clear()
        // setupFastAdapter builds new adapters, so the old ones are cleared first and the items
        // are set on the new itemAdapter afterwards.
        setupFastAdapter()
        setupRecyclerView()
        itemAdapter.set(listGeneral)
    }

    fun setLinearItems(layoutManager: LinearLayoutManager, listGeneral: List<Item>) {
        binding.recyclerView.layoutManager = layoutManager
        itemAdapter.clear()
        footerAdapter.clear()
        setupFastAdapter()
        setupRecyclerView()
        itemAdapter.set(listGeneral)
    }

    fun setLoadingIndicatorVisible(visible: Boolean) {
        if (visible) {
            binding.loadingView.visibility = VISIBLE
        } else {
            binding.loadingView.visibility = GONE
        }
    }

    fun setItemAt(position: Int, item: Item) {
        itemAdapter.set(position, item)
    }

    val items: List<Item>
        get() = itemAdapter.adapterItems

    /**
     * Despite the name, this is the first visible adapter position, or 0 for any other layout
     * manager.
     */
    private val currentPage: Int
        get() {
            var currentPage = 0
            val layoutManager = binding.recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                currentPage = layoutManager.findFirstVisibleItemPosition()
            }
            if (layoutManager is GridLayoutManager) {
                currentPage = layoutManager.findFirstVisibleItemPosition()
            }
            return currentPage
        }

    fun finishRefreshing() {
        setLoadingIndicatorVisible(false)
        binding.swipeRefreshLayout.isRefreshing = false
        // Empty states are only shown here, never hidden; a Search action shows the search
        // variant.
        if (itemAdapter.adapterItemCount == 0) {
            when (baseListAction) {
                ListAction.Search -> binding.searchEmptyState.root.visibility = VISIBLE
                else -> binding.emptyState.root.visibility = VISIBLE
            }
        }
    }

    fun showItems(listGeneral: List<Item>) {
        setLoadingIndicatorVisible(false)

        // Removes the progress item
        if (loadingMore) {
            footerAdapter.clear()
        }
        // A batch shorter than a full page of 20 is treated as the last page, so loading more
        // stops until enable is called again.
        if (listGeneral.size < 20) {
            endlessRecyclerOnScrollListener.disable()
        } else {
            endlessRecyclerOnScrollListener.enable()
        }

        // Adds new elements after removing progress item
        if (listGeneral.isNotEmpty()) {
            if (loadingMore) {
                // Appends after the current last item while a page is loading; otherwise the batch
                // replaces the whole list.
                itemAdapter.add(itemAdapter.adapterItemCount, listGeneral)
            } else {
                footerAdapter.clear()
                itemAdapter.set(listGeneral)
            }
        }
        loadingMore = false

        if (itemAdapter.adapterItemCount == 0) {
            when (baseListAction) {
                ListAction.Search -> binding.searchEmptyState.root.visibility = VISIBLE
                // With no action recorded, any search empty state left visible is hidden in favour
                // of the general one.
                ListAction.None -> {
                    binding.searchEmptyState.root.visibility = GONE
                    binding.emptyState.root.visibility = VISIBLE
                }
                else -> binding.emptyState.root.visibility = VISIBLE
            }
        } else {
            // Any items present hide both empty states and the error view.
            binding.emptyState.root.visibility = GONE
            binding.searchEmptyState.root.visibility = GONE
            binding.errorView.visibility = GONE
        }
    }

    fun addItemAt(position: Int, item: Item) {
        itemAdapter.add(position, item)
        val firstPosition = currentPage
        // The change is only signalled when the first visible position is 0, that is, when the
        // list is scrolled to the top.
        if (firstPosition == 0) {
            fastAdapter.notifyItemChanged(position)
        }
    }

    fun setEnableEndlessScroll(enable: Boolean) {
        if (enable) {
            binding.recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener)
        } else {
            binding.recyclerView.removeOnScrollListener(endlessRecyclerOnScrollListener)
        }
    }

    fun showErrorState() {
        setLoadingIndicatorVisible(false)
        binding.swipeRefreshLayout.isRefreshing = false
        // The error view appears only over an empty list, so items already shown stay visible
        // after a failed load.
        if (itemAdapter.adapterItemCount == 0) binding.errorView.visibility = VISIBLE
    }

    /**
     * Hides the general empty state, loading and error views, but not the search empty state.
     */
    fun showSingleItem(item: Item) {
        addItemAt(0, item)
        binding.emptyState.root.visibility = GONE
        binding.loadingView.visibility = GONE
        binding.errorView.visibility = GONE
    }

    override fun onClick(
        v: View?,
        adapter: IAdapter<Item>,
        item: Item,
        position: Int
    ): Boolean {
        currentPosition = position
        // Without an external listener the click reports as not consumed.
        return if (onClickListener != null) {
            onClickListener!!.onClick(v, adapter, item, position)
        } else false
    }

    /**
     * Goes straight to the callback without the loadedPosition check, progress item or loadingMore
     * flag, so its result replaces the list in showItems.
     */
    fun requestData(offset: Int, limit: Int, baseListAction: ListAction) {
        miroViaListListener?.onPositionsChanged(offset, limit, baseListAction)
    }

    override fun onLongClick(
        v: View,
        adapter: IAdapter<Item>,
        item: Item,
        position: Int
    ): Boolean {
        currentPosition = position
        return if (onLongClickListener != null) {
            onLongClickListener!!.onLongClick(v, adapter, item, position)
        } else false
    }

    fun removeItemAt(position: Int) {
        itemAdapter.remove(position)
        // Emptying the list through removals shows the empty state that matches baseListAction.
        if (itemAdapter.adapterItemCount == 0) {
            when (baseListAction) {
                ListAction.Search -> binding.searchEmptyState.root.visibility = VISIBLE
                else -> binding.emptyState.root.visibility = VISIBLE
            }
        }
    }

    /**
     * Resets loadedPosition to -1 and the scroll listener's page count to 0 so paging can start
     * again from page 0, and clears both adapters.
     */
    fun resetList() {
        binding.swipeRefreshLayout.isRefreshing = false
        loadedPosition = -1
        endlessRecyclerOnScrollListener.resetPageCount(0)
        footerAdapter.clear()
        itemAdapter.clear()
    }
}
