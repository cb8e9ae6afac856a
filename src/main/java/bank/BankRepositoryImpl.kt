/*
 * Implements BankRepository with one Retrofit BankApi per instance, built from the ServiceConfig's
 * base URL and client with Gson conversion. Most methods only forward their arguments and return
 * the Call. updateBankAccount derives the path id from the request, and uploadQrCode first wraps
 * raw bytes into a multipart part. No method runs the network call itself, so execution and error
 * handling stay with the caller.
 */
package bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit

class BankRepositoryImpl(private val retrofit: ServiceConfig) : BankRepository {
    /**
     * Built at construction, so createClient runs once per repository instance.
     */
    private val api : BankApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build().create(BankApi::class.java)

    override suspend fun getMyBankAccounts(): retrofit2.Call<ResponseModel<List<MyBankModel>>> {
        return api.getMyBankAccounts()
    }

    override suspend fun createBankAccount(bankAccount: BankAccountRequestModel): retrofit2.Call<ResponseModel<BankAccountRequestModel>> {
        return api.createBankAccount(bankAccount)
    }

    override suspend fun deleteQrCode(bankAccountId: Int): retrofit2.Call<ResponseModel<Boolean>> {
        return api.deleteQrCode(bankAccountId)
    }

    override suspend fun updateBankAccount(bankAccount: BankAccountRequestModel): retrofit2.Call<ResponseModel<BankAccountRequestModel>> {
        // The path id comes from the nested bankAccount's chartOfAccountId, and the same model is
        // also sent as the body.
        return api.updateBankAccount(bankAccount.bankAccount.chartOfAccountId, bankAccount)
    }

    override suspend fun uploadQrCode(bankAccountId: Int, imageBytes: ByteArray, fileName: String): retrofit2.Call<ResponseModel<ArrayList<UploadedFileInfo>>> {
        // The form field is named image and its body is typed multipart/form-data, with fileName
        // as the part's filename.
        val imagePart = MultipartBody.Part.createFormData(
            "image",
            fileName,
            RequestBody.create(MultipartBody.FORM, imageBytes)
        )
        return api.uploadQrCode(bankAccountId = bankAccountId, file = imagePart)
    }

    override suspend fun getOfficialBanks(): retrofit2.Call<ResponseModel<List<OfficialBankModel>>> {
        return api.getOfficialBanks()
    }

    override suspend fun deleteBankAccount(chartOfAccountId: Long): retrofit2.Call<ResponseModel<Boolean>> {
        return api.deleteBankAccount(chartOfAccountId)
    }
}
