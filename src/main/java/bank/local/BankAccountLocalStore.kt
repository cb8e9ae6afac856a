package bank.local

import com.mirovia.android.models.OfficialBankModel

/**
 * Keeps the official bank list once it has been fetched, so later reads skip the network.
 */
interface BankAccountLocalStore {
    /**
     * Null until setOfficialBanks has been called, or after clear().
     */
    fun getOfficialBanks(): List<OfficialBankModel>?
    fun setOfficialBanks(banks: List<OfficialBankModel>)
    fun clear()
}
