/*
 * Describes the billing-note endpoints as Retrofit calls, each returning an unexecuted Call that
 * the caller must enqueue or execute. Most responses are wrapped in ResponseModel, but exportPdf
 * returns the raw ResponseBody. Fixed paths sit under /en/billing-notes, while exportPdf,
 * shareDocument and createOnlineSlip take a full @Url so the caller chooses the endpoint. List and
 * search calls page by currentPage and pageSize.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.BillingNoteModel

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface BillingNoteApi {
    @DELETE("/en/billing-notes/{id}")
    fun deleteBillingNote(@Path("id") id: Int): retrofit2.Call<ResponseModel<Boolean>>

    @POST("/en/billing-notes")
    fun createBillingNote(@Body body: RequestBody): retrofit2.Call<ResponseModel<BillingNoteModel>>

    @PUT("/en/billing-notes/{id}")
    fun updateBillingNote(
        @Path("id") id: Int,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<BillingNoteModel>>

    @GET("/en/billing-notes/last-document-serial")
    fun getLastSerial(): retrofit2.Call<ResponseModel<String>>

    @POST
    fun exportPdf(
        @Url url: String,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseBody>

    /**
     * Kotlin callers that omit filter send the string "[]"; currentPage and pageSize are passed
     * through unchanged.
     */
    @GET("/en/billing-notes")
    fun searchBillingNotes(
        @Query("searchString") searchString: String,
        @Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int,
        @Query("filter") filter: String = "[]"
    ): retrofit2.Call<ResponseModel<PageDao<BillingNoteModel>>>

    @POST
    fun shareDocument(
        @Url url: String,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<ResultDao>>

    @GET("/en/billing-notes/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): retrofit2.Call<ResponseModel<String>>

    @POST("/en/billing-notes/{id}/status-key/{status}")
    fun updateStatus(
        @Path("id") id: Int,
        @Path("status") status: String
    ): retrofit2.Call<ResponseModel<BillingNoteModel>>

    /**
     * Fetching one note by id still yields a PageDao wrapper, so callers must pick the item out of
     * the page.
     */
    @GET("/en/billing-notes/{id}")
    fun getBillingNote(@Path("id") id: Int): retrofit2.Call<ResponseModel<PageDao<BillingNoteModel>>>

    @GET("/en/billing-notes")
    fun getBillingNotes(
        @Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int,
        @Query("filter") filter: String = "[]"
    ): retrofit2.Call<ResponseModel<PageDao<BillingNoteModel>>>

    @POST
    fun createOnlineSlip(
        @Url url: String,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<OnlineSlipModel>>

}
