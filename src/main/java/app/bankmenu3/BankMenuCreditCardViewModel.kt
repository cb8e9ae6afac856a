/*
 * Follows the bank-account screen's flow but for credit cards: loading starts at construction, and
 * the first returned group becomes selectedGroup, which the parent's sort and tracking act on.
 */
package app.bankmenu3

import app.autokey.AppPreferences
import app.handler.PayloadBuilder
import bankmenu.BankMenuDataSource
import com.mirovia.android.models.bankmenu.BankMenuGroupModel

class BankMenuCreditCardViewModel(
    private val repository: BankMenuDataSource,
    private val settingManager: AppPreferences,
    logHandler: PayloadBuilder
) : BankMenuListViewModel(repository, settingManager, logHandler) {

    init {
        loadAccounts()
    }

    override fun loadAccounts() {
        // An empty list yields a blank group instead of leaving selectedGroup unset.
        launch(block = {
            var bankMenuGroupModelList = repository.getCreditCards(settingManager.documentType.code)
            bankMenuGroupModelList
        }, onResult = {
            val firstBankMenu = if (it.isNotEmpty()) it[0] else BankMenuGroupModel()
            selectedGroup.value = firstBankMenu
        })
    }

}
