package bankmenu

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import pg.a_2
import rg.f_2
import rg.o_2
import rg.s_2

/**
 * Both endpoints take culture as the first path segment and share the bank-menu path.
 */
interface BankMenuApi {
    @o_2("/{culture}/bank-menu/sorting")
    fun sortBankMenu(
        @s_2("culture") culture: String,
        @rg.a_2 request: BankMenuRequest
    ): a_2<ResponseModel<Boolean>>

    @f_2("/{culture}/bank-menu")
    fun getBankMenu(
        @s_2("culture") culture: String
    ): a_2<ResponseModel<List<BankMenuGroupModel>>>
}
