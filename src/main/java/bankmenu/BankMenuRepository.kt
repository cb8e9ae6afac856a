/*
 * Implements the data source on top of BankMenuService and runs each call through safeApiCall on
 * the injected dispatcher, which is Dispatchers.IO unless another one is passed in. The three
 * readers each fetch the whole bank menu and keep only the groups of one BankMenuGrouping value,
 * so every reader makes its own request. A result that is not Success is returned unchanged, so
 * errors pass through without filtering.
 */
package bankmenu

import com.mirovia.android.data.BankMenuGrouping
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.network.callback.safeApiCall

class BankMenuRepository(
    private val service: BankMenuService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BankMenuDataSource {

    override suspend fun sortBankMenu(
        culture: String,
        request: BankMenuRequest
    ): ResultWrapper<Boolean> = safeApiCall(dispatcher) {
        service.sortBankMenu(culture, request)
    }

    override suspend fun getBankMenuBankAccounts(culture: String): ResultWrapper<List<BankMenuGroupModel>> {
        val result = safeApiCall(dispatcher) {
            service.getBankMenu(culture)
        }
        // Filtering keeps the server's order; if no group matches, the Success holds an empty list
        // rather than an error.
        return if (result is ResultWrapper.Success) {
            ResultWrapper.Success(result.value.filter { it.group == BankMenuGrouping.BankAccount })
        } else {
            result
        }
    }

    override suspend fun getOtherChannels(culture: String): ResultWrapper<List<BankMenuGroupModel>> {
        val result = safeApiCall(dispatcher) {
            service.getBankMenu(culture)
        }
        return if (result is ResultWrapper.Success) {
            // Groups tagged PaymentIn are what this method returns as other channels.
            ResultWrapper.Success(result.value.filter { it.group == BankMenuGrouping.PaymentIn })
        } else {
            result
        }
    }

    override suspend fun getCreditCards(culture: String): ResultWrapper<List<BankMenuGroupModel>> {
        val result = safeApiCall(dispatcher) {
            service.getBankMenu(culture)
        }
        return if (result is ResultWrapper.Success) {
            ResultWrapper.Success(result.value.filter { it.group == BankMenuGrouping.PaymentOut })
        } else {
            result
        }
    }
}
