/*
 * Fetches the JalroTix manifest over HTTP and hands the outcome to a ResultCallback. The
 * constructor builds a Retrofit client from the ServiceConfig's base URL and OkHttp client, with
 * Gson conversion, and creates the JalroTixApi proxy. fetchJalroTix enqueues the call
 * asynchronously, and each outcome leads to exactly one onResult call.
 */
package app.dorreria

import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class JalroTixRemoteImpl(retrofit: ServiceConfig) : JalroTixRemoteService {

    private val api: JalroTixApi
    init {
        val retrofitClient = Retrofit.Builder()
            .baseUrl(retrofit.baseUrl)
            .client(retrofit.okHttpClient.createClient())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        api = retrofitClient.create(JalroTixApi::class.java)
    }

    override fun fetchJalroTix(callback: ResultCallback<JalroTixModel>) {
        val call = api.fetchJalroTix()
        call.enqueue(object : Callback<JalroTixModel> {
            override fun onFailure(call: Call<JalroTixModel>, t: Throwable) {
                // Network or conversion failures keep only the throwable's message, so the
                // original exception type and stack trace are not passed on.
                callback.onResult(null, FlowException(t.message))
            }
            override fun onResponse(call: Call<JalroTixModel>, response: Response<JalroTixModel>) {
                // A successful response reports a null error to the callback.
                if (!response.isSuccessful) {
                    // A non-2xx response becomes an error text such as "HTTP 404 Not Found", and
                    // its body is not delivered.
                    callback.onResult(null, FlowException("HTTP ${response.code()} ${response.message()}"))
                    return
                }
                callback.onResult(response.body(), null)
            }
        })
    }


}
