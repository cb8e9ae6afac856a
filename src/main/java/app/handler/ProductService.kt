/*
 * Extends EntityService for products with loading by group and paged search, both answering
 * through callbacks, and createNew, which returns a ProductModel directly.
 */
package app.handler

import com.mirovia.android.models.ProductModel
import com.mirovia.android.repository.base.service.ResultCallback

interface ProductService : EntityService<ProductModel> {
    fun loadProductsByGroup(
        groupId: Int,
        callback: ResultCallback<List<ProductModel>>
    )

    fun searchPaged(query: String, page: Int, callback: ResultCallback<List<ProductModel>>)

    fun createNew(): ProductModel
}
