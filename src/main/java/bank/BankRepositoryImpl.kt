package bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.repository.base.service.ServiceConfig
import df.c0_2
import df.h0_2
import retrofit2.Retrofit

class BankRepositoryImpl(private val retrofit: ServiceConfig) : BankRepository {
    /**
     * The API is built once per repository instance from the base URL and HTTP client held in
     * ServiceConfig.
     */
    private val api : BankApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .g(retrofit.okHttpClient.httpClient())
        .b(qg.a_2.f())
        .build().create(BankApi::class.java)

    override suspend fun getMyBankAccounts(): pg.a_2<ResponseModel<List<MyBankModel>>> {
        return api.getMyBankAccounts()
    }

    override suspend fun createBankAccount(bankAccount: BankAccountRequestModel): pg.a_2<ResponseModel<BankAccountRequestModel>> {
        return api.createBankAccount(bankAccount)
    }

    override suspend fun deleteQrCode(bankAccountId: Int): pg.a_2<ResponseModel<Boolean>> {
        return api.deleteQrCode(bankAccountId)
    }

    override suspend fun updateBankAccount(bankAccount: BankAccountRequestModel): pg.a_2<ResponseModel<BankAccountRequestModel>> {
        // The path id comes from bankAccount.bankAccount.chartOfAccountId, so the nested account
        // must carry the id of the existing record.
        return api.updateBankAccount(bankAccount.bankAccount.chartOfAccountId, bankAccount)
    }

    override suspend fun uploadQrCode(bankAccountId: Int, imageBytes: ByteArray, fileName: String): pg.a_2<ResponseModel<ArrayList<UploadedFileInfo>>> {
        // The part is named "image" and carries fileName. The whole byte array is wrapped as one
        // body, so the image is held fully in memory.
        val imagePart = c0_2.b_2.c(
            "image",
            fileName,
            h0_2.f(c0_2.f, imageBytes)
        )
        return api.uploadQrCode(bankAccountId = bankAccountId, file = imagePart)
    }

    override suspend fun getOfficialBanks(): pg.a_2<ResponseModel<List<OfficialBankModel>>> {
        return api.getOfficialBanks()
    }

    override suspend fun deleteBankAccount(chartOfAccountId: Long): pg.a_2<ResponseModel<Boolean>> {
        return api.deleteBankAccount(chartOfAccountId)
    }
}
