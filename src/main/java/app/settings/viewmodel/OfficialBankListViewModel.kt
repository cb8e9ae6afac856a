/*
 * Fetches the official bank list through the bank account repository and publishes it to
 * officialBanks; nothing is fetched until getOfficialBanks is called.
 */
package app.settings.viewmodel

import viewmodel.BaseViewModel
import androidx.lifecycle.MutableLiveData
import com.mirovia.android.models.OfficialBankModel
import repository.bank.BankAccountRepository

class OfficialBankListViewModel(
    private val bankAccountRepository: BankAccountRepository
) : BaseViewModel() {

    val officialBanks = MutableLiveData<List<OfficialBankModel>>()

    fun getOfficialBanks() = launch({
        bankAccountRepository.getOfficialBanks()
    }) {
        officialBanks.value = it
    }

}
