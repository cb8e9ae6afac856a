/*
 * Runs a Retrofit call synchronously on a given dispatcher and folds the outcome into a
 * ResultWrapper: Success, BusinessError or NetworkError. toResultWrapper converts a parsed
 * ResponseModel; safeApiCall adds HTTP failures and thrown exceptions, rethrowing coroutine
 * cancellation.
 */
package app.network.callback

import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.ResultWrapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException

fun <T> ResponseModel<T>.toResultWrapper(): ResultWrapper<T> =
    mapResponseModel(responseModel = this)

private fun <T> mapResponseModel(responseModel: ResponseModel<T>): ResultWrapper<T> {
    return responseModel.run {
        // Success needs isStatus and non-null data; e.g. isStatus true with null data becomes a
        // BusinessError whose enum is looked up from code.
        if (isStatus && data != null) ResultWrapper.Success(data!!)
        else ResultWrapper.BusinessError(FlowExceptionEnum.findByCode(code), null)
    }
}

suspend fun <T> safeApiCall(
    dispatcher: CoroutineDispatcher,
    responseFunction: suspend () -> Call<ResponseModel<T>>
): ResultWrapper<T> {

    return withContext(dispatcher) {
        try {
            // execute blocks the calling thread, which is why withContext moves the work onto the
            // given dispatcher.
            val response = responseFunction.invoke().execute()

            if (response.isSuccessful) {
                // A successful status with no body makes !! throw, and the catch below turns that
                // into a BusinessError.
                val body: ResponseModel<T> = response.body()!!
                body.toResultWrapper()
            } else {
                // Only 401 keeps its status code in the NetworkError; any other HTTP failure, such
                // as 500, carries none.
                if (response.code() == 401) ResultWrapper.NetworkError(response.code())
                else ResultWrapper.NetworkError()
            }
        } catch (e: Throwable) {
            // Cancellation propagates; I/O and HTTP exceptions map to NetworkError; any other
            // throwable becomes a BusinessError.
            when (e) {
                is CancellationException -> throw e
                is IOException -> ResultWrapper.NetworkError(null, e)
                is HttpException -> ResultWrapper.NetworkError(e.code(), e)
                else -> {
                    if (e is UnknownHostException)
                        ResultWrapper.NetworkError(null, e)
                    else
                        ResultWrapper.BusinessError(null, e)
                }
            }
        }
    }

}
