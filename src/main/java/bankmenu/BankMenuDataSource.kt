/*
 * Sets out bank menu data access as suspend calls that return ResultWrapper: one call submits a
 * sort order, and three readers each return a list of menu groups for a culture.
 */
package bankmenu

import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest

interface BankMenuDataSource {
    suspend fun sortBankMenu(culture: String, request: BankMenuRequest): ResultWrapper<Boolean>
    suspend fun getBankMenuBankAccounts(culture: String): ResultWrapper<List<BankMenuGroupModel>>
    suspend fun getOtherChannels(culture: String): ResultWrapper<List<BankMenuGroupModel>>
    suspend fun getCreditCards(culture: String): ResultWrapper<List<BankMenuGroupModel>>
}
