/*
 * Gives cash invoices the same endpoint set as billing notes, under /en/cash-invoices, with each
 * method returning a Retrofit Call for the caller to enqueue or execute. Responses are
 * ResponseModel wrappers except exportPdf, which yields the raw body. It adds addPayment beyond
 * the billing-note set. Methods taking @Url let the caller name the full endpoint.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.CashInvoiceModel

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

interface CashInvoiceApi {
    @DELETE("/en/cash-invoices/{id}")
    fun deleteCashInvoice(@Path("id") id: Int): retrofit2.Call<ResponseModel<Boolean>>

    @POST("/en/cash-invoices")
    fun createCashInvoice(@Body body: RequestBody): retrofit2.Call<ResponseModel<CashInvoiceModel>>

    @PUT("/en/cash-invoices/{id}")
    fun updateCashInvoice(
        @Path("id") id: Int,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<CashInvoiceModel>>

    @GET("/en/cash-invoices/last-document-serial")
    fun getLastSerial(): retrofit2.Call<ResponseModel<String>>

    @POST
    fun exportPdf(
        @Url url: String,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseBody>

    /**
     * Omitting filter from Kotlin sends "[]"; searchString has no default, so an empty query must
     * be passed explicitly.
     */
    @GET("/en/cash-invoices")
    fun searchCashInvoices(
        @Query("searchString") searchString: String,
        @Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int,
        @Query("filter") filter: String = "[]"
    ): retrofit2.Call<ResponseModel<PageDao<CashInvoiceModel>>>

    @POST
    fun shareDocument(
        @Url url: String,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<ResultDao>>

    @GET("/en/cash-invoices/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): retrofit2.Call<ResponseModel<String>>

    /**
     * status fills the status-key path segment, which Retrofit URL-encodes by default.
     */
    @POST("/en/cash-invoices/{id}/status-key/{status}")
    fun updateStatus(
        @Path("id") id: Int,
        @Path("status") status: String
    ): retrofit2.Call<ResponseModel<CashInvoiceModel>>

    /**
     * Single-invoice lookup also returns a PageDao, not a bare CashInvoiceModel.
     */
    @GET("/en/cash-invoices/{id}")
    fun getCashInvoice(@Path("id") id: Int): retrofit2.Call<ResponseModel<PageDao<CashInvoiceModel>>>

    @GET("/en/cash-invoices")
    fun getCashInvoices(
        @Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int,
        @Query("filter") filter: String = "[]"
    ): retrofit2.Call<ResponseModel<PageDao<CashInvoiceModel>>>

    /**
     * documentId is a Long here, while the other id parameters are Int; the payment JSON goes in
     * body.
     */
    @POST("/en/cash-invoices/{documentId}/payments")
    fun addPayment(
        @Path("documentId") documentId: Long,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<CashInvoiceModel>>

    @POST
    fun createOnlineSlip(
        @Url url: String,
        @Body body: RequestBody
    ): retrofit2.Call<ResponseModel<OnlineSlipModel>>
}
