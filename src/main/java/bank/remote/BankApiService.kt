/*
 * Declares the Retrofit endpoints for bank-related lists. Each returns an unexecuted Call of a
 * ResponseModel wrapping a list, and the caller chooses when to enqueue it. The paths start with a
 * slash, so Retrofit resolves them from the host root of the base URL.
 */
package bank.remote

import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.ResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface BankApiService {
    @GET("/en/bank-accounts")
    fun getBankAccounts(): Call<ResponseModel<List<MyBankModel>>>

    @GET("/en/banks")
    fun getBanks(): Call<ResponseModel<List<OfficialBankModel>>>

    @GET("/th/petty-cash")
    fun getPettyCash(): Call<ResponseModel<List<PettyCashModel>>>

    @GET("/th/cheque")
    fun getCheques(): Call<ResponseModel<List<MyBankModel>>>

    @GET("/th/credit-card")
    fun getCreditCards(): Call<ResponseModel<List<OfficialBankModel>>>

    /**
     * The type is sent as a query parameter, so type 2 requests /th/other-channels?type=2.
     */
    @GET("/th/other-channels")
    fun getOtherChannels(@Query("type") type: Int):
            Call<ResponseModel<List<OtherBankModel>>>
}
