/*
 * Lists the user's own bank accounts and deletes one by its chart-of-account id. The fetched list
 * goes to myBanks and the delete result to deleting, and the list is not reloaded after a delete.
 */
package app.settings.viewmodel

import viewmodel.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.autokey.AccountManager
import com.mirovia.android.models.MyBankModel
import repository.bank.BankAccountRepository

class MyBankAccountListViewModel(
    private val bankAccountRepository: BankAccountRepository,
    private val accountManager: AccountManager
) : BaseViewModel() {

    val myBanks = MutableLiveData<List<MyBankModel>>()
    val deleting = MutableLiveData<Boolean>()

    fun deleteBankAccount(model: MyBankModel) = launch({
        bankAccountRepository.deleteBankAccount(model.chartOfAccountId)
    }) {
        deleting.value = it
    }

    fun getMyBankAccounts() = launch({
        bankAccountRepository.getMyBankAccounts()
    }) {
        myBanks.value = it
    }

    fun isReadOnlyUser(): Boolean {
        return accountManager.isReadOnlyUser()
    }
}
