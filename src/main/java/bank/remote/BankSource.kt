/*
 * Defines the callback-style contract for loading bank accounts, banks, petty cash, credit cards,
 * cheques and other channels. Each method returns nothing and reports its list or error through
 * the given ResultCallback.
 */
package bank.remote

import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.repository.base.service.ResultCallback

interface BankSource {
    fun getBankAccounts(callback: ResultCallback<List<MyBankModel>>)
    fun getBanks(callback: ResultCallback<List<OfficialBankModel>>)
    fun getPettyCash(callback: ResultCallback<List<PettyCashModel>>)
    fun getCreditCards(callback: ResultCallback<List<OfficialBankModel>>)
    fun getOtherChannels(type: Int, callback: ResultCallback<List<OtherBankModel>>)
    fun getCheques(callback: ResultCallback<List<MyBankModel>>)
}
