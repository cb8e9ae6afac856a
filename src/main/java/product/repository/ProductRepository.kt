/*
 * Defines the typed product operations that callers use. Listing takes filter and sort enums
 * rather than the raw query strings, and both calls suspend and return a ResultWrapper instead of
 * a Call.
 */
package product.repository

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.ResultWrapper

interface ProductRepository {
    suspend fun deleteProduct(id: Int): ResultWrapper<Boolean>

    suspend fun getProducts(
        searchString: String,
        filter: ProductListFilterType,
        sortBy: ProductListSortType,
        currentPage: Int,
        pageSize: Int,
    ): ResultWrapper<PageDao<ProductModel>>
}
