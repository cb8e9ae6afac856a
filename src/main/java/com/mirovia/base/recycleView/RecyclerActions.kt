package com.mirovia.base.recycleView

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FlowAccountListBinding
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.OnClickListener
import com.mikepenz.fastadapter.listeners.OnLongClickListener
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener
import com.mirovia.android.R

/**
 * Base list fragment: a FastAdapter list with pull-to-refresh, endless paging, search from the
 * list menu and an empty state. Subclasses load pages in loadPage and hand the items back through
 * submitList.
 */
abstract class RecyclerActions<Item : IItem<*, *>> : Fragment(), OnClickListener<Item>, OnLongClickListener<Item> {

    /**
     * Why a page is being loaded.
     */
    enum class ListAction {
        None, Search, PullToRefresh, EndLess
    }

    protected lateinit var binding: FlowAccountListBinding
    protected lateinit var itemAdapter: ItemAdapter<Item>
    protected lateinit var fastAdapter: FastAdapter<Item>
    private lateinit var endlessScrollListener: EndlessRecyclerOnScrollListener

    /**
     * The action of the list: None, Search after a search query, PullToRefresh after a refresh.
     */
    var listAction = ListAction.None

    /**
     * True while a further page requested by the endless scrolling is loading; submitList then
     * appends instead of replacing.
     */
    private var loadingMore = false

    /**
     * Loads the pageSize items that follow the first offset items and passes them to submitList;
     * offset is 0 for the first page.
     */
    abstract fun loadPage(page: Int, pageSize: Int, action: ListAction)

    abstract fun setupEmptyView(title: TextView, message: TextView, image: ImageView)

    /**
     * Called by a tap on the empty state and by the create action of the list menu.
     */
    abstract fun onAddClicked()

    /**
     * Called with a submitted search query, before the list reloads with ListAction.Search.
     */
    abstract fun onSearchQueryChanged(query: String)

    /**
     * Hook for subclasses that add views of their own; called once the view is built, before
     * initList. The base list needs nothing here.
     */
    open fun setupView() {}

    override fun onClick(v: View?, adapter: IAdapter<Item>, item: Item, position: Int): Boolean = false

    override fun onLongClick(v: View, adapter: IAdapter<Item>, item: Item, position: Int): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FlowAccountListBinding.inflate(inflater, container, false)
        setupEmptyView(binding.emptyState.title, binding.emptyState.message, binding.emptyState.image)
        binding.emptyState.root.setOnClickListener { onAddClicked() }
        binding.swipeRefreshLayout.setOnRefreshListener {
            listAction = ListAction.PullToRefresh
            reload()
        }
        binding.errorView.setOnClickListener {
            binding.errorView.visibility = View.GONE
            reload()
        }
        setupView()
        initList()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The endless-scroll listener asks only for further pages, so the first one is loaded here.
        reload()
    }

    /**
     * Builds the adapters and the endless-scroll listener and attaches them to the list.
     */
    open fun initList() {
        itemAdapter = ItemAdapter()
        fastAdapter = FastAdapter.with(itemAdapter)
        fastAdapter.withOnClickListener(this)
        fastAdapter.withOnLongClickListener(this)
        endlessScrollListener = object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(currentPage: Int) {
                // The listener's reset asks for page 0 as well; reload loads that page itself.
                if (currentPage == 0) return
                // Search and refresh keep their action for the following pages, which start after the
                // items the list holds.
                loadingMore = true
                loadPage(itemAdapter.adapterItemCount, PAGE_SIZE, if (listAction == ListAction.None) ListAction.EndLess else listAction)
            }
        }
        attachRecyclerView(binding.recyclerView, fastAdapter)
    }

    /**
     * Sets the layout manager and adapter on the list; subclasses may wrap the adapter first.
     */
    open fun attachRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(endlessScrollListener)
    }

    /**
     * Clears the list and loads the first page again with the current action.
     */
    fun reload() {
        endlessScrollListener.resetPageCount(0)
        loadingMore = false
        itemAdapter.clear()
        onListReset()
        binding.loadingView.visibility = View.VISIBLE
        loadPage(0, PAGE_SIZE, listAction)
    }

    /**
     * Shows a loaded page: appended after the current items when it is a further page, otherwise
     * in their place. A page shorter than PAGE_SIZE ends the endless scrolling.
     */
    fun submitList(items: List<Item>) {
        binding.loadingView.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        if (loadingMore) {
            itemAdapter.add(items)
        } else {
            itemAdapter.set(items)
        }
        loadingMore = false
        if (items.size < PAGE_SIZE) endlessScrollListener.disable() else endlessScrollListener.enable()
        updateEmptyState()
    }

    /**
     * Delivers a loaded page, like submitList. The JVM name keeps it apart from a subclass's own
     * setItems that takes models instead of items.
     */
    @JvmName("setItemList")
    fun setItems(items: List<Item>) = submitList(items)

    /**
     * Delivers a loaded page, like submitList.
     */
    fun replaceItems(items: List<Item>) = submitList(items)

    /**
     * Ends the loading and refreshing indicators without changing the items, as after a failed
     * request.
     */
    fun stopLoading() {
        binding.loadingView.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        loadingMore = false
    }

    fun addItem(item: Item) {
        itemAdapter.add(0, item)
        updateEmptyState()
    }

    /**
     * A new item goes on top, where addItem puts it.
     */
    fun insertItem(item: Item) = addItem(item)

    fun insertItem(position: Int, item: Item) {
        itemAdapter.add(position, item)
        updateEmptyState()
    }

    fun insertItemAt(position: Int, item: Item) = insertItem(position, item)

    fun updateItem(position: Int, item: Item) {
        itemAdapter.set(position, item)
    }

    fun replaceItem(position: Int, item: Item) = updateItem(position, item)

    fun replaceItemAt(position: Int, item: Item) = updateItem(position, item)

    fun removeItem(position: Int) = removeItemAt(position)

    fun removeItemAt(position: Int) {
        itemAdapter.remove(position)
        updateEmptyState()
    }

    /**
     * Called whenever the list shows no items; subclasses may react to it.
     */
    open fun onListEmpty() {}

    /**
     * Shows the search empty state for an empty search result and the general one otherwise.
     */
    private fun updateEmptyState() {
        val empty = itemAdapter.adapterItemCount == 0
        if (empty) onListEmpty()
        binding.emptyState.root.visibility = if (empty && listAction != ListAction.Search) View.VISIBLE else View.GONE
        binding.searchEmptyState.root.visibility = if (empty && listAction == ListAction.Search) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.list_menu, menu)
        optionsMenu = menu
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = searchVisible
        menu.findItem(R.id.action_create).isVisible = addVisible
        menu.findItem(R.id.action_setup).isVisible = setupVisible
        val searchView = SearchView(requireContext())
        searchItem.actionView = searchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                onSearchQueryChanged(query)
                listAction = ListAction.Search
                reload()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean = false
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Closing the search goes back to the unfiltered list.
                onSearchClosed()
                listAction = ListAction.None
                reload()
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Shows or hides the set-up action of the list menu, the one that leads to the company set-up
     * (onSettingsClicked) while it is pending; the create action stays as it is.
     */
    fun setAddButtonVisible(visible: Boolean) {
        setupVisible = visible
        optionsMenu?.findItem(R.id.action_setup)?.isVisible = visible
    }

    /**
     * Called by the set-up action of the list menu.
     */
    open fun onSettingsClicked() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_create) {
            onAddClicked()
            return true
        }
        if (item.itemId == R.id.action_setup) {
            onSettingsClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Number of items the list holds.
     */
    fun itemCount(): Int = itemAdapter.adapterItemCount

    /**
     * The item at position, or null when the list holds no item there.
     */
    fun getItemAt(position: Int): Item? = itemAdapter.adapterItems.getOrNull(position)

    /**
     * Position of the first item that matches predicate, or -1 when none does.
     */
    fun indexOfFirstItem(predicate: (Item) -> Boolean): Int = itemAdapter.adapterItems.indexOfFirst(predicate)

    /**
     * Shows the loading indicator, or ends loading as stopLoading does.
     */
    fun showLoading(loading: Boolean) {
        if (loading) binding.loadingView.visibility = View.VISIBLE else stopLoading()
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    fun setRefreshEnabled(enabled: Boolean) {
        binding.swipeRefreshLayout.isEnabled = enabled
    }

    /**
     * The menu built by onCreateOptionsMenu, null until then.
     */
    private var optionsMenu: Menu? = null
    private var searchVisible = true
    private var addVisible = true
    private var setupVisible = false

    /**
     * Shows or hides the search action; before the menu is built it takes effect when it is.
     */
    fun setSearchVisible(visible: Boolean) {
        searchVisible = visible
        optionsMenu?.findItem(R.id.action_search)?.isVisible = visible
    }

    /**
     * Turns the list's search mode on or off, leaving the search action as it is: off, the next
     * loads are the plain pages again.
     */
    fun enableSearch(enabled: Boolean) {
        if (enabled != (listAction == ListAction.Search)) listAction = if (enabled) ListAction.Search else ListAction.None
    }

    /**
     * Shows or hides the create action; before the menu is built it takes effect when it is.
     */
    fun setAddVisible(visible: Boolean) {
        addVisible = visible
        optionsMenu?.findItem(R.id.action_create)?.isVisible = visible
    }

    private var headerView: View? = null

    /**
     * Shows view above the list in place of the current header; null removes the header. The
     * list is moved down by the header's height.
     */
    fun setHeaderView(view: View?) {
        headerView?.let { binding.root.removeView(it) }
        headerView = view
        val params = binding.swipeRefreshLayout.layoutParams as FrameLayout.LayoutParams
        params.topMargin = 0
        if (view != null) {
            binding.root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                if (v === headerView && params.topMargin != v.height) {
                    params.topMargin = v.height
                    binding.swipeRefreshLayout.requestLayout()
                }
            }
        }
        binding.swipeRefreshLayout.layoutParams = params
    }

    /**
     * Called when the search action is closed, before the list reloads without the query.
     */
    open fun onSearchClosed() {}

    /**
     * Called by reload once the items are cleared, before the first page is requested again.
     */
    open fun onListReset() {}

    companion object {
        /**
         * Items requested per page.
         */
        const val PAGE_SIZE = 20
    }
}
