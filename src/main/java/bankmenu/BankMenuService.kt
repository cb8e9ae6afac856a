package bankmenu

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import pg.a_2

/**
 * A single getBankMenu call returns every group; the repository splits it by group.
 */
interface BankMenuService {
    suspend fun sortBankMenu(culture: String, request: BankMenuRequest): a_2<ResponseModel<Boolean>>
    suspend fun getBankMenu(culture: String): a_2<ResponseModel<List<BankMenuGroupModel>>>
}
