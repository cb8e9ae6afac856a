/*
 * Shows one product for creating, upgrading or editing, and saves it through ProductService.
 * newInstance stores the mode and model as arguments. onCreateView reads them back, registers the
 * model with productService, binds the views and sets which price sections show, and onResume
 * fills the fields from the model. Saves come from the menu or from the prompt raised on back
 * press: readModelFromViews builds a new model from the current field values, and saveProduct
 * sends it. A non-null result is returned to the host activity with RESULT_OK, and then the
 * activity finishes.
 */
package app.product.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.mirovia.android.R
import com.mirovia.android.data.CompanyType
import com.mirovia.android.data.CreatedFrom
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ProductType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ProductModel
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.product.customView.ProductsDetailView
import com.mirovia.android.ui.product.customView.ProductsInitBalanceView
import com.mirovia.android.ui.product.customView.ProductsMoreDetailView
import com.mirovia.android.ui.product.customView.ProductsPriceView
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.util.ViewMode
import com.google.android.material.snackbar.Snackbar
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import app.autokey.AppPreferences
import app.common.DateUtils
import app.handler.PayloadBuilder
import app.handler.ProductService
import app.handler.ProfileProvider
import app.tracking.EventTrackingManager
import app.base.BackPressHandler
import org.koin.android.ext.android.inject

/**
 * The three onXClick2 callbacks receive the answer to the save prompt that onBackPressed shows.
 */
class ProductDetailFragment : BackPressHandler<ProductModel>(), AlertDialogFragment.OnDialogListener {
    companion object Factory {
        /**
         * onCreateView reads back the "detailMode" and "model" keys and fails if either is
         * missing, so this fragment needs these exact arguments.
         */
        fun newInstance(detailMode: DetailMode, model: ProductModel): ProductDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable("detailMode", detailMode)
            bundle.putParcelable("model", model)

            val fragment = ProductDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var scrollView: ScrollView
    private lateinit var detailView: ProductsDetailView
    private lateinit var sellView: ProductsPriceView
    private lateinit var buyView: ProductsPriceView
    private lateinit var moreDetailView: ProductsMoreDetailView
    private lateinit var initBalanceView: ProductsInitBalanceView
    private lateinit var rootView: View
    /**
     * Assigned from the arguments in onCreateView and used again on every onResume.
     */
    private lateinit var model: ProductModel
    private val productService: ProductService by inject()
    private val meRepository: ProfileProvider by inject()
    private val analyticsService: EventTrackingManager by inject()
    private val payloadRepository: PayloadBuilder by inject()
    private val createdFromService: AppPreferences by inject()

    /**
     * Cleared for three seconds after a menu save. Only onOptionsItemSelected checks it, so a save
     * from the back-press prompt is not held back.
     */
    private var canSave = true

    /**
     * Overwritten from the arguments in onCreateView, so this default only applies before that.
     */
    private var detailMode: DetailMode = DetailMode.Create // Default

    /**
     * Must run before bindPriceViews or any other use of the lateinit views. onCreateView calls
     * them in that order.
     */
    private fun bindViews(view: View) {
        setHasOptionsMenu(true)
        scrollView = view.findViewById(R.id.scroll_view) as ScrollView
        detailView = view.findViewById(R.id.detailView) as ProductsDetailView
        moreDetailView = view.findViewById(R.id.moredetailView) as ProductsMoreDetailView
        sellView = view.findViewById(R.id.sellsView) as ProductsPriceView
        buyView = view.findViewById(R.id.buyView) as ProductsPriceView
        initBalanceView = view.findViewById(R.id.initbalanceView) as ProductsInitBalanceView
    }

    private fun updateActionBarTitle() {
        // Update Action bar title
        val titleString = when (detailMode) {
            // Create and Upgrade share the title for adding a product. Because this when is an
            // expression without else, these three cases cover every DetailMode.
            DetailMode.Create, DetailMode.Upgrade -> getString(R.string.add_product_service)
            DetailMode.Update -> getString(R.string.product_detail)
        }
        // The host activity must be a BaseActivity, or this cast throws.
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.title = titleString
    }

    /**
     * Save answer: reads the current fields and saves them by the same path as the menu save.
     */
    override fun onPositiveClick2(tag: String) {
        val productModel = readModelFromViews()
        saveProduct(productModel)
    }

    override fun onCancelClick2(tag: String) {
        // None
    }

    /**
     * Don't-save answer: finishes the host without setting a result.
     */
    override fun onNegativeClick2(tag: String) {
        requireActivity().finish()
    }

    override fun onBackPressed() {
        // Save check
        val productModel = readModelFromViews()
        // Prompts only when this mode allows editing and either productService.isDeletable accepts
        // the field values or the product is new. Otherwise the activity finishes at once.
        if (productService.canEdit(detailMode) && (productService.isDeletable(productModel) || detailMode == DetailMode.Create)) {
            AlertDialogFragment.Builder()
                    .setMessage3(getString(R.string.do_you_want_to_save))
                    .setPositiveButton3(R.string.save)
                    .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                    .show2(requireFragmentManager())
        } else {
            requireActivity().finish()
        }
    }


    /**
     * Runs once from onCreateView and sets which sections show from the product type and the
     * user's permissions. Each buy-price change also becomes the default price of the
     * opening-balance section.
     */
    fun bindPriceViews(model: ProductModel) {
        detailView.type = model.type.label
        // Buy Mode
        buyView.setHeaderPrice(getString(R.string.buy))
        buyView.setPriceChangeListener(object : ProductsPriceView.PriceChangeListener {
            override fun onPriceChanged(price: Double) {
                initBalanceView.setDefaultPrice(price)
            }
        })

        // Sell Mode
        sellView.setHeaderPrice(getString(R.string.sell))

        // Hidden first; only the PRODUCT_WITH_STOCK branch can show it again.
        initBalanceView.visibility = View.GONE
        when (model.type) {
            ProductType.SERVICE -> {
                buyView.visibility = View.GONE
            }

            ProductType.PRODUCT_WITH_STOCK -> {
                // Init balance only available of product with stock
                val hasStock = meRepository.getMe()?.permissions?.isViewPurchase ?: false
                val inventoryPublished = model.broughtForwardOn
                // For example, a stock product that already has broughtForwardOn keeps the
                // opening-balance section hidden even for a user with purchase permission.
                if (hasStock && inventoryPublished == null) {
                    initBalanceView.visibility = View.VISIBLE
                } else {
                    initBalanceView.visibility = View.GONE
                }
            }

            else -> {

            }
        }
        // Expanding the opening-balance section scrolls the ScrollView to its end.
        initBalanceView.setOnExpandableListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        })

        // Only an explicit false hides a section. A null profile leaves the sell and buy views
        // visible here, unlike hasStock above.
        if (meRepository.getMe()?.permissions?.isViewSelfQuotation == false) {
            sellView.visibility = View.GONE
        }

        if (meRepository.getMe()?.permissions?.isViewPurchase == false) {
            buyView.visibility = View.GONE
        }

        // VAT input stays visible only for the three WithTax company types. A null profile or
        // company also hides it, because null matches none of them.
        if (meRepository.getMe()?.company?.type != CompanyType.PrivateWithTax
                && meRepository.getMe()?.company?.type != CompanyType.PersonalWithTax
                && meRepository.getMe()?.company?.type != CompanyType.PartnershipLimitedWithTax) {
            sellView.setLayoutVatVisible(false)
        }
    }

    /**
     * Copies the model into the fields on every resume. The buy model is read only for non-service
     * types, and the !! throws if such a product has no buyProductDao.
     */
    fun bindDetailViews(model: ProductModel) {
        detailView.type = model.type.label
        detailView.description = model.sellProductDao.description
        detailView.name = model.name
        detailView.sku = model.code ?: ""
        moreDetailView.barcode = model.barcode ?: ""
        sellView.model = model.sellProductDao
        if (model.type != ProductType.SERVICE) {
            buyView.model = model.buyProductDao!!
        }
        model.unit?.let {
            moreDetailView.setUnit(it.name)
        }

        model.category?.let {
            moreDetailView.setCategory(it.name)
        }

        // For example, a stock product with buy price 12.5 sets 12.5 as the opening-balance
        // default. A price of zero or less is skipped.
        if (buyView.getPrice() > 0 && model.type == ProductType.PRODUCT_WITH_STOCK) {
            initBalanceView.setDefaultPrice(buyView.getPrice())
        }
    }

    /**
     * Create and Upgrade both map to ServiceMode.Create. The loading dialog is dismissed in both
     * the result callback and the failure callback.
     */
    fun saveProduct(model: ProductModel) {
        val serviceMode = when (detailMode) {
            DetailMode.Create, DetailMode.Upgrade -> ServiceMode.Create
            DetailMode.Update -> ServiceMode.Update
        }
        val progressDialog = LoadingDialog.show(context)
        productService.saveWithMode(serviceMode, model, object : FailureCallback<ProductModel> {
            override fun onResult(item: ProductModel?, e: FlowException?) {
                progressDialog.dismiss()
                // Runs for every result, even when item is null.
                trackProductEvent(detailMode, item)
                if (item != null) {
                    val intent = Intent()
                    intent.putExtra("product", item)
                    // If the fragment is no longer attached, no result is set and the activity is
                    // not finished.
                    val host = activity ?: return
                    host.setResult(Activity.RESULT_OK, intent)
                    host.finish()
                }
            }

            override fun onFailure(message: String) {
                progressDialog.dismiss()
                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
            }
        })

        // Tracked as soon as the request is sent, whatever its outcome.
        when (detailMode) {
            DetailMode.Create, DetailMode.Upgrade -> {
                analyticsService.trackEvent(EventTracks.CreateProduct)
            }

            DetailMode.Update -> {
                analyticsService.trackEvent(EventTracks.UpdateProduct)
            }
        }
    }

    /**
     * Create and Upgrade log productCreate only when the stored value matches the document or
     * product value of CreatedFrom; any other value logs nothing. Update logs productUpdate with
     * the product id, which may be null.
     */
    fun trackProductEvent(serviceMode: DetailMode, product: ProductModel?) {
        when (serviceMode) {
            DetailMode.Create,DetailMode.Upgrade -> {
                // A null preference is turned into a string so that the equals checks below can
                // run without null checks.
                val createdFrom = createdFromService.getLanguageCode() ?: ""
                if (createdFrom.equals(CreatedFrom.document.value)) {
                    val payload = payloadRepository.productPayloadByType(CreatedFrom.document.value)
                    payloadRepository.logEvent(UserAnalyticEvents.productCreate.value, payload)
                } else if (createdFrom.equals(CreatedFrom.product.value)) {
                    val payload = payloadRepository.productPayloadByType(CreatedFrom.product.value)
                    payloadRepository.logEvent(UserAnalyticEvents.productCreate.value, payload)
                }
            }

            DetailMode.Update -> {
                val payload = payloadRepository.productPayloadById(product?.id)
                payloadRepository.logEvent(UserAnalyticEvents.productUpdate.value, payload)
            }
        }
    }

    /**
     * Starts from productService.createNew(), so any field not set here keeps what the service
     * supplies, including type.
     */
    fun readModelFromViews(): ProductModel {
        val model = productService.createNew()
        model.name = detailView.name
        model.code = detailView.sku
        model.barcode = moreDetailView.barcode
        if (model.type != ProductType.SERVICE) {
            val buyProductDao = buyView.model
            // The buy description follows the edited description only when it matched the sell
            // description. This comparison runs before the sell description is overwritten below.
            if (buyProductDao.description == sellView.model.description) {
                buyProductDao.description = detailView.description
            }
            model.buyProductDao = buyProductDao
        }
        val sellProductDao = sellView.model
        sellProductDao.description = detailView.description
        model.sellProductDao = sellProductDao
        // Inventory values are copied only while the opening-balance section is visible and the
        // product has stock.
        if (initBalanceView.getVisibility() == View.VISIBLE && model.type == ProductType.PRODUCT_WITH_STOCK) {
            // The date is parsed in the display format that the section shows.
            model.inventoryPublishedOn = DateUtils.parseDate(initBalanceView.mydate, ViewMode.DISPLAY)
            model.inventoryPrice = initBalanceView.inventoryPrice
            model.inventoryQuantity = initBalanceView.inventoryQuantity
            model.inventoryTotal = initBalanceView.inventoryTotal
        }

        return model
    }

    private fun enableSaveAgain() {
        canSave = true
    }

    /**
     * The save item appears only when the mode allows editing.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (productService.canEdit(detailMode)) {
            inflater.inflate(R.menu.save_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_detail, container, false)
        rootView = view

        val arg = requireArguments()
        detailMode = arg.getSerializable("detailMode") as DetailMode
        model = arg.getParcelable("model")!!

        // Gives the loaded model to productService before any fields are bound or read.
        productService.update(model)


        // Needs detailMode, so it runs after the arguments are read.
        updateActionBarTitle()
        bindViews(view)
        bindPriceViews(model)
        return rootView
    }

    /**
     * For example, taps at 0 s and 1 s save once, and a tap at 3.5 s saves again. The Handler
     * posts to the looper of the calling thread.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save_icon) {
            if (canSave) {
                canSave = false
                // Block repeated saves for a few seconds
                Handler().postDelayed({
                    enableSaveAgain()
                }, 3000)
                saveProduct(readModelFromViews())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        readModelFromViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreateView, so the views and the model are already set.
        bindDetailViews(model)
    }
}
