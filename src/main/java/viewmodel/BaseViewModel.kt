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
        viewModelScope.launch {
            loading.value = true
            when (val result = block()) {
                is ResultWrapper.Success -> onResult(result.value)
                is ResultWrapper.NetworkError -> networkErrorData.value = result
                is ResultWrapper.BusinessError -> businessError.value = result
            }
            loading.value = false
        }
}
