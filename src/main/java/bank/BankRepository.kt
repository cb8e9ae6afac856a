/*
 * Abstracts the remote bank and bank account calls behind suspend methods that still return
 * unexecuted Retrofit Calls, so callers must execute or enqueue each one themselves.
 * updateBankAccount and uploadQrCode take higher-level inputs than the HTTP API and leave the path
 * ids and multipart building to the implementation.
 */
package bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo

interface BankRepository {
    suspend fun getMyBankAccounts(): retrofit2.Call<ResponseModel<List<MyBankModel>>>
    suspend fun createBankAccount(bankAccount: BankAccountRequestModel): retrofit2.Call<ResponseModel<BankAccountRequestModel>>
    suspend fun deleteQrCode(bankAccountId: Int): retrofit2.Call<ResponseModel<Boolean>>
    suspend fun updateBankAccount(bankAccount: BankAccountRequestModel): retrofit2.Call<ResponseModel<BankAccountRequestModel>>
    suspend fun uploadQrCode(bankAccountId: Int, imageBytes: ByteArray, fileName: String): retrofit2.Call<ResponseModel<ArrayList<UploadedFileInfo>>>
    suspend fun getOfficialBanks(): retrofit2.Call<ResponseModel<List<OfficialBankModel>>>
    suspend fun deleteBankAccount(chartOfAccountId: Long): retrofit2.Call<ResponseModel<Boolean>>
}
