package app.handler

import com.mirovia.android.models.MyBankModel

/**
 * Receives my bank accounts once BankRepository.sortMyBanks has put them in order.
 */
interface MyBankSortCallback {
    fun onBanksSorted(favouriteList: List<MyBankModel>)
}
