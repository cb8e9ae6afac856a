/*
 * Describes the raw product transport. Filter and sort arrive as strings that are already built,
 * and each method returns a Retrofit Call that the repository hands to safeApiCall.
 */
package product.repository

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.ResponseModel
import retrofit2.Call

interface ProductService {
    suspend fun deleteProduct(id: Int): Call<ResponseModel<Boolean>>

    suspend fun getProducts(
        searchString: String,
        filter: String,
        sortBy: String,
        currentPage: Int,
        pageSize: Int,
    ): Call<ResponseModel<PageDao<ProductModel>>>
}
