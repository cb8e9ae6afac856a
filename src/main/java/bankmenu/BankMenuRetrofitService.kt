/*
 * Backs BankMenuService with a Retrofit client built from the ServiceConfig's base URL and OkHttp
 * client, with Gson converting the bodies. Each method only returns the Call that BankMenuApi
 * creates and does not execute it, so the caller runs it.
 */
package bankmenu

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Call
import retrofit2.Retrofit

class BankMenuRetrofitService(private val retrofit: ServiceConfig) : BankMenuService {
    /**
     * Built once per instance; okHttpClient.createClient() runs here, so each service instance gets its
     * own client from that configuration.
     */
    private val api: BankMenuApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(BankMenuApi::class.java)

    /**
     * The method is declared suspend to match the interface, but it does not wait on anything; it
     * only builds the Call.
     */
    override suspend fun sortBankMenu(culture: String, request: BankMenuRequest): Call<ResponseModel<Boolean>> =
        api.sortBankMenu(culture, request)

    override suspend fun getBankMenu(culture: String): Call<ResponseModel<List<BankMenuGroupModel>>> =
        api.getBankMenu(culture)
}
