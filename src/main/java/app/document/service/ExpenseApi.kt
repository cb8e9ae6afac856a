/*
 * Maps the expense HTTP endpoints for Retrofit. All of them sit under /en/expenses except the two
 * @Url posts, whose full address comes from the caller. Most methods return a Call that sends
 * nothing until it is executed or enqueued. updateAttachment is a suspend function, so it returns
 * the parsed response directly. Request bodies arrive as ready-made RequestBody values, so the
 * caller builds the JSON for an expense.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.ExpenseCategoryModel
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.AttachmentModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ExpenseApi {


    @PUT("/en/expenses/{id}")
    fun updateExpense(
        @Path("id") id: Int,
        @Body body: RequestBody
    ): Call<ResponseModel<ExpenseModel>>

    @POST("/en/expenses")
    fun createExpense(
        @Body body: RequestBody
    ): Call<ResponseModel<ExpenseModel>>

    /**
     * A Kotlin caller that leaves out filter and sortBy sends an empty JSON array as the filter.
     * The default sort is publishedOn descending, then documentSerial descending. A caller can
     * pass its own JSON for either one instead.
     */
    @GET("/en/expenses")
    fun get(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("filter") filter: String = "[]",
        @Query("sortBy") sortBy: String = "[{\"name\":\"publishedOn\",\"sortOrder\":\"desc\"},{\"name\":\"documentSerial\",\"sortOrder\":\"desc\"}]"
    ): Call<ResponseModel<PageDao<ExpenseModel>>>

    /**
     * Uses the same path and defaults as get, with searchString added as a query parameter.
     * Retrofit URL-encodes each value.
     */
    @GET("/en/expenses")
    fun search(
        @Query("searchString") searchString: String,
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("filter") filter: String = "[]",
        @Query("sortBy") sortBy: String = "[{\"name\":\"publishedOn\",\"sortOrder\":\"desc\"},{\"name\":\"documentSerial\",\"sortOrder\":\"desc\"}]"
    ): Call<ResponseModel<PageDao<ExpenseModel>>>

    @DELETE("/en/expenses/{id}")
    fun deleteExpense(
        @Path("id") id: Int
    ): Call<ResponseModel<Boolean>>


    /**
     * Because this is a suspend function, it returns the body itself, and a non-2xx reply surfaces
     * as an exception instead of a Response to inspect. Each MultipartBody.Part carries its own
     * form-field name and headers.
     */
    @POST("/en/expenses/{documentId}/update-document-attachment")
    @Multipart
    suspend fun updateAttachment(
        @Path("documentId") documentId: Int,
        @Part business: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): ResponseModel<List<AttachmentModel>>

    @POST("/en/expenses/{id}/status-key/{status}")
    fun updateExpenseStatus(
        @Path("id") id: Int,
        @Path("status") status: String
    ): Call<ResponseModel<ExpenseModel>>


    @PUT("/en/expenses/delete-document-attachment")
    fun deleteAttachment(
        @Body body: RequestBody
    ): Call<ResponseModel<Boolean>>

    @POST("/en/expenses/{documentId}/payments")
    fun addPayment(
        @Path("documentId") documentId: Long,
        @Body body: RequestBody
    ): Call<ResponseModel<ExpenseModel>>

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

    @GET("/en/expenses/last-document-serial")
    fun getLastDocumentSerial(): Call<ResponseModel<String>>



    @GET("/en/expenses/categories/business")
    fun getBusinessCategories(): Call<ResponseModel<List<ExpenseCategoryModel>>>


    @GET("/en/expenses/update-document-serial")
    fun updateDocumentSerial(@Query("publishedOn") publishedOn: String): Call<ResponseModel<String>>
}
