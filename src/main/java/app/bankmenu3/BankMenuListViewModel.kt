/*
 * Serves as the base for the bank menu list screens. Subclasses fill selectedGroup in
 * loadAccounts. The shared code sends a reordered account list to the repository, compares two
 * lists and logs a sort analytics event. sortAccounts depends on selectedGroup being set first and
 * does nothing while it is null.
 */
package app.bankmenu3

import androidx.lifecycle.MutableLiveData
import app.autokey.AppPreferences
import app.bankmenu2.BankMenuItem
import app.handler.PayloadBuilder
import bankmenu.BankMenuDataSource
import com.mirovia.android.data.BankMenuGrouping
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.bankmenu.BankMenuAccount
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import com.mirovia.android.models.bankmenu.BankMenuRequest
import viewmodel.BaseViewModel

abstract class BankMenuListViewModel(
    private val repository: BankMenuDataSource,
    private val settingManager: AppPreferences,
    private val logHandler: PayloadBuilder
) : BaseViewModel() {

    val selectedGroup = MutableLiveData<BankMenuGroupModel>()
    val sortResult = MutableLiveData<Boolean>()

    abstract fun loadAccounts()

    // True when both lists hold the same accounts (id and value) in the same order
    fun isSameAccountList(firstList: List<BankMenuItem>, secondList: List<BankMenuAccount>): Boolean {
        // Differing sizes return false at once, which also keeps the indexed reads of secondList
        // in range.
        if (firstList.size != secondList.size) return false
        for ((index, item) in firstList.withIndex()) {
            if (secondList[index].id == item.model.id && secondList[index].value == item.model.value) continue
            else return false
        }
        return true
    }

    fun trackSortEvent() {
        // If no group is selected yet, the payload is built with BankMenuGrouping.None.
        val sortPayload = logHandler.bankMenuSortPayload(selectedGroup.value?.group ?: BankMenuGrouping.None)
        logHandler.logEvent(UserAnalyticEvents.sortBankMenu.value, sortPayload)
    }

    fun sortAccounts(list: MutableList<BankMenuAccount>) {
        selectedGroup.value?.let { selected ->
            val bankMenuRequest = BankMenuRequest(bankMenuGrouping = selected.group, list = list)

            // The new order is copied into the selected group only when the repository reports
            // success, while sortResult receives the outcome either way.
            launch(block = {
                var bankMenuGroupModelList = repository.sortBankMenu(settingManager.documentType.code, bankMenuRequest)
                bankMenuGroupModelList
            }, onResult = {
                if (it) selectedGroup.value!!.accounts = list
                sortResult.value = it
            })
        }
    }
}
