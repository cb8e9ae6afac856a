/*
 * Holds the product-list screen's state and turns repository results into list or grid adapter
 * items. Searches and paged loads send their repository call to launch and publish the returned
 * list into productsLiveData, and deletions publish the repository's Boolean into deleteResult.
 * createItems and createItem choose list or grid row types by ProductListType and pass in the
 * current documentType and multiSelect, so those two fields must be set before items are built.
 * Mapping an adapter item back to its ProductModel casts by the same ProductListType, so callers
 * must pass the type the item was built with. Analytics calls go straight to the payload builder
 * and the event tracker.
 */
package app.viewmodel.product

import app.ui.item.FlexibleItem
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import viewmodel.BaseViewModel
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.FromNameEnum
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.data.ProductListType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ProductModel
import app.handler.PayloadBuilder
import app.handler.ProductService
import app.handler.ProfileProvider
import app.product.item.ProductGridItem
import app.product.item.ProductListItem
import com.mikepenz.fastadapter.IItem
import product.repository.ProductRepository
import app.autokey.AppPreferences
import app.tracking.EventTrackingManager

class ProductListViewModel(
    private val repository: ProductRepository,
    private val currentProfile: ProfileProvider,
    private val productHandler: ProductService,
    private val settingsManager: AppPreferences,
    private val miroViaLogHandler: PayloadBuilder,
    private val eventTracker: EventTrackingManager
) : BaseViewModel() {


    var multiSelect: Boolean = false

    var documentType: DocumentType = DocumentType.None

    val productsLiveData = MutableLiveData<List<ProductModel>>()

    val deleteResult = MutableLiveData<Boolean>()

    private fun createListItem(item: ProductModel) =
        ProductListItem(item, documentType, multiSelect, currentProfile, settingsManager)

    private fun createGridItem(item: ProductModel) =
        ProductGridItem(item, documentType, multiSelect, currentProfile, settingsManager)

    fun getProductModel(
        item: IItem<Any, RecyclerView.ViewHolder>,
        type: ProductListType
    ): ProductModel {
        // Throws ClassCastException when the item was built for the other layout, for example a
        // ProductListItem passed with ProductListType.Grid.
        return when (type) {
            ProductListType.Grid -> (item as ProductGridItem).model
            ProductListType.List -> (item as ProductListItem).model
        }
    }

    fun searchProducts(
        query: String,
        filterType: ProductListFilterType,
        sortType: ProductListSortType,
        start: Int,
        limit: Int
    ) {
        launch({
            repository.getProducts(query, filterType, sortType, start, limit)
        }) {
            // Each result replaces the previous value of productsLiveData, and pages are not
            // merged here.
            productsLiveData.setValue(it.list)
        }
    }

    fun deleteProduct(item: IItem<Any, RecyclerView.ViewHolder>, type: ProductListType) {
        // This is the same cast as getProductModel, so a mismatched type throws before any delete
        // starts.
        val model = when (type) {
            ProductListType.Grid -> (item as ProductGridItem).model
            ProductListType.List -> (item as ProductListItem).model
        }
        launch({
            repository.deleteProduct(model.id)
        }) {
            // Observers get the repository's Boolean as it is, and nothing removes the item from
            // productsLiveData here.
            deleteResult.setValue(it)
        }
    }


    /**
     * Loads without filtering, using an empty query, the All filter and ascending name order; for
     * example, getProducts(0, 20) forwards start 0 and limit 20 with those defaults.
     */
    fun getProducts(start: Int, limit: Int) {
        launch({
            repository.getProducts(
                "",
                ProductListFilterType.All,
                ProductListSortType.ProductNameASC,
                start,
                limit
            )
        }) {
            productsLiveData.setValue(it.list)
        }
    }

    fun canDeleteProduct(item: IItem<Any, RecyclerView.ViewHolder>, type: ProductListType): Boolean {
        val model = when (type) {
            ProductListType.Grid -> (item as ProductGridItem).model
            ProductListType.List -> (item as ProductListItem).model
        }
        return productHandler.exists(model)
    }

    fun cannotEdit(detailMode: DetailMode): Boolean {
        return productHandler.cannotEdit(detailMode)
    }

    /**
     * False when there is no current user or no permissions object, so a missing profile counts as
     * not read-only.
     */
    val isReadOnlyUser: Boolean
        get() = currentProfile.me?.permissions?.isReadOnly ?: false

    fun trackUserEvent(
        event: UserAnalyticEvents,
        productListType: ProductListType,
        productListSortType: ProductListSortType,
        productListFilterType: ProductListFilterType,
        fromName: FromNameEnum
    ) {
        // The payload is built from the list type, sort, filter and origin arguments, and
        // event.value is the name that is logged.
        val payload =
            miroViaLogHandler.newProductPayload(productListType, productListSortType, productListFilterType, fromName)
        miroViaLogHandler.logEvent(event.value, payload)
    }

    fun logEventTrack(event: EventTracks) {
        eventTracker.trackEvent(event)
    }

    fun createItems(
        list: List<ProductModel>,
        type: ProductListType
    ): List<FlexibleItem<ProductModel, *, *>> {
        // Each model maps to one item in order, and an empty list gives an empty list; the items
        // keep the documentType and multiSelect values that were current at this call.
        return when (type) {
            ProductListType.List -> list.map(::createListItem)
            ProductListType.Grid -> list.map(::createGridItem)
        }
    }

    fun createItem(
        model: ProductModel,
        type: ProductListType
    ): FlexibleItem<ProductModel, *, *> {
        return when (type) {
            ProductListType.Grid -> createGridItem(model)
            ProductListType.List -> createListItem(model)
        }
    }
}
