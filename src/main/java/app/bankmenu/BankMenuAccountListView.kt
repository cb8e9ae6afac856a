/*
 * Contract for reading, showing and updating a page's account list from outside it.
 */
package app.bankmenu

import com.mirovia.android.models.bankmenu.BankMenuAccount

interface BankMenuAccountListView {
    fun getAccounts(): List<BankMenuAccount>
    fun showAccounts(originalList: List<BankMenuAccount>)
    fun updateAccounts(originalList: List<BankMenuAccount>)
}
