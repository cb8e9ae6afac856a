/*
 * Maps the purchase-order HTTP endpoints under /en/purchase-orders for Retrofit, covering a
 * document's life from listing and creation to status change and deletion. Every method returns an
 * unexecuted Call, so the caller chooses whether to run it synchronously or enqueue it. Bodies
 * come in as prepared RequestBody values. uploadDocument and submitDocument take their full target
 * address from the caller instead of the fixed prefix.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.PurchaseOrderModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface PurchaseOrderApi {

    /**
     * An empty JSON array is sent as the filter unless the caller passes one. No sort parameter
     * exists here.
     */
    @GET("/en/purchase-orders")
    fun get(
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<PurchaseOrderModel>>>


    @GET("/en/purchase-orders")
    fun search(
            @Query("searchString") searchString: String,
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<PurchaseOrderModel>>>

    /**
     * A single purchase order comes back in the paged wrapper used by the listing, not as a bare
     * model.
     */
    @GET("/en/purchase-orders/{id}")
    fun getPurchaseOrder(
            @Path("id") id: Int
    ): Call<ResponseModel<PageDao<PurchaseOrderModel>>>

    @POST("/en/purchase-orders")
    fun createPurchaseOrder(
            @Body body: RequestBody
    ): Call<ResponseModel<PurchaseOrderModel>>

    @POST("/en/purchase-orders/{id}/status-key/{status}")
    fun updatePurchaseOrderStatus(
            @Path("id") id: Int,
            @Path("status") status: String
    ): Call<ResponseModel<PurchaseOrderModel>>


    @PUT("/en/purchase-orders/{id}")
    fun updatePurchaseOrder(
            @Path("id") id: Int,
            @Body body: RequestBody
    ): Call<ResponseModel<PurchaseOrderModel>>

    @DELETE("/en/purchase-orders/{id}")
    fun deletePurchaseOrder(
            @Path("id") id: Int
    ): Call<ResponseModel<Boolean>>

    @POST
    fun uploadDocument(
            @Url url: String,
            @Body body: RequestBody
    ): Call<ResponseBody>


    @POST
    fun submitDocument(
            @Url url: String,
            @Body body: RequestBody
    ): Call<ResponseModel<ResultDao>>

    @GET("/en/purchase-orders/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>

    /**
     * The serial for the given publish date comes back as a plain String inside ResponseModel, and
     * the caller formats publishedOn.
     */
    @GET("/en/purchase-orders/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): Call<ResponseModel<String>>
}
