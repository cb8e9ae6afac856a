/*
 * Maps the quotation HTTP endpoints under /en/quotations for Retrofit, including paged listing,
 * fetching, editing, status change and serial lookup. Every method returns an unexecuted Call, so
 * work starts only when the caller executes or enqueues it. Three posts, uploadDocument,
 * submitDocument and createOnlineSlip, take their full address from the url argument. Every
 * request body is passed in as a ready-made RequestBody.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.QuotationModel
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

interface QuotationApi {

    /**
     * An empty JSON array is sent as the filter when the caller gives none.
     */
    @GET("/en/quotations")
    fun get(
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<QuotationModel>>>


    @GET("/en/quotations")
    fun search(
            @Query("searchString") searchString: String,
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<QuotationModel>>>

    @GET("/en/quotations/{id}")
    fun getQuotation(
            @Path("id") id: Int
    ): Call<ResponseModel<PageDao<QuotationModel>>>

    /**
     * Uses the same path as getQuotation but adds customDocumentModels as a query parameter. Both
     * calls return the paged wrapper, not a bare QuotationModel.
     */
    @GET("/en/quotations/{id}")
    fun getQuotationCustomData(
        @Path("id") id: Int,
        @Query("customDocumentModels") customDocumentModels: String
    ): Call<ResponseModel<PageDao<QuotationModel>>>

    @POST("/en/quotations")
    fun createQuotation(
            @Body body: RequestBody
    ): Call<ResponseModel<QuotationModel>>

    /**
     * Retrofit URL-encodes the status string into its path segment, so a slash in it does not
     * split the path.
     */
    @POST("/en/quotations/{id}/status-key/{status}")
    fun updateQuotationStatus(
            @Path("id") id: Int,
            @Path("status") status: String
    ): Call<ResponseModel<QuotationModel>>

    @PUT("/en/quotations/{id}")
    fun updateQuotation(
            @Path("id") id: Int,
            @Body body: RequestBody
    ): Call<ResponseModel<QuotationModel>>

    @DELETE("/en/quotations/{id}")
    fun deleteQuotation(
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

    @GET("/en/quotations/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>

    @GET("/en/quotations/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): Call<ResponseModel<String>>

    /**
     * As with the upload and submit posts, the target comes entirely from url, and the reply is
     * parsed as an OnlineSlipModel inside ResponseModel.
     */
    @POST
    fun createOnlineSlip(
            @Url url: String,
            @Body documentRequest: RequestBody
    ): Call<ResponseModel<OnlineSlipModel>>
}
