/*
 * Shows a paged product list that can be searched, filtered and sorted, and can switch between
 * list and grid layouts. Tapping a product opens its detail screen, or, when the list was opened
 * with the select request code, returns that product to the calling activity. The list widget
 * reports a position and an action, the fragment turns these into a page request to the view
 * model, and productsLiveData sends the built items back to the widget. Search, filter and sort
 * keep their current values in fields that each later page request reads, and every change calls
 * resetList on the widget. While resumed, the fragment raises the host activity's app bar
 * elevation, and it puts the saved value back on pause and destroy.
 */
package app.productlist

import alertdialog.AlertDialogFragment
import alertdialog.ConfirmDialog
import alertdialog.SupportDialogFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autokey.ProductCache
import app.base.BaseViewModelFragment
import app.common.IntentNavigator
import app.constants.RequestCode
import app.filter.ProductFilterListener
import app.ui.base.PositionCallback
import app.product.item.ProductGridItem
import app.product.item.ProductListItem
import app.viewmodel.product.ProductListViewModel
import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.R.id as ViewId
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.FromNameEnum
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.data.ProductListType
import com.mirovia.android.data.UserAnalyticEvents
import app.databinding.ProductListBinding
import com.mirovia.android.models.ProductModel
import com.mirovia.android.ui.product.ProductDetailActivity
import com.mirovia.android.ui.product.ProductSelectActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.base.recycleView.RecyclerActions.ListAction
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.OnClickListener
import com.mikepenz.fastadapter.listeners.OnLongClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Instances should be created through newInstance, which fills every argument initViews reads.
 */
class ProductListFragment :
    BaseViewModelFragment<ProductListBinding, ProductListViewModel>(ProductListBinding::inflate) {

    companion object {

        // Request code used when the list is opened to pick a product for the caller
        private const val SELECT_FROM_REQUEST_CODE = 55

        /**
         * Stores the four values under the exact keys initViews reads back. A missing docType or
         * fromName makes the non-null casts in initViews throw.
         */
        fun newInstance(
            docType: DocumentType,
            isVatInclusive: Boolean,
            requestCode: Int,
            fromName: FromNameEnum
        ): ProductListFragment {
            val fragment = ProductListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("docType", docType)
                putBoolean("isVatInclusive", isVatInclusive)
                putInt("requestCode", requestCode)
                putSerializable("fromName", fromName)
            }
            return fragment
        }
    }

    /**
     * Looked up from the host activity in initViews. onResume, onPause and onDestroy all use it,
     * so they depend on initViews having run first.
     */
    private lateinit var appBarLayout: AppBarLayout

    /**
     * Holds the elevation the app bar had before onResume set it to 1, so onPause and onDestroy
     * can write it back.
     */
    private var appBarElevation: Float = 0f

    private lateinit var fromName: FromNameEnum

    /**
     * Sent as the page size with every request, and also used to turn a list position into a page
     * number.
     */
    private val pageSize: Int = 20

    /**
     * Assigned in onCreateOptionsMenu.
     */
    private lateinit var createItem: MenuItem
    private lateinit var searchItem: MenuItem
    private lateinit var searchView: MaterialSearchView

    override val viewModel: ProductListViewModel by viewModel()

    /**
     * Set to 0 when the argument is absent. It is compared with SELECT_FROM_REQUEST_CODE to choose
     * between returning a picked product and opening the detail screen.
     */
    private var requestCode = 0

    /**
     * Current query, filter, sort and layout. Each search request and each analytics event reads
     * these fields, so the first page load after a change uses the new values.
     */
    private var searchQuery = ""
    private var filterType = ProductListFilterType.All
    private var sortType = ProductListSortType.ProductNameASC
    private var listType = ProductListType.List

    /**
     * Copies the arguments into the view model and fields, sets up the action bar title and the
     * default filter, and records the app bar's starting elevation.
     */
    override fun initViews() {
        viewModel.apply {
            documentType = arguments?.getSerializable("docType") as DocumentType
            // multiSelect takes the "isVatInclusive" argument as it stands. It falls back to false
            // when there are no arguments.
            multiSelect = arguments?.getBoolean("isVatInclusive") ?: false
        }

        requestCode = arguments?.getInt("requestCode", 0) ?: 0

        fromName = arguments?.getSerializable("fromName") as FromNameEnum

        setHasOptionsMenu(true)
        setLoadingEnabled(false)

        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.products))

        appBarLayout =
            (requireActivity() as AppCompatActivity).findViewById(ViewId.appbar_layout)
        // Captured here as well as in onResume, so that onDestroy has a value even if onResume
        // never ran.
        appBarElevation = appBarLayout.elevation

        binding.filterBar.setDefaultFilter(ProductListFilterType.All)

        // The price column header shows the buying price label for buy-group document types and
        // the selling price label for all others.
        if (viewModel.documentType.isBuyGroup) {
            binding.headerProductPrice.setText(getString(R.string.product_buying_price_label))
        } else {
            binding.headerProductPrice.setText(getString(R.string.product_selling_price_label))
        }
    }

    override fun initObservers() {
        viewModel.apply {
            // Each emission replaces the shown items with items built for the current listType.
            // The column header is then recomputed, because its visibility depends on the item
            // count.
            productsLiveData.observe(viewLifecycleOwner) {
                binding.list.showItems(createItems(it, listType))
                updateEmptyView()
            }

            // false means the product still has child products, so refreshing stops and the row
            // stays. true removes the row at the list's currentPosition, which is the row that was
            // long-pressed.
            deleteResult.observe(viewLifecycleOwner) { canDelete ->
                val deleteText = if (!canDelete) {
                    binding.list.finishRefreshing()
                    requireContext().getString(R.string.product_has_child_products_please_delete_them_first)
                } else {
                    binding.list.removeItemAt(binding.list.currentPosition)
                    requireContext().getString(R.string.delete_success)
                }

                Snackbar.make(binding.root, deleteText, 0).show()
                updateEmptyView()
            }
        }
    }

    override fun initListeners() {
        // The list widget calls this with a position and an action. The fragment maps the position
        // to a page number and the action to the view model call.
        binding.list.miroViaListListener = object : PositionCallback {
            override fun onPositionsChanged(position: Int, itemCount: Int, action: ListAction) {
                // Position 0 gives page 1. Other positions use integer division: position 20 gives
                // 20/20+1 = 2, and position 45 gives 45/20+1 = 3.
                val page = if (position == 0) {
                    1
                } else {
                    position / getPageSize() + 1
                }

                // Search and PullToRefresh both send the current query, filter and sort. Any other
                // action, including None, calls getProducts with only the page and size, so query,
                // filter and sort are not sent.
                when (action) {
                    ListAction.Search -> {
                        viewModel.searchProducts(
                            searchQuery,
                            filterType,
                            sortType,
                            page,
                            getPageSize()
                        )
                    }
                    ListAction.PullToRefresh -> {
                        viewModel.searchProducts(
                            searchQuery,
                            filterType,
                            sortType,
                            page,
                            getPageSize()
                        )
                    }
                    else -> viewModel.getProducts(page, getPageSize())
                }
            }
        }
        // First load, at position 0 with ListAction.None. Through the callback above this becomes
        // getProducts(1, 20).
        binding.list.requestData(0, pageSize, ListAction.None)

        // The item is turned into a model using the current listType, because list and grid rows
        // are different item classes.
        binding.list.onClickListener = OnClickListener { _, _, item, _ ->
            val productModel = viewModel.getProductModel(item, listType)

            // In select mode the product goes back to the host as RESULT_OK under "product" and
            // the activity finishes. Otherwise the detail screen opens in Update mode, and its
            // result is handled in onActivityResult under RequestCode.Product.
            if (requestCode == SELECT_FROM_REQUEST_CODE) {
                val intent = Intent().apply { putExtra("product", productModel) }
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else {
                ProductDetailActivity.start(
                    this,
                    RequestCode.Product.code,
                    DetailMode.Update,
                    productModel
                )
            }
            // Returning false leaves the click unconsumed for the adapter.
            false
        }
        // A long press asks for confirmation first. After the user confirms, canDeleteProduct
        // decides between deleting and showing a permission message. Returning true consumes the
        // long press.
        binding.list.onLongClickListener = OnLongClickListener { _, _, item, _ ->
            ConfirmDialog(
                requireActivity(),
                "",
                getString(R.string.are_you_sure_you_delete_product),
                getString(R.string.delete),
                getString(R.string.cancel)
            ) { _, _ ->
                if (viewModel.canDeleteProduct(item, listType)) {
                    deleteItem(item)
                } else {
                    Snackbar.make(
                        binding.root,
                        R.string.due_to_your_role_permission_is_not_granted_for_deleting_the_items,
                        0
                    ).show()
                }
            }.show()

            true
        }

        binding.changeListLayoutText.setOnClickListener {
            toggleListType()
        }

        // Stores the chosen filter and switches the list to the Search action, so the next page
        // load goes through searchProducts with that filter. It then shows the loading indicator,
        // resets the list and logs the analytics events.
        binding.filterBar.listener = object : ProductFilterListener {
            override fun onFilterSelected(type: ProductListFilterType) {
                filterType = type

                binding.list.baseListAction = ListAction.Search
                binding.list.setLoadingIndicatorVisible(true)
                resetList()

                viewModel.trackUserEvent(
                    UserAnalyticEvents.productFilter,
                    listType,
                    sortType,
                    filterType,
                    fromName
                )
                viewModel.logEventTrack(EventTracks.FilterProduct)
            }
        }

        binding.sortText.setOnClickListener {
            showSortDialog()
        }
    }

    /**
     * Any business error, whatever its value, stops refreshing, updates the header and shows the
     * contact-support alert.
     */
    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) {
            resetEmptyState()
            showAlertDialog(
                "",
                getString(R.string.alert_contact_support_details)
            )
        }

    }

    /**
     * Hands super its own handler and leaves the caller's extraHandling unused. On a network error
     * the header is recomputed and the list shows its error state; the tag is ignored.
     */
    override fun observeNetworkError(extraHandling: ((tag: String?) -> Unit)?) {
        super.observeNetworkError {
            refreshAfterFilter()
        }
    }

    /**
     * Only RESULT_OK results are handled, and the branch is chosen by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.Product.code) {
                // A product result must carry a "product" parcelable. The !! operators throw if
                // the data or the extra is missing.
                val newItem = data!!.getParcelableExtra<ProductModel>("product")!!

                // onCreateProductClick sets currentPosition to -1, so a newly created product is
                // shown as a single item. An edited product replaces the row at currentPosition.
                if (binding.list.currentPosition == -1) {
                    binding.list.showSingleItem(viewModel.createItem(newItem, listType))
                } else {
                    binding.list.setItemAt(
                        binding.list.currentPosition,
                        viewModel.createItem(newItem, listType)
                    )
                }
            } else if (requestCode == SELECT_FROM_REQUEST_CODE) {
                // In select mode a product made through the create flow is passed back to the host
                // unchanged, and the activity finishes.
                requireActivity().setResult(resultCode, data)
                requireActivity().finish()
            } else if (requestCode == IntentNavigator.requestCode &&
                activity is BaseActivity
            ) {
                (activity as BaseActivity).restartApp()
            }
        }
    }

    /**
     * Inflates the list menu and wires the MaterialSearchView that lives in the activity layout to
     * the search menu item. Typing only refocuses the field; searching happens on submit.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        createItem = menu.findItem(ViewId.action_create)
        searchItem = menu.findItem(ViewId.action_search)
        searchView = requireActivity().findViewById<View>(ViewId.search_view) as MaterialSearchView

        searchItem.setVisible(true)
        searchView.setVisibility(View.VISIBLE)
        searchItem.setOnMenuItemClickListener {
            false
        }

        searchView.setMenuItem(searchItem)
        searchView.setHint(getString(R.string.search))
        searchView.setVoiceSearch(true)
        searchView.showVoice(true)

        searchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            // When the text is cleared, the search field takes focus again and shows the keyboard.
            // Returning false leaves the default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) {
                    searchView.requestFocusFromTouch()
                    searchView.showKeyboard(searchView.findViewById(R.id.searchTextView))
                }
                return false
            }

            // searchProducts stores the query and sets the Search action before resetList runs, so
            // the reloaded pages use the new query. Returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchProducts(query)
                binding.list.setLoadingIndicatorVisible(true)
                searchView.clearFocus()
                resetList()
                return true
            }
        })
        searchView.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            // Pull-to-refresh is stopped and disabled while the search view is open, and any
            // suggestions are cleared.
            override fun onSearchViewShown() {
                searchView.setVisibility(View.VISIBLE)
                binding.list.baseListAction = ListAction.Search

                searchView.setSuggestions(arrayOf())
                searchView.dismissSuggestions()
                binding.list.binding.swipeRefreshLayout.apply {
                    isRefreshing = false
                    isEnabled = false
                }
            }

            // Goes back to the None action, so page loads use getProducts again. It also
            // re-enables pull-to-refresh, clears the query and reloads the list.
            override fun onSearchViewClosed() {
                binding.list.baseListAction = ListAction.None
                binding.list.setLoadingIndicatorVisible(true)
                binding.list.binding.swipeRefreshLayout.isEnabled = true
                searchQuery = ""
                resetList()
            }
        })

        binding.list.setEmptyStateValue(
            R.string.empty_product_title,
            R.string.empty_product_detail,
            R.drawable.ic_ghost_empty
        )
    }

    /**
     * Restores the elevation the app bar had before this fragment changed it.
     */
    override fun onDestroy() {
        appBarLayout.elevation = appBarElevation
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewId.action_create) {
            onCreateProductClick()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The current elevation is saved before it is overwritten with 1, and onPause writes the
        // saved value back.
        appBarElevation = appBarLayout.elevation
        appBarLayout.elevation = 1f
    }

    override fun onPause() {
        appBarLayout.elevation = appBarElevation
        super.onPause()
    }

    fun getPageSize() = pageSize

    private fun resetList() {
        binding.list.resetList()
    }

    /**
     * Only stores the query and the action and logs analytics. The caller triggers the reload
     * through resetList.
     */
    private fun searchProducts(query: String) {
        searchQuery = query
        binding.list.baseListAction = ListAction.Search
        viewModel.trackUserEvent(
            UserAnalyticEvents.productSearch,
            listType,
            sortType,
            filterType,
            fromName
        )
        viewModel.logEventTrack(EventTracks.SearchProduct)
    }

    /**
     * Used for business errors: recomputes the header and stops the refresh spinner.
     */
    private fun resetEmptyState() {
        updateEmptyView()
        binding.list.finishRefreshing()
    }

    /**
     * Used for network errors: recomputes the header and shows the list's error state.
     */
    private fun refreshAfterFilter() {
        updateEmptyView()
        binding.list.showErrorState()
    }

    /**
     * The column header is visible only in List layout with at least one item. Grid layout always
     * hides it, because grid cells have no columns.
     */
    private fun updateEmptyView() {
        if (listType == ProductListType.List) {
            if (binding.list.items.isEmpty()) {
                binding.columnHeaderBar.setVisibility(View.GONE)
            } else {
                binding.columnHeaderBar.setVisibility(View.VISIBLE)
            }
        } else {
            binding.columnHeaderBar.setVisibility(View.GONE)
        }
    }

    /**
     * Sheet ids 0 to 5 map to the six sort types, and any other id falls back to name ascending.
     * For example, id 3 gives ProductCodeDESC with the product-code label; both directions of a
     * field share one label.
     */
    private fun showSortDialog() {
        BottomSheet.Builder(requireActivity()).apply {
            title(R.string.sort)
            sheet(0, R.string.product_name_asc)
            sheet(1, R.string.product_name_desc)
            sheet(2, R.string.product_code_asc)
            sheet(3, R.string.product_code_desc)
            sheet(4, R.string.product_price_asc)
            sheet(5, R.string.product_price_desc)
            listener { _, which ->
                sortType = when (which) {
                    0 -> ProductListSortType.ProductNameASC
                    1 -> ProductListSortType.ProductNameDESC
                    2 -> ProductListSortType.ProductCodeASC
                    3 -> ProductListSortType.ProductCodeDESC
                    4 -> ProductListSortType.ProductPriceASC
                    5 -> ProductListSortType.ProductPriceDESC
                    else -> ProductListSortType.ProductNameASC
                }

                val sortTypeText = when (sortType) {
                    ProductListSortType.ProductNameASC,
                    ProductListSortType.ProductNameDESC -> getString(R.string.sort_by_product_name)
                    ProductListSortType.ProductCodeASC,
                    ProductListSortType.ProductCodeDESC -> getString(R.string.sort_by_product_code)
                    ProductListSortType.ProductPriceASC,
                    ProductListSortType.ProductPriceDESC -> getString(R.string.sort_by_product_price)
                }
                binding.sortText.text = sortTypeText

                // Uses the same reload sequence as the filter change: Search action, loading
                // indicator, then resetList.
                binding.list.baseListAction = ListAction.Search
                binding.list.setLoadingIndicatorVisible(true)
                resetList()

                viewModel.trackUserEvent(
                    UserAnalyticEvents.productSort,
                    listType,
                    sortType,
                    filterType,
                    fromName
                )
                viewModel.logEventTrack(EventTracks.SortProduct)
            }.show()
        }
    }

    /**
     * Switches between list and grid layouts and rebuilds the rows already loaded from their
     * models, without asking the view model for data again. Any other ProductListType leaves the
     * layout unchanged but still logs the analytics events.
     */
    private fun toggleListType() {
        when (listType) {
            ProductListType.List -> {
                listType = ProductListType.Grid
                updateEmptyView()
                binding.changeListLayoutText
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_grid_layout_24x24, 0
                    )

                // Every current item must be a ProductListItem here, and a ProductGridItem in the
                // Grid branch; a different item class makes the cast throw.
                val productList = binding.list.items.map { (it as ProductListItem).model }
                // The grid uses 4 columns where R.bool.isTablet is true and 2 elsewhere.
                val spanCount = if (resources.getBoolean(R.bool.isTablet)) 4 else 2
                val layoutManager = GridLayoutManager(requireContext(), spanCount)
                binding.list.setGridItems(layoutManager, viewModel.createItems(productList, listType))
            }
            ProductListType.Grid -> {
                listType = ProductListType.List
                updateEmptyView()
                binding.changeListLayoutText
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_list_layout_24x24, 0
                    )

                val productList = binding.list.items.map { (it as ProductGridItem).model }
                val layoutManager = LinearLayoutManager(requireContext())
                binding.list.setLinearItems(layoutManager, viewModel.createItems(productList, listType))
            }
            else -> {
            }
        }
        viewModel.trackUserEvent(
            UserAnalyticEvents.productChangeView,
            listType,
            sortType,
            filterType,
            fromName
        )
        viewModel.logEventTrack(EventTracks.ChangeViewProduct)
    }

    /**
     * Read-only users get a message, and users who cannot create get the support dialog. Everyone
     * else starts the product selection screen with an empty ProductModel in ProductCache.
     */
    private fun onCreateProductClick() {
        if (viewModel.isReadOnlyUser) {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                .setPositiveButton3(R.string.ok)
                .setCancelable(false)
                .show2(childFragmentManager)
        } else {
            if (viewModel.cannotEdit(DetailMode.Create)) {
                SupportDialogFragment.create().show(
                    childFragmentManager,
                    SupportDialogFragment::class.simpleName
                )
            } else {
                // -1 tells onActivityResult to show the returned product as a new single item
                // rather than replace a row.
                binding.list.currentPosition = -1
                ProductCache.getInstance().setProduct(ProductModel())

                // In select mode the select request code is kept, so onActivityResult forwards the
                // result to the host. Otherwise RequestCode.Product is used, so the new product is
                // added to this list.
                val intent = Intent(activity, ProductSelectActivity::class.java).apply {
                    putExtra(
                        "request_code",
                        if (requestCode == SELECT_FROM_REQUEST_CODE) {
                            requestCode
                        } else {
                            RequestCode.Product.code
                        }
                    )
                }
                startActivityForResult(
                    intent,
                    if (requestCode == SELECT_FROM_REQUEST_CODE) {
                        requestCode
                    } else {
                        RequestCode.Product.code
                    }
                )
            }
        }
    }

    /**
     * Only starts the delete. The outcome arrives later through the deleteResult observer in
     * initObservers.
     */
    private fun deleteItem(item: IItem<Any, RecyclerView.ViewHolder>) {
        viewModel.deleteProduct(item, listType)
    }
}
