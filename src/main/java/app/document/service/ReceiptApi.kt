/*
 * Maps the receipt HTTP endpoints under /en/receipts for Retrofit, from paged listing and search
 * through creation, editing, status change, payments and serial numbers. Every method returns an
 * unexecuted Call that the caller must execute or enqueue. uploadDocument, submitDocument and
 * createOnlineSlip send their body to an address the caller supplies instead of the fixed prefix.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.ReceiptModel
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

interface ReceiptApi {

    @GET("/en/receipts")
    fun get(
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<ReceiptModel>>>


    /**
     * Shares the listing's path, adding searchString as a URL-encoded query parameter and sending
     * an empty JSON array as the filter by default.
     */
    @GET("/en/receipts")
    fun search(
            @Query("searchString") searchString: String,
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<ReceiptModel>>>

    @GET("/en/receipts/{id}")
    fun getReceipt(
            @Path("id") id: Int
    ): Call<ResponseModel<PageDao<ReceiptModel>>>

    @POST("/en/receipts")
    fun createReceipt(
            @Body body: RequestBody
    ): Call<ResponseModel<ReceiptModel>>

    @POST("/en/receipts/{id}/status-key/{status}")
    fun updateReceiptStatus(
            @Path("id") id: Int,
            @Path("status") status: String
    ): Call<ResponseModel<ReceiptModel>>


    @PUT("/en/receipts/{id}")
    fun updateReceipt(
            @Path("id") id: Int,
            @Body body: RequestBody
    ): Call<ResponseModel<ReceiptModel>>

    @DELETE("/en/receipts/{id}")
    fun deleteReceipt(
            @Path("id") id: Int
    ): Call<ResponseModel<Boolean>>

    /**
     * documentId is a Long here, while the other receipt paths take Int ids, so callers pass the
     * wider type.
     */
    @POST("/en/receipts/{documentId}/payments")
    fun addPayment(
            @Path("documentId") documentId: Long,
            @Body body: RequestBody
    ): Call<ResponseModel<ReceiptModel>>

    /**
     * The url argument alone sets the target. The raw ResponseBody comes back unparsed, and the
     * caller must close it.
     */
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

    /**
     * The serial arrives as a plain String inside ResponseModel.
     */
    @GET("/en/receipts/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>


    @GET("/en/receipts/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): Call<ResponseModel<String>>

    @POST
    fun createOnlineSlip(
            @Url url: String,
            @Body documentRequest: RequestBody
    ): Call<ResponseModel<OnlineSlipModel>>
}
