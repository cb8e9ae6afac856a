/*
 * Each method builds one call on the Retrofit ProductApi, enqueues it, and hands the result that
 * ResponseModelCallback unwraps, with any FlowException, to the caller's ResultCallback. fetchPage
 * is fetchProducts with an empty search string, so plain paging and search share one request.
 */
package app.product.remote

import app.network.callback.ResponseModelCallback
import app.product.ProductService
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Products on the core API: pages of /en/products, a name search, create or update, and delete.
 */
class ProductServiceImpl(retrofit: ServiceConfig) : ProductService {

    /**
     * Built once per instance from the shared config's base URL and client, with Gson for bodies;
     * the paths below start with a slash, so Retrofit resolves them against the host of baseUrl
     * and drops any path baseUrl has.
     */
    private val service: ProductApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(ProductApi::class.java)

    interface ProductApi {
        @GET("/en/products")
        fun list(
            @Query("searchString") searchString: String,
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int
        ): Call<ResponseModel<PageDao<ProductModel>>>

        @POST("/en/products")
        fun create(@Body product: ProductModel): Call<ResponseModel<ProductModel>>

        @PUT("/en/products/{id}")
        fun update(@Path("id") id: Int, @Body product: ProductModel): Call<ResponseModel<ProductModel>>

        @DELETE("/en/products/{id}")
        fun delete(@Path("id") id: Int): Call<ResponseModel<Boolean>>
    }

    override fun fetchPage(page: Int, pageSize: Int, callback: ResultCallback<List<ProductModel>>) {
        fetchProducts("", page, pageSize, callback)
    }

    override fun fetchProducts(name: String, currentPage: Int, limit: Int, callback: ResultCallback<List<ProductModel>>) {
        service.list(name, currentPage, limit).enqueue(object : ResponseModelCallback<PageDao<ProductModel>>() {
            override fun onResult(t: PageDao<ProductModel>?, exception: FlowException?) {
                // A missing page gives the callback a null list, next to whatever exception
                // arrived.
                callback.onResult(t?.list, exception)
            }
        })
    }

    /**
     * Only Create and Update send a request; model.id names the product to update.
     */
    override fun save(mode: ServiceMode, model: ProductModel, callback: ResultCallback<ProductModel>) {
        // Used as a value, this when must cover every ServiceMode, so adding a mode stops
        // compiling until it gets a call here.
        val call = when (mode) {
            ServiceMode.Create -> service.create(model)
            // The id goes in the path and the whole model in the body; an id of 0 still sends PUT
            // /en/products/0.
            ServiceMode.Update -> service.update(model.id, model)
        }
        call.enqueue(object : ResponseModelCallback<ProductModel>() {
            override fun onResult(t: ProductModel?, exception: FlowException?) {
                callback.onResult(t, exception)
            }
        })
    }

    /**
     * Deletes the product id, as the document services' deleteById does for their documents.
     */
    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        // The callback gets the Boolean unwrapped by ResponseModelCallback, with any exception.
        service.delete(id).enqueue(object : ResponseModelCallback<Boolean>() {
            override fun onResult(t: Boolean?, exception: FlowException?) {
                callback.onResult(t, exception)
            }
        })
    }
}
