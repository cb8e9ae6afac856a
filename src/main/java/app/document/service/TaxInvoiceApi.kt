/*
 * Maps the tax-invoice HTTP endpoints under /en/tax-invoices for Retrofit, covering listing,
 * fetching, editing, status change, payments and serial numbers. Every method returns an
 * unexecuted Call, so the caller decides when the request runs. The uploadDocument, submitDocument
 * and createOnlineSlip posts get their whole address from the url argument. Request bodies are
 * passed in already serialized as RequestBody.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.InvoiceModel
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

interface TaxInvoiceApi {

    /**
     * An empty JSON array goes out as the filter unless the caller passes one.
     */
    @GET("/en/tax-invoices")
    fun get(
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<InvoiceModel>>>


    @GET("/en/tax-invoices")
    fun search(
            @Query("searchString") searchString: String,
            @Query("currentPage") currentPage: Int,
            @Query("pageSize") pageSize: Int,
            @Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<InvoiceModel>>>

    /**
     * A single tax invoice is returned inside the paged wrapper used by the listing, not as a bare
     * InvoiceModel.
     */
    @GET("/en/tax-invoices/{id}")
    fun getTaxInvoice(
            @Path("id") id: Int
    ): Call<ResponseModel<PageDao<InvoiceModel>>>

    @POST("/en/tax-invoices")
    fun createTaxInvoice(
            @Body body: RequestBody
    ): Call<ResponseModel<InvoiceModel>>

    @POST("/en/tax-invoices/{id}/status-key/{status}")
    fun updateTaxInvoiceStatus(
            @Path("id") id: Int,
            @Path("status") status: String
    ): Call<ResponseModel<InvoiceModel>>


    @PUT("/en/tax-invoices/{id}")
    fun updateTaxInvoice(
            @Path("id") id: Int,
            @Body body: RequestBody
    ): Call<ResponseModel<InvoiceModel>>

    @DELETE("/en/tax-invoices/{id}")
    fun deleteTaxInvoice(
            @Path("id") id: Int
    ): Call<ResponseModel<Boolean>>

    /**
     * documentId is a Long, unlike the Int ids on the other tax-invoice paths, and the reply is
     * the updated InvoiceModel.
     */
    @POST("/en/tax-invoices/{documentId}/payments")

    fun addPayment(
            @Path("documentId") documentId: Long,
            @Body body: RequestBody
    ): Call<ResponseModel<InvoiceModel>>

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

    @GET("/en/tax-invoices/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>


    @GET("/en/tax-invoices/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): Call<ResponseModel<String>>

    /**
     * The url argument alone sets the target, and the reply is parsed as an OnlineSlipModel inside
     * ResponseModel.
     */
    @POST
    fun createOnlineSlip(
            @Url url: String,
            @Body documentRequest: RequestBody
    ): Call<ResponseModel<OnlineSlipModel>>
}
