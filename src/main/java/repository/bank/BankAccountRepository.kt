/*
 * Gives callers bank account data by running each remote call through safeApiCall on the injected
 * dispatcher, which defaults to Dispatchers.IO, and returning its ResultWrapper. Most methods hand
 * the wrapper back untouched. The two list reads filter successful results, and official banks are
 * also kept in the local store, so a filled cache answers later calls without the network.
 */
package repository.bank

import app.network.callback.safeApiCall
import bank.local.BankAccountLocalStore
import bank.BankRepository
import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class BankAccountRepository(
    private val apiService: BankRepository,
    private val localStore: BankAccountLocalStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : IBankAccountRepository {

    override suspend fun getMyBankAccounts(): ResultWrapper<List<MyBankModel>> {
        val result = safeApiCall(dispatcher) { apiService.getMyBankAccounts() }
        // Drop accounts without a bank name type
        return if (result is ResultWrapper.Success) {
            // Only accounts whose bankNameType is non-null are kept, so three fetched accounts
            // with one null type come back as a list of two.
            ResultWrapper.Success(result.value.filter { bank: MyBankModel -> bank.bankNameType != null })
        } else {
            // A failed call is returned as is, with no filtering.
            result
        }
    }

    override suspend fun createBankAccount(body: BankAccountRequestModel) =
        safeApiCall(dispatcher) { apiService.createBankAccount(body) }

    override suspend fun deleteQRCode(id: Int) =
        safeApiCall(dispatcher) { apiService.deleteQrCode(id) }

    /**
     * Not suspending, so the local store is cleared on the caller's thread rather than on the
     * dispatcher.
     */
    override fun clear() = localStore.clear()

    override suspend fun updateBankAccount(body: BankAccountRequestModel) =
        safeApiCall(dispatcher) { apiService.updateBankAccount(body) }

    override suspend fun uploadQRCode(id: Int, data: ByteArray, guid: String) =
        safeApiCall(dispatcher) { apiService.uploadQrCode(id, data, guid) }

    override suspend fun getOfficialBanks(): ResultWrapper<List<OfficialBankModel>> {
        // Cached banks are returned without a network call
        localStore.getOfficialBanks()?.let { return ResultWrapper.Success(it) }
        val result = safeApiCall(dispatcher) { apiService.getOfficialBanks() }
        return if (result is ResultWrapper.Success) {
            val banks = result.value.filter { bank: OfficialBankModel -> bank.name != null }
            // The cache stores the filtered list, so cached reads also leave out banks without a
            // name.
            localStore.setOfficialBanks(banks)
            ResultWrapper.Success(banks)
        } else {
            // Failures are not cached, so the next call tries the network again.
            result
        }
    }

    override suspend fun deleteBankAccount(id: Long) =
        safeApiCall(dispatcher) { apiService.deleteBankAccount(id) }
}
