package bank.local

import com.mirovia.android.models.OfficialBankModel

/**
 * Holds the list in memory for the life of the process.
 */
class BankAccountLocalStoreImpl : BankAccountLocalStore {
    private var officialBanks: List<OfficialBankModel>? = null

    override fun getOfficialBanks(): List<OfficialBankModel>? = officialBanks

    override fun setOfficialBanks(banks: List<OfficialBankModel>) {
        officialBanks = banks
    }

    override fun clear() {
        officialBanks = null
    }
}
