/*
 * Declares Retrofit POST calls for expenses: one posts any body to a caller-supplied URL, the
 * other posts to a fixed auto-key expense path.
 */
package app.document.service

import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.ResponseModel

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AutoKeyExpenseApi {
    @POST
    fun postToUrl(@Url url: String, @Body body: RequestBody): retrofit2.Call<ResponseModel<Any>>

    @POST("/th/autokey/expense")
    fun createAutoKeyExpense(@Body body: RequestBody): retrofit2.Call<ResponseModel<ExpenseModel>>

}
