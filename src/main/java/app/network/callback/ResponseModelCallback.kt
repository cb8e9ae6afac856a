/*
 * Turns Retrofit replies wrapped in ResponseModel into one onResult(data, exception) call for
 * subclasses; failures carry a FlowException and no data, and cancelled calls produce no callback.
 */
package app.network.callback

import android.util.Log
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.FlowException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ResponseModelCallback<T> : Callback<ResponseModel<T>> {

    override fun onFailure(call: Call<ResponseModel<T>>, t: Throwable) {
        if (!call.isCanceled) {
            Log.e("CallbackWrapper", "onFailure", t)
            onResult(null, FlowException(t.message ?: ""))
        }
    }

    abstract fun onResult(t: T?, exception: FlowException?)

    override fun onResponse(call: Call<ResponseModel<T>>, response: Response<ResponseModel<T>>) {
        if (!call.isCanceled) {
            val body = response.body()
            when {
                // Success needs both HTTP success and the wrapper's isStatus flag; the data passed
                // on may still be null.
                response.isSuccessful && body != null && body.isStatus -> {
                    onResult(body.data, null)
                }
                body == null -> {
                    onResult(null, FlowException())
                }
                else -> {
                    onResult(null, FlowException(body.code, body.message))
                }
            }
        }

    }

}
