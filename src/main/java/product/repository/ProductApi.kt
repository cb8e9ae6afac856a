/*
 * Declares the Retrofit endpoints for listing products a page at a time and for deleting one by
 * id. Each returns a Call that sends nothing until it is executed.
 */
package product.repository

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.ResponseModel
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host of the base URL, dropping
     * any path the base URL carries.
     */
    @GET("/en/products")
    fun getProducts(
        @Query("searchString") searchString: String,
        @Query("filter") filter: String,
        @Query("sortBy") sortBy: String,
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<ResponseModel<PageDao<ProductModel>>>

    @DELETE("/en/products/{id}")
    fun deleteProduct(
        @Path("id") id: Int,
    ): Call<ResponseModel<Boolean>>
}
