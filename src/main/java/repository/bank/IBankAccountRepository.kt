/*
 * Describes the bank account operations: listing accounts, creating, updating and deleting them,
 * uploading and deleting QR codes, and reading official banks.
 */
package repository.bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.UploadedFileInfo

interface IBankAccountRepository {
    suspend fun getMyBankAccounts(): ResultWrapper<List<MyBankModel>>
    suspend fun createBankAccount(body: BankAccountRequestModel): ResultWrapper<BankAccountRequestModel?>
    suspend fun deleteQRCode(id: Int): ResultWrapper<Boolean?>
    /**
     * The only member that does not suspend.
     */
    fun clear()
    suspend fun updateBankAccount(body: BankAccountRequestModel): ResultWrapper<BankAccountRequestModel?>
    /**
     * Sends the bytes for the given id and guid and returns the uploaded file details as a list.
     */
    suspend fun uploadQRCode(id: Int, data: ByteArray, guid: String): ResultWrapper<ArrayList<UploadedFileInfo>>
    suspend fun getOfficialBanks(): ResultWrapper<List<OfficialBankModel>>
    suspend fun deleteBankAccount(id: Long): ResultWrapper<Boolean>
}
