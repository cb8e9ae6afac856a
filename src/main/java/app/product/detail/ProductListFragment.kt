/*
 * Shows a paged product list on the RecyclerActions base. Tapping a row either returns that
 * product to the host activity or opens it for editing, and the list also supports adding,
 * long-press deletion and refresh from an event bus. newInstance packs the document type and
 * caller request code into arguments, which onCreateView unpacks and uses to resolve a document
 * handler before any row is built. Every load path (paged fetch, search, bus refresh) goes through
 * toItems and then setItems. selectedIndex is state shared between the click handlers and the
 * later result and delete callbacks, telling them which row to replace or remove; -1 means insert.
 */
package app.product.detail

import alertdialog.AlertDialogFragment
import alertdialog.ConfirmDialog
import alertdialog.LoadingDialog
import alertdialog.SupportDialogFragment
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.ProductCache
import app.common.IntentNavigator
import app.document.DocumentItemHandler
import app.document.list.ProductItem
import app.handler.PayloadBuilder
import app.handler.ProductService
import app.handler.ProfileProvider
import app.dorreria.JalroTixService
import app.jalrotix.JalroTixBottomSheet
import app.tracking.EventTrackingManager
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.CreatedFrom
import com.mirovia.android.data.DataPusherRefresh
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.product.ProductDetailActivity
import com.mirovia.android.ui.product.ProductSelectActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.base.recycleView.RecyclerActions
import com.mirovia.base.recycleView.RecyclerActions.ListAction
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.fastadapter.IAdapter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import com.squareup.otto.Subscribe

class ProductListFragment : RecyclerActions<ProductItem>() {
    val productRepository: ProductService by inject()
    val userSession: ProfileProvider by inject()

    companion object {
        // Request code for the detail and select screens opened here; onActivityResult matches it
        // to insert or replace the returned product.
        private var productRequestCode = 5324
        // Lives in the companion, so every instance shares one value, written by each
        // onCreateView; reading it before the first onCreateView throws because it is lateinit.
        lateinit var docType: DocumentType

        // The "document_type" and "request_code" keys written here are the ones onCreateView reads
        // back.
        fun newInstance(docType: DocumentType, requestCode: Int): ProductListFragment {
            val args = Bundle()
            args.putSerializable("document_type", docType)

            args.putInt("request_code", requestCode)
            val fragment = ProductListFragment()
            fragment.arguments = args
            return fragment
        }

        val requestCodeValue: Int
            get() = productRequestCode
    }

    /**
     * When this equals 55, taps and add results are handed back to the host activity instead of
     * staying in this list.
     */
    var callerRequestCode = 0
    lateinit var rootView: View
    val eventTracker: EventTrackingManager by inject()
    val productAnalytics: PayloadBuilder by inject()
    val createdFromHolder: AppPreferences by inject()
    val jalroTixState: JalroTixService by inject()
    private val productDaoHolder: AccountManager by inject()
    /**
     * Row last tapped or long-pressed; onAddClicked sets -1 so the returned product is appended
     * rather than replacing a row.
     */
    var selectedIndex: Int = 0
    /**
     * Stays null for document types that resolveDocumentModel does not map, which makes every
     * row's cancelled flag false.
     */
    private var documentModel: DocumentItemHandler<IDocumentModel>? = null

    // Backing state for paged loading strategy
    private var searchQuery: String = ""

    /**
     * Bus event that rebuilds the whole list from the product cache, replacing whatever pages were
     * loaded.
     */
    @Subscribe
    fun updateList(response: DataPusherRefresh) {
        val products = ProductCache.getInstance().dao.productDaos
        val documents = products.toItems()
        applyProductList(documents)
    }

    /**
     * Only stores the query; loadPage reads it when the mode is Search.
     */
    override fun onSearchQueryChanged(query: String) {
        searchQuery = query
        eventTracker.trackEvent(EventTracks.SearchProduct)
    }

    override fun setupView() {
    }

    override fun loadPage(page: Int, pageSize: Int, mode: ListAction) {
        // Converts the incoming page value to a 1-based page number: 0 and 1 to 19 give 1, 20
        // gives 2, and 40 gives 40/20+1 = 3.
        val pageNumber = if (page == 0) 1 else (page / 20) + 1
        val listener = object : ResultCallback<List<ProductModel>> {
            override fun onResult(result: List<ProductModel>?, error: FlowException?) {
                // A null result clears the list to empty, whatever the error.
                if (result == null)
                    applyProductList(mutableListOf())
                else {
                    val documents = result.toItems()
                    applyProductList(documents)
                }
            }
        }
        // Search mode uses the stored query; every other mode loads products by group.
        when (mode) {
            ListAction.Search -> {
                productRepository.searchPaged(searchQuery, pageNumber, listener)
            }
            else -> {
                productRepository.loadProductsByGroup(pageNumber, listener)
            }
        }
    }

    /**
     * Picks the Koin-registered handler whose qualifier matches the document type; any other type
     * leaves documentModel null.
     */
    private fun resolveDocumentModel(documentType: DocumentType) {
        documentModel = when (documentType) {
            DocumentType.Quotation -> get(qualifier = named(HandlerQualifier.Quotation.value))
            DocumentType.BillingNote -> get(qualifier = named(HandlerQualifier.BillingNote.value))
            DocumentType.Invoice -> get(qualifier = named(HandlerQualifier.Invoice.value))
            DocumentType.Receipt -> get(qualifier = named(HandlerQualifier.Receipt.value))
            DocumentType.CashInvoice -> get(qualifier = named(HandlerQualifier.CashInvoice.value))
            DocumentType.PurchaseOrder -> get<DocumentItemHandler<IDocumentModel>>(qualifier = named(HandlerQualifier.PurchaseOrder.value))
            DocumentType.Purchase -> get(qualifier = named(HandlerQualifier.Purchase.value))
            else -> null
        }
    }

    /**
     * Records the row, then asks for confirmation; the base result is returned right away, before
     * the user answers, and deletion continues in confirmDeleteProduct.
     */
    override fun onLongClick(v: View, adapter: IAdapter<ProductItem>, item: ProductItem, position: Int): Boolean {
        selectedIndex = position

        ConfirmDialog(activity, "", getString(R.string.are_you_sure_you_delete_product), getString(R.string.delete), getString(R.string.cancel)) { dialog, which ->

            confirmDeleteProduct(item, dialog, which)
        }.show()

        return super.onLongClick(v, adapter, item, position)
    }

    /**
     * Both branches log a product-view analytics event, and false is always returned.
     */
    override fun onClick(view: View?, adapter: IAdapter<ProductItem>, item: ProductItem, position: Int): Boolean {
        selectedIndex = position
        val product = item.model
        // Selection mode: the tapped product goes back as the activity result and the host
        // finishes; otherwise the detail screen opens in Update mode and its result arrives in
        // onActivityResult.
        if (callerRequestCode == 55) {
            val intent = Intent().apply {
                putExtra("product", product)
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        } else {
            ProductDetailActivity.start(this, productRequestCode, DetailMode.Update, product)
        }
        val payload = productAnalytics.productPayloadById(product.id)
        productAnalytics.logEvent(UserAnalyticEvents.productViewForm.value, payload)
        return false
    }

    /**
     * A delete request is sent only when productRepository.exists approves the model; otherwise a
     * role-permission snackbar is shown.
     */
    private fun confirmDeleteProduct(item: ProductItem, dialog: DialogInterface, which: Int) {
        if (productRepository.exists(item.model)) {
            deleteProduct(item.model.id)
        } else {
            Snackbar.make(rootView, R.string.due_to_your_role_permission_is_not_granted_for_deleting_the_items, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * A missing user or permissions object counts as not read-only, so such users reach the quota
     * check.
     */
    override fun onAddClicked() {
        val me = userSession.me
        val permissions = me?.permissions
        val isReadOnly = permissions?.isReadOnly ?: false

        if (isReadOnly) {
            val message = getString(R.string.no_mobile_permission_please_use_web)

            AlertDialogFragment.Builder()
                .setMessage3(message)
                .setPositiveButton3(R.string.ok)
                .setCancelable(false)
                .show2(childFragmentManager)
        } else {
            // Check if there is enough product quota
            if (!productRepository.cannotEdit(DetailMode.Create)) {
                // Marks the coming result as a new row and seeds the cache with an empty model for
                // the select screen.
                selectedIndex = -1
                ProductCache.getInstance().setProduct(ProductModel())

                val intent = Intent(activity, ProductSelectActivity::class.java).apply {
                    // The same code is sent as an extra and used as the request code, so selection
                    // mode (55) passes through to the select screen.
                    putExtra("request_code", if (callerRequestCode == 55) callerRequestCode else productRequestCode)
                }
                val code = if (callerRequestCode == 55) callerRequestCode else productRequestCode
                startActivityForResult(intent, code)
            } else {
                // Shown when cannotEdit reports that creating is not allowed.
                SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
            }
        }
    }

    override fun setupEmptyView(title: TextView, message: TextView, image: ImageView) {
        title.text = getText(R.string.please_create_a_product)
        message.text = getText(R.string.click_here_to_create_your_first_product)
        Glide.with(requireContext()).load(R.drawable.ic_empty_product).into(image)
    }

    /**
     * Results other than RESULT_OK are dropped. Product results update the list, 55 results are
     * forwarded to the host, and the navigator's code restarts the app.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == productRequestCode) {
            // The product extra must be present; a missing extra throws here.
            val product = data!!.getParcelableExtra<Parcelable>("product")!! as ProductModel
            // The cancelled flag comes from a fresh createNew on the handler, matching how toItems
            // builds rows.
            val isCanceled = documentModel?.createNew()?.isCancelled ?: false
            // Modify product list
            if (selectedIndex == -1) {
                insertItem(ProductItem(product, docType, isCanceled, userSession))
            } else {
                replaceItem(selectedIndex, ProductItem(product, docType, isCanceled, userSession))
            }
        } else if (requestCode == 55) {
            // Relays the select screen's result unchanged and closes the host.
            requireActivity().setResult(resultCode, data)
            requireActivity().finish()
        } else if (requestCode == IntentNavigator.requestCode) {
            val activity = activity
            if (activity is BaseActivity) {
                activity.restartApp()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the fragment has no arguments; a missing key yields 0, which is not selection
        // mode.
        callerRequestCode = arguments?.getInt("request_code", 0)!!
        docType = arguments?.getSerializable("document_type") as DocumentType
        // Resolved before the base view is created, so docType and documentModel are set before
        // rows are built.
        resolveDocumentModel(docType)

        // Kept as the anchor for the snackbars in the delete paths.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // Assumes the host is an AppCompatActivity; the cast throws otherwise.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.setTitle(getString(R.string.products))
        return rootView
    }

    /**
     * Removal uses selectedIndex as it is when the callback runs, not when the request was sent.
     * Tracking and analytics are logged right after the request, before the outcome is known.
     */
    fun deleteProduct(productId: Int) {
        val dialog = LoadingDialog.show(context)
        productRepository.deleteById(productId, object : ResultCallback<Boolean> {
            override fun onResult(isDeleted: Boolean?, error: FlowException?) {
                var message: String? = null
                dialog.dismiss()
                if (isDeleted == true && error == null) {
                    onDeleteSucceeded(selectedIndex)
                    message = requireContext().getString(R.string.delete_success)
                } else {
                    // Failures stop the loading state; only an error whose message contains the
                    // transactions text gets a snackbar, and other failures show none.
                    finishLoading()
                    if (error?.message?.contains("This product already has transactions, it cannot be deleted.") == true) {
                        message = requireContext().getString(R.string.product_has_child_products_please_delete_them_first)
                    }
                }
                message?.let { Snackbar.make(rootView, it, Snackbar.LENGTH_LONG).show() }
            }
        })
        eventTracker.trackEvent(EventTracks.RemoveProduct)
        val payload = productAnalytics.productPayloadById(productId)
        productAnalytics.logEvent(UserAnalyticEvents.productDelete.value, payload)
    }

    override fun onResume() {
        super.onResume()
        // Show the sale demo when it is due and products are the creation source
        if (jalroTixState.shouldShow() && createdFromHolder.languageCode == CreatedFrom.product.value) {
            loadJalroTix()
        }
    }

    /**
     * Loads the sale demo and shows it.
     */
    private fun loadJalroTix() {
        // The sheet is shown even when the result is null, and the shown state is recorded each
        // time, with sales id 0 for a null result.
        jalroTixState.fetchJalroTix(object : ResultCallback<JalroTixModel> {
            override fun onResult(result: JalroTixModel?, error: FlowException?) {
                JalroTixBottomSheet.newInstance(result)
                    .show(requireActivity().supportFragmentManager, "showJalroTix")
                jalroTixState.saveCanShow("active")
                jalroTixState.recordShownDate()
                jalroTixState.recordImpression(result?.salesId ?: 0)
            }
        })
    }

    /**
     * The cancelled flag is computed once per list, so every row shares it along with docType and
     * the session.
     */
    fun List<ProductModel>.toItems(): List<ProductItem> {
        val items = ArrayList<ProductItem>()
        val isCanceled = documentModel?.createNew()?.isCancelled ?: false
        for (product in this) {
            items.add(ProductItem(product, docType, isCanceled, userSession))
        }
        return items
    }

    /**
     * Index comes from the caller; deleteProduct passes selectedIndex.
     */
    private fun onDeleteSucceeded(selectedIndex: Int) {
        removeItem(selectedIndex)
    }

    private fun finishLoading() = stopLoading()

    private fun applyProductList(documents: List<ProductItem>) = setItems(documents)
}
