/*
 * Connects product screens to a ProductService for paged search, group listing, deletion and
 * saving, gated by the signed-in profile's inventory permissions. The product being edited lives
 * in the ProductCache singleton. createNew returns it, creating a blank one on first use. update
 * replaces it and records its hash for isDeletable. A save runs validate first and calls the
 * service only when validate returns an empty message. Permission checks use currentProfile.me!!,
 * so a profile must be loaded.
 */
package app.handler

import android.content.Context
import app.autokey.ProductCache
import app.product.ProductService
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.ProductType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ProductModel
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

class ProductPresenter(
    private val context: Context,
    protected val currentProfile: ProfileProvider,
    private val service: ProductService,
) : BaseProfilePresenter<ProductModel>(currentProfile),
    app.handler.ProductService {
    /**
     * Hash of the model last passed to update; it is 0 until then.
     */
    private var lastHash = 0
    private val pageSize: Int
        get() = 20

    /**
     * Create and Upgrade use the inventory create permission, while Update uses the inventory
     * update permission.
     */
    override fun canEdit(mode: DetailMode): Boolean =
        when (mode) {
            DetailMode.Create,
            DetailMode.Upgrade,
            -> {
                currentProfile.me!!.permissions.isCreateInventory
            }

            DetailMode.Update -> {
                currentProfile.me!!.permissions.isUpdateInventory
            }
        }

    /** A mode the user may not edit is view-only. */
    override fun cannotEdit(mode: DetailMode): Boolean = !canEdit(mode)

    override fun searchPaged(
        query: String,
        page: Int,
        callback: ResultCallback<List<ProductModel>>,
    ) {
        service.fetchProducts(query, page, pageSize, callback)
    }

    override fun deleteById(
        id: Int,
        callback: ResultCallback<Boolean>,
    ) {
        service.deleteById(id, callback)
    }

    override fun loadProductsByGroup(
        group: Int,
        callback: ResultCallback<List<ProductModel>>,
    ) {
        // The group and the fixed page size are passed through; no page number is sent.
        service.fetchPage(group, pageSize, callback)
    }

    /**
     * Until something else sets productDaoCurrent, repeated calls return the same blank instance,
     * so edits made to it persist across calls.
     */
    override fun createNew(): ProductModel =
            if (ProductCache
                    .getInstance()
                    .productDaoCurrent == null
            ) {
                ProductCache.getInstance().productDaoCurrent = ProductModel()
                ProductCache.getInstance().productDaoCurrent!!
            } else {
                ProductCache.getInstance().productDaoCurrent!!
            }

    /**
     * True when the model's hash differs from the one recorded by the last update call.
     */
    override fun isDeletable(model: ProductModel): Boolean = lastHash != model.hashCode()

    /**
     * The result is the current profile's inventory delete permission.
     */
    override fun exists(model: ProductModel?): Boolean =
        currentProfile.me!!.permissions.isDeleteInventory

    override fun saveWithMode(
        mode: ServiceMode,
        model: ProductModel,
        callback: FailureCallback<ProductModel>,
    ) {
        // An invalid model is reported through onFailure and never reaches the service.
        val validationMessage = validate(model)
        if (validationMessage.isNotEmpty()) {
            callback.onFailure(validationMessage)
            return
        }
        service.save(mode, model, ProductCallbackWrapper(callback))
    }

    override fun update(model: ProductModel) {
        lastHash = model.hashCode()
        ProductCache.getInstance().productDaoCurrent = model
    }

    /**
     * Returns the first failing message, or an empty string when all checks pass. A blank name
     * fails for every type, with the wording chosen by SERVICE versus any other type. Only
     * PRODUCT_WITH_STOCK goes on to the unit and stock checks.
     */
    fun validate(model: ProductModel): String {
        var message = ""
        if (model.name.trim().isEmpty()) {
            message =
                if (model.type
                    == ProductType.SERVICE
                ) {
                    context.getString(R.string.please_enter_service_name)
                } else {
                    context.getString(R.string.please_enter_product_name)
                }
            return message
        }
        if (model.type ==
            ProductType.PRODUCT_WITH_STOCK
        ) {
            if (model.unit == null) {
                message = context.getString(R.string.please_select_product_unit)
                return message
            }
            // Uses an exact 0.0 comparison, so a null price skips this check. A price of 0.0 with
            // a quantity of 5.0 fails it.
            if (model.inventoryPrice == 0.0 &&
                (model.inventoryQuantity ?: 0.0) > 0.0
            ) {
                message = context.getString(R.string.Please_select_the_cost_unit)

                return message
            }

            // A price of 10.0 with a quantity of 0.0 fails. A null quantity passes, because null
            // is not equal to 0.0.
            if ((model.inventoryPrice ?: 0.0) > 0.0 &&
                model.inventoryQuantity == 0.0
            ) {
                message = context.getString(R.string.the_quantity_on_hand_should_not_be_negative)
                return message
            }
        }
        return message
    }

    /**
     * Adapts a FailureCallback to the ResultCallback the service expects, forwarding model and
     * exception unchanged.
     */
    class ProductCallbackWrapper(
        private val callback: FailureCallback<ProductModel>,
    ) : ResultCallback<ProductModel> {
        override fun onResult(
            model: ProductModel?,
            e: FlowException?,
        ) {
            callback.onResult(model, e)
        }
    }
}
