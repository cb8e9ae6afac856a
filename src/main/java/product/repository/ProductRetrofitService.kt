/*
 * Backs ProductService with a Retrofit client. The base URL and OkHttp client come from
 * ServiceConfig, and responses are parsed with Gson. Each method returns the matching ProductApi
 * Call without executing it.
 */
package product.repository

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Call
import retrofit2.Retrofit

class ProductRetrofitService(private val serviceConfig: ServiceConfig) : ProductService {
    /**
     * Built once when the service is constructed, so the base URL and the client are read from
     * serviceConfig only at that moment.
     */
    private val api: ProductApi = Retrofit.Builder()
        .baseUrl(serviceConfig.baseUrl)
        .client(serviceConfig.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(ProductApi::class.java)

    override suspend fun deleteProduct(id: Int): Call<ResponseModel<Boolean>> {
        return api.deleteProduct(id)
    }

    override suspend fun getProducts(
        searchString: String,
        filter: String,
        sortBy: String,
        currentPage: Int,
        pageSize: Int,
    ): Call<ResponseModel<PageDao<ProductModel>>> {
        return api.getProducts(searchString, filter, sortBy, currentPage, pageSize)
    }
}
