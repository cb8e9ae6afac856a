/*
 * Reduces a Retrofit callback to one onResult(value, exception) hook for subclasses: the body on
 * success, otherwise a FlowException, and no call at all once the request is cancelled.
 */
package app.network.callback

import com.mirovia.android.repository.base.service.FlowException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RawResponseCallback<T> : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (!call.isCanceled) {
            onResult(null, FlowException(t.message ?: ""))
        }
    }

    abstract fun onResult(t: T?, exception: FlowException?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (!call.isCanceled) {
            val body = response.body()

            when {
                // A null body is reported as an error even after a successful status, e.g. a 204
                // reply with no content.
                body == null -> {
                    onResult(null, FlowException())
                }
                response.isSuccessful -> {
                    onResult(body, null)
                }
                else -> {
                    onResult(null, FlowException())
                }
            }
        }

    }

}
