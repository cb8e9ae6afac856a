/*
 * Abstracts the bank menu transport and returns Retrofit Call objects, which the repository passes
 * to safeApiCall.
 */
package bankmenu

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import retrofit2.Call

interface BankMenuService {
    suspend fun sortBankMenu(culture: String, request: BankMenuRequest): Call<ResponseModel<Boolean>>
    suspend fun getBankMenu(culture: String): Call<ResponseModel<List<BankMenuGroupModel>>>
}
