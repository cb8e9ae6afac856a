package app.dorreria

import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import pg.a_2
import pg.b_2
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class JalroTixRemoteImpl(retrofit: ServiceConfig) : JalroTixRemoteService {

    private val api: JalroTixApi
    /**
     * The api is created once, at construction, from the values in the shared ServiceConfig.
     */
    init {
        val retrofitClient = Retrofit.Builder()
            .d(retrofit.baseUrl)
            .g(retrofit.okHttpClient.c())
            .b(qg.a_2.f())
            .a(RxJava2CallAdapterFactory.d())
            .e()
        api = retrofitClient.create(JalroTixApi::class.java)
    }

    override fun fetchJalroTix(callback: ResultCallback<JalroTixModel>) {
        val call = api.fetchJalroTix()
        call.q0(object : b_2<JalroTixModel> {
            override fun a(call: a_2<JalroTixModel>, t: Throwable) {
                // Failures are reduced to their message. The Throwable itself is not passed on.
                callback.onResult(null, FlowException(t.message))
            }
            override fun b(call: a_2<JalroTixModel>, response: Response<JalroTixModel>) {
                // This path always reports a null error to the callback.
                callback.onResult(response.a(), null)
            }
        })
    }


}
