/*
 * Sends analytic log events by POSTing a prebuilt OkHttp body and passes the raw reply body back
 * through the callback. Retrofit is built with no converter factory, because a RequestBody and a
 * ResponseBody need none.
 */
package com.mirovia.android.repository

import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Posts analytic log events to the core API. The code names no path for them, so one is chosen
 * beside the core endpoints and kept in LOG_EVENT_PATH.
 */
class CollectRepositoryImpl(config: ServiceConfig) : CollectRepository {

    interface CollectApi {
        @POST(LOG_EVENT_PATH)
        fun sendLogEvent(@Body body: RequestBody): Call<ResponseBody>
    }

    /**
     * Uses the config's plain createClient, not the token client that the auth requests use.
     */
    private val api: CollectApi = Retrofit.Builder()
        .baseUrl(config.baseUrl)
        .client(config.okHttpClient.createClient())
        .build()
        .create(CollectApi::class.java)

    override fun sendLogEvent(body: RequestBody, callback: ResultCallback<ResponseBody>) {
        api.sendLogEvent(body).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A network or I/O failure becomes a FlowException carrying the throwable's
                // message, which can itself be null.
                callback.onResult(null, FlowException(t.message))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only a 2xx status passes the body on. Any other status reaches the caller as a
                // FlowException holding the HTTP status message.
                if (response.isSuccessful) {
                    callback.onResult(response.body(), null)
                } else {
                    callback.onResult(null, FlowException(response.message()))
                }
            }
        })
    }

    companion object {
        /**
         * The path has no leading slash, so Retrofit resolves it relative to the base URL's own
         * path.
         */
        const val LOG_EVENT_PATH = "en/analytics/log-events"
    }
}
