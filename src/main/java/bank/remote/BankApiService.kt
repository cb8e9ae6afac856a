package bank.remote

import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.ResponseModel
import pg.a_2
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths start with a slash, so Retrofit resolves them from the base URL's host root and drops any
 * path the base URL carries.
 */
interface BankApiService {
    @GET("/en/bank-accounts")
    fun getBankAccounts(): a_2<ResponseModel<List<MyBankModel>>>

    @GET("/en/banks")
    fun getBanks(): a_2<ResponseModel<List<OfficialBankModel>>>

    @GET("/th/petty-cash")
    fun getPettyCash(): a_2<ResponseModel<List<PettyCashModel>>>

    @GET("/th/cheque")
    fun getCheques(): a_2<ResponseModel<List<MyBankModel>>>

    @GET("/th/credit-card")
    fun getCreditCards(): a_2<ResponseModel<List<OfficialBankModel>>>

    /**
     * The type goes out as a query parameter, e.g. type=2 requests other-channels?type=2.
     */
    @GET("/th/other-channels")
    fun getOtherChannels(@Query("type") type: Int):
            a_2<ResponseModel<List<OtherBankModel>>>
}
