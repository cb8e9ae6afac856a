/*
 * Holds three separate group models, each starting as a blank BankMenuGroupModel, plus an onError
 * LiveData; nothing in this class loads or fills them.
 */
package app.bankmenu3

import androidx.lifecycle.MutableLiveData
import bankmenu.BankMenuDataSource
import com.mirovia.android.models.bankmenu.BankMenuGroupModel
import viewmodel.BaseViewModel

class BankMenuGroupViewModel(val repository: BankMenuDataSource) : BaseViewModel() {

    var firstGroup: BankMenuGroupModel = BankMenuGroupModel()
    var secondGroup: BankMenuGroupModel = BankMenuGroupModel()
    var thirdGroup: BankMenuGroupModel = BankMenuGroupModel()
    val onError = MutableLiveData<Exception>()

}
