package app.autokey

import com.mirovia.android.dao.Collections.ProductCollectionDao
import com.mirovia.android.models.ProductModel

/**
 * One instance for the process: the product being created or edited, shared by the product list,
 * detail and option screens, and the last product collection.
 */
class ProductCache private constructor() {

    /**
     * Null until a product screen sets one.
     */
    var productDaoCurrent: ProductModel? = null

    /**
     * The product the option screens write into. With none set yet, an empty one is created and
     * kept, as ProductPresenter does.
     */
    val formData: ProductModel
        get() = productDaoCurrent ?: ProductModel().also { productDaoCurrent = it }

    var dao: ProductCollectionDao = ProductCollectionDao()

    fun setProduct(model: ProductModel) {
        productDaoCurrent = model
    }

    companion object {
        private val instance = ProductCache()

        @JvmStatic
        fun getInstance(): ProductCache = instance
    }
}
