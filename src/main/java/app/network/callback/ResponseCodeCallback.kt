/*
 * Unwraps ResponseModel replies for Retrofit callers, passing subclasses the inner data, plus a
 * FlowException built from the server's code and message when isStatus is false. Transport
 * failures are logged and reported with their message; cancelled calls report nothing.
 */
package app.network.callback

import android.util.Log
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.FlowException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ResponseCodeCallback<T> : Callback<ResponseModel<T>> {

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
                response.isSuccessful && body != null && body.isStatus -> {
                    onResult(body.data, null)
                }
                // Any other body signals a server-side failure; its data is still passed along
                // beside the exception.
                body != null -> {
                    onResult(body.data, FlowException(body.code, body.message))
                }
                // Without a body, HTTP 504 maps to the ContactRDSearchMoreThan100 error id with an
                // empty message; every other bodiless reply gets a default FlowException.
                response.raw().code() == 504 -> {
                    onResult(null, FlowException(FlowExceptionEnum.ContactRDSearchMoreThan100.id, ""))
                }
                else -> {
                    onResult(null, FlowException())
                }
            }
        }

    }

}
