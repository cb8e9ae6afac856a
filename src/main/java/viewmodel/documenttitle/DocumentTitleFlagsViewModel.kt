/*
 * Holds four Boolean LiveData flags, all starting false, that track one load or save cycle.
 * startLoading or startSaving picks the mode and clears the error, then finishOperation marks the
 * cycle done or in error based on that mode.
 */
package viewmodel.documenttitle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DocumentTitleFlagsViewModel : ViewModel() {
    val savingFlag = MutableLiveData<Boolean>(false)
    val loadingFlag = MutableLiveData<Boolean>(false)
    val errorFlag = MutableLiveData<Boolean>(false)
    val doneFlag = MutableLiveData<Boolean>(false)

    /**
     * Neither start method resets doneFlag, so it stays true after an earlier finished cycle.
     */
    fun startLoading() {
        savingFlag.setValue(false)
        loadingFlag.setValue(true)
        errorFlag.setValue(false)
    }

    fun startSaving() {
        savingFlag.setValue(true)
        loadingFlag.setValue(false)
        errorFlag.setValue(false)
    }

    // Done only when one of the two operations was started, otherwise flag an error
    fun finishOperation() {
        if (savingFlag.value == true || loadingFlag.value == true) {
            errorFlag.setValue(false)
            doneFlag.setValue(true)
        } else {
            errorFlag.setValue(true)
        }
    }

}
