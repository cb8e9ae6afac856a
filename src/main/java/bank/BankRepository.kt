package bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo

/**
 * Suspend counterparts of BankApi. updateBankAccount takes no id because the implementation reads
 * it from the request model.
 */
interface BankRepository {
    suspend fun getMyBankAccounts(): pg.a_2<ResponseModel<List<MyBankModel>>>
    suspend fun createBankAccount(bankAccount: BankAccountRequestModel): pg.a_2<ResponseModel<BankAccountRequestModel>>
    suspend fun deleteQrCode(bankAccountId: Int): pg.a_2<ResponseModel<Boolean>>
    suspend fun updateBankAccount(bankAccount: BankAccountRequestModel): pg.a_2<ResponseModel<BankAccountRequestModel>>
    /**
     * Takes raw bytes and a file name, and leaves wrapping them into a request part to the
     * implementation.
     */
    suspend fun uploadQrCode(bankAccountId: Int, imageBytes: ByteArray, fileName: String): pg.a_2<ResponseModel<ArrayList<UploadedFileInfo>>>
    suspend fun getOfficialBanks(): pg.a_2<ResponseModel<List<OfficialBankModel>>>
    suspend fun deleteBankAccount(chartOfAccountId: Long): pg.a_2<ResponseModel<Boolean>>
}
