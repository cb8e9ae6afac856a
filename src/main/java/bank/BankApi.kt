package bank

import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo
import df.c0_2
import rg.f_2
import rg.l_2
import rg.o_2
import rg.p_2
import rg.q_2
import rg.s_2

/**
 * Every path starts with a fixed /en segment.
 */
interface BankApi {

    @f_2("/en/banks")
    fun getOfficialBanks(): pg.a_2<ResponseModel<List<OfficialBankModel>>>

    @f_2("/en/bank-accounts")
    fun getMyBankAccounts(): pg.a_2<ResponseModel<List<MyBankModel>>>

    /**
     * The bankAccountId argument fills the {bankAccountId} path segment, and the file travels as a
     * separate part.
     */
    @l_2
    @o_2("/en/images/qrcode/{bankAccountId}")
    fun uploadQrCode(
        @s_2("bankAccountId") bankAccountId: Int,
        @q_2 file: c0_2.b_2
    ): pg.a_2<ResponseModel<ArrayList<UploadedFileInfo>>>

    @p_2("/en/images/qrcode/{bankAccountId}")
    fun deleteQrCode(
        @s_2("bankAccountId") bankAccountId: Int
    ): pg.a_2<ResponseModel<Boolean>>

    /**
     * Bank accounts are addressed by a Long chartOfAccountId, while the QR code endpoints take an
     * Int bankAccountId.
     */
    @p_2("/en/bank-accounts/{chartOfAccountId}")
    fun updateBankAccount(
        @s_2("chartOfAccountId") chartOfAccountId: Long,
        @rg.a_2 bankAccount: BankAccountRequestModel
    ): pg.a_2<ResponseModel<BankAccountRequestModel>>

    @rg.b_2("/en/bank-accounts/{chartOfAccountId}")
    fun deleteBankAccount(
        @s_2("chartOfAccountId") chartOfAccountId: Long
    ): pg.a_2<ResponseModel<Boolean>>

    @o_2("/en/bank-accounts")
    fun createBankAccount(
        @rg.a_2 bankAccount: BankAccountRequestModel
    ): pg.a_2<ResponseModel<BankAccountRequestModel>>
}
