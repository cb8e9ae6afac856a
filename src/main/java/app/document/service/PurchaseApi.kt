/*
 * Maps the purchase HTTP endpoints under /en/purchases for Retrofit. They span listing, single
 * fetch, editing, status changes, payments and serial numbers. Every method returns a Call that
 * has not run yet, so nothing reaches the network until the caller executes or enqueues it. The
 * two @Url posts are the exception to the fixed prefix, because their whole address comes from the
 * caller.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.PurchaseModel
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

interface PurchaseApi {

    /**
     * When filter is left out, an empty JSON array is sent. Unlike the expense listing, there is
     * no sortBy parameter, so the server decides the order.
     */
    @GET("/en/purchases")
    fun get(
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<PurchaseModel>>>


    @GET("/en/purchases")
    fun search(
            @Query("searchString") searchString: String,
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<PurchaseModel>>>

    /**
     * The response type is the same paged wrapper the listing uses, not a bare PurchaseModel.
     */
    @GET("/en/purchases/{id}")
    fun getPurchase(
            @Path("id") id: Int
    ): Call<ResponseModel<PageDao<PurchaseModel>>>

    @POST("/en/purchases")
    fun createPurchase(
            @Body body: RequestBody
    ): Call<ResponseModel<PurchaseModel>>

    /**
     * The status string is placed in the path and URL-encoded by Retrofit, so a value that
     * contains a slash or a space stays one segment.
     */
    @POST("/en/purchases/{id}/status-key/{status}")
    fun updatePurchaseStatus(
            @Path("id") id: Int,
            @Path("status") status: String
    ): Call<ResponseModel<PurchaseModel>>

    @PUT("/en/purchases/{id}")
    fun updatePurchase(
            @Path("id") id: Int,
            @Body body: RequestBody
    ): Call<ResponseModel<PurchaseModel>>

    @DELETE("/en/purchases/{id}")
    fun deletePurchase(
            @Path("id") id: Int
    ): Call<ResponseModel<Boolean>>


    @POST("/en/purchases/{documentId}/payments")
    fun addPayment(
            @Path("documentId") documentId: Long,
            @Body body: RequestBody
    ): Call<ResponseModel<PurchaseModel>>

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

    @GET("/en/purchases/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>

    /**
     * publishedOn is sent as text, so the caller decides how the date is formatted.
     */
    @GET("/en/purchases/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): Call<ResponseModel<String>>


}
