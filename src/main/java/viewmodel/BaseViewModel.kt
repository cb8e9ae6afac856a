package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mirovia.android.models.ResultWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base ViewModel: runs repository calls in viewModelScope and routes each ResultWrapper to the
 * result callback, networkError or businessError, with the loading state around the call.
 */
open class BaseViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    private val networkErrorData = MutableLiveData<ResultWrapper.NetworkError>()
    val businessError = MutableLiveData<ResultWrapper.BusinessError>()

    fun loadingState(): LiveData<Boolean> = loading

    fun networkError(): LiveData<ResultWrapper.NetworkError> = networkErrorData

    /**
     * Runs block; onResult gets the value of a Success, errors go to networkError/businessError.
     */
    fun <T> launch(block: suspend () -> ResultWrapper<T>, onResult: (T) -> Unit): Job =
        launch(block, onResult, function = null)

    /**
     * As above, with errors tagged with function so observers can tell which call failed.
     * showLoading false leaves the loading state alone.
     */
    fun <T> launch(
        block: suspend () -> ResultWrapper<T>,
        onResult: (T) -> Unit,
        function: String? = null,
        showLoading: Boolean = true
    ): Job =
        viewModelScope.launch {
            if (showLoading) loading.value = true
            when (val result = block()) {
                is ResultWrapper.Success -> onResult(result.value)
                is ResultWrapper.NetworkError -> networkErrorData.value = result.apply { if (function != null) tag = function }
                is ResultWrapper.BusinessError -> businessError.value = result.apply { if (function != null) tag = function }
            }
            if (showLoading) loading.value = false
        }
}
