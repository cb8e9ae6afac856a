/*
 * Callback that receives the bank list and the favourite banks in one call.
 */
package app.handler

import com.mirovia.android.models.OfficialBankModel

interface BankListCallback {
    fun onBankListsLoaded(banks: List<OfficialBankModel>, favouriteBanks: List<OfficialBankModel>)
}
