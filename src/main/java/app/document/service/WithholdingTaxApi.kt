/*
 * Declares the Retrofit endpoints for withholding-tax documents, and each returns a Call for the
 * caller to enqueue or execute. Most paths sit under /en/withholding-taxes relative to the
 * client's base URL and decode into a ResponseModel envelope. The two POSTs that take a Url
 * parameter go to whatever full address the caller supplies. Listing and searching share one GET
 * path and differ only by the searchString query.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.WithholdingTaxModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

interface WithholdingTaxApi {
    /**
     * filter is sent as the literal text [] unless the caller passes another value, and
     * currentPage is whatever page number the caller computed.
     */
    @retrofit2.http.GET(value = "/en/withholding-taxes")
    fun searchWithholdingTaxes(
        @retrofit2.http.Query("searchString") searchString: String,
        @retrofit2.http.Query("currentPage") currentPage: Int,
        @retrofit2.http.Query("pageSize") pageSize: Int,
        @retrofit2.http.Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<WithholdingTaxModel>>>

    /**
     * A single id still decodes as a page, so callers take the document from its list.
     */
    @retrofit2.http.GET(value = "/en/withholding-taxes/{id}")
    fun getWithholdingTax(
        @retrofit2.http.Path("id") id: Int,
    ): Call<ResponseModel<PageDao<WithholdingTaxModel>>>

    @retrofit2.http.GET(value = "/en/withholding-taxes")
    fun listWithholdingTaxes(
        @retrofit2.http.Query("currentPage") currentPage: Int,
        @retrofit2.http.Query("pageSize") pageSize: Int,
        @retrofit2.http.Query("filter") filter: String = "[]"
    ): Call<ResponseModel<PageDao<WithholdingTaxModel>>>

    /**
     * The date travels as the publishedOn query string, so the caller decides its text format.
     */
    @retrofit2.http.GET(value = "/en/withholding-taxes/update-document-serial")
    fun updateDocumentSerial(
        @retrofit2.http.Query("publishedOn") publishedOn: String
    ): Call<ResponseModel<String>>

    @retrofit2.http.GET(value = "/en/withholding-taxes/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>

    @retrofit2.http.Headers("Content-Type: application/json")
    @retrofit2.http.POST(value = "/en/withholding-taxes")
    fun createWithholdingTax(
        @retrofit2.http.Body body: RequestBody
    ): Call<ResponseModel<WithholdingTaxModel>>

    @retrofit2.http.PUT(value = "/en/withholding-taxes/{id}")
    fun updateWithholdingTax(
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: RequestBody
    ): Call<ResponseModel<WithholdingTaxModel>>

    /**
     * The status is a path segment, so its text becomes part of the request URL.
     */
    @retrofit2.http.POST(value = "/en/withholding-taxes/{id}/status-key/{status}")
    fun updateWithholdingTaxStatus(
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Path("status") status: String
    ): Call<ResponseModel<WithholdingTaxModel>>

    @retrofit2.http.DELETE(value = "/en/withholding-taxes/{id}")
    fun deleteWithholdingTax(
        @retrofit2.http.Path("id") id: Int,
    ): Call<ResponseModel<Boolean>>

    @retrofit2.http.POST
    fun shareDocument(
        @retrofit2.http.Url url: String,
        @retrofit2.http.Body body: RequestBody
    ): Call<ResponseModel<ResultDao>>

    /**
     * The reply is the raw body, with no ResponseModel envelope and no JSON decoding.
     */
    @retrofit2.http.POST
    fun exportDocument(
        @retrofit2.http.Url url: String,
        @retrofit2.http.Body body: RequestBody
    ): Call<ResponseBody>

}
