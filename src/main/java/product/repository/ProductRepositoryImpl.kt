/*
 * Implements ProductRepository on top of ProductService. getProducts turns its filter and sort
 * enums into the JSON array strings that the products endpoint takes as query parameters. Both
 * methods then pass the Call-producing block to safeApiCall together with the dispatcher, which
 * defaults to Dispatchers.IO.
 */
package product.repository

import app.network.callback.safeApiCall
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.data.SortName
import com.mirovia.android.data.SortOrder
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ProductRepositoryImpl(
    private val service: ProductService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ProductRepository {

    /**
     * Needs no translation: the id goes straight to the service, and safeApiCall's ResultWrapper
     * is returned as is.
     */
    override suspend fun deleteProduct(id: Int): ResultWrapper<Boolean> {
        return safeApiCall(dispatcher) { service.deleteProduct(id) }
    }

    override suspend fun getProducts(
        searchString: String,
        filter: ProductListFilterType,
        sortBy: ProductListSortType,
        currentPage: Int,
        pageSize: Int,
    ): ResultWrapper<PageDao<ProductModel>> {
        return safeApiCall(dispatcher) {
            // Each of the three typed filters becomes a one-element array on the Type column with
            // a fixed value; for example, NonStock sends
            // [{"columnName":"Type","columnValue":"3","columnPredicateOperator":"And"}]. Every
            // other filter falls to else and sends [], so a newly added filter type goes out with
            // no condition until it gets a branch here.
            val filterString = when (filter) {
                ProductListFilterType.Stock -> {
                    """[{"columnName":"Type","columnValue":"5","columnPredicateOperator":"And"}]"""
                }
                ProductListFilterType.Service -> {
                    """[{"columnName":"Type","columnValue":"1","columnPredicateOperator":"And"}]"""
                }
                ProductListFilterType.NonStock -> {
                    """[{"columnName":"Type","columnValue":"3","columnPredicateOperator":"And"}]"""
                }
                else -> "[]"
            }

            // This when has no else, so the compiler requires a branch for every sort type, and a
            // new one won't build until it is added here. Each branch emits one name/sortOrder
            // object; ProductPriceDESC, for example, pairs SortName.UnitPrice.value with
            // SortOrder.DESC.value.
            val sortString = when (sortBy) {
                ProductListSortType.ProductNameASC -> {
                    val name = SortName.Name.value
                    val order = SortOrder.ASC.value
                    """[{"name":"$name","sortOrder":"$order"}]"""
                }

                ProductListSortType.ProductNameDESC -> {
                    val name = SortName.Name.value
                    val order = SortOrder.DESC.value
                    """[{"name":"$name","sortOrder":"$order"}]"""
                }

                ProductListSortType.ProductCodeASC -> {
                    val name = SortName.ProductCode.value
                    val order = SortOrder.ASC.value
                    """[{"name":"$name","sortOrder":"$order"}]"""
                }

                ProductListSortType.ProductCodeDESC -> {
                    val name = SortName.ProductCode.value
                    val order = SortOrder.DESC.value
                    """[{"name":"$name","sortOrder":"$order"}]"""
                }

                ProductListSortType.ProductPriceASC -> {
                    val name = SortName.UnitPrice.value
                    val order = SortOrder.ASC.value
                    """[{"name":"$name","sortOrder":"$order"}]"""
                }

                ProductListSortType.ProductPriceDESC -> {
                    val name = SortName.UnitPrice.value
                    val order = SortOrder.DESC.value
                    """[{"name":"$name","sortOrder":"$order"}]"""
                }
            }
            // The search text, page number and page size pass through unchanged; only the filter
            // and the sort are rewritten.
            service.getProducts(searchString, filterString, sortString, currentPage, pageSize)
        }
    }

}
