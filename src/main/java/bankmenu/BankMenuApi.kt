/*
 * Declares the two Retrofit HTTP endpoints for the bank menu, and each one puts the culture string
 * in as the first path segment.
 */
package bankmenu

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BankMenuApi {
    /**
     * Sends the request object as the body; the server's answer is a Boolean inside ResponseModel.
     */
    @POST("/{culture}/bank-menu/sorting")
    fun sortBankMenu(
        @Path("culture") culture: String,
        @retrofit2.http.Body request: BankMenuRequest
    ): Call<ResponseModel<Boolean>>

    @GET("/{culture}/bank-menu")
    fun getBankMenu(
        @Path("culture") culture: String
    ): Call<ResponseModel<List<BankMenuGroupModel>>>
}
