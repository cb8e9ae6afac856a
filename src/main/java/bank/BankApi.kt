/*
 * Declares the Retrofit endpoints for banks, the user's bank accounts and per-account QR code
 * images. Each method returns an unexecuted Call whose body is wrapped in ResponseModel. The paths
 * start with a slash, so Retrofit resolves them from the host root of the base URL and ignores any
 * base path.
 */
package bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface BankApi {

    @GET("/en/banks")
    fun getOfficialBanks(): retrofit2.Call<ResponseModel<List<OfficialBankModel>>>

    @GET("/en/bank-accounts")
    fun getMyBankAccounts(): retrofit2.Call<ResponseModel<List<MyBankModel>>>

    @Multipart
    @POST("/en/images/qrcode/{bankAccountId}")
    fun uploadQrCode(
        @Path("bankAccountId") bankAccountId: Int,
        @Part file: MultipartBody.Part
    ): retrofit2.Call<ResponseModel<ArrayList<UploadedFileInfo>>>

    /**
     * Removes the QR code with PUT rather than DELETE, and sends no body.
     */
    @PUT("/en/images/qrcode/{bankAccountId}")
    fun deleteQrCode(
        @Path("bankAccountId") bankAccountId: Int
    ): retrofit2.Call<ResponseModel<Boolean>>

    @PUT("/en/bank-accounts/{chartOfAccountId}")
    fun updateBankAccount(
        @Path("chartOfAccountId") chartOfAccountId: Long,
        @retrofit2.http.Body bankAccount: BankAccountRequestModel
    ): retrofit2.Call<ResponseModel<BankAccountRequestModel>>

    @retrofit2.http.DELETE("/en/bank-accounts/{chartOfAccountId}")
    fun deleteBankAccount(
        @Path("chartOfAccountId") chartOfAccountId: Long
    ): retrofit2.Call<ResponseModel<Boolean>>

    @POST("/en/bank-accounts")
    fun createBankAccount(
        @retrofit2.http.Body bankAccount: BankAccountRequestModel
    ): retrofit2.Call<ResponseModel<BankAccountRequestModel>>
}
