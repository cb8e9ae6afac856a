package com.mirovia.android.repository

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.HttpClientProvider
import com.mirovia.android.repository.base.service.ServiceConfig
import df.d0_2
import java.util.concurrent.TimeUnit
import la.m_2
import pg.b_2
import qg.a_2
import retrofit2.q_2
import retrofit2.adapter.rxjava2.g_2
import rg.f_2
import rg.t_2

class ApiRepository: ResponseCallbacks, HttpClientProvider {

    /**
     * Server health check.
     */
    override fun subscribeJson(callback: b_2<m_2>) {
        // Each call builds a fresh ServiceConfig and Retrofit instance, with this class as the
        // client provider.
        val config = ServiceConfig("https://api-core.example", this)
        q_2.b_2()
            .d(config.baseUrl)
            .g(config.okHttpClient.createClient())
            .b(a_2.f())
            .a(g_2.d())
            .e()
            .b(StatusApi::class.java)
            .healthCheck()
            .q0(callback)
    }

    /**
     * Version status check with the default query params app=new and platform=mobile.
     */
    override fun subscribeResponse(callback: b_2<ResponseModel<Any>>) {
        val getURL: String = "https://status.example/v1".let {
            if (!it.endsWith("/")) "${it}/" else it
        }

        val config = ServiceConfig(getURL, this)
        q_2.b_2()
            .d(config.baseUrl)
            .g(config.okHttpClient.createClient())
            .b(a_2.f())
            .a(g_2.d())
            .e()
            .b(StatusApi::class.java)
            .checkStatus()
            .q0(callback)
    }

    /**
     * Both configured timeouts are 60 seconds. Each call returns a new client.
     */
    override fun createClient(): d0_2 = d0_2.b_2()
        .e(60, TimeUnit.SECONDS)
        .i(60, TimeUnit.SECONDS)
        .c()

    /**
     * Token requests get the same settings as createClient, on a separate instance.
     */
    override fun createTokenClient(): d0_2 = createClient()

    override fun createRefreshClient(): d0_2 = d0_2.b_2()
        .e(60, TimeUnit.SECONDS)
        .i(60, TimeUnit.SECONDS)
        .c()


    private interface StatusApi {
        @f_2("/v1")
        fun checkStatus(
            @t_2("app") queryParam0: String = "new",
            @t_2("platform") queryParam1: String = "mobile",
        ): pg.a_2<ResponseModel<Any>>

        @f_2("/healthcheck")    //*** ServerHealthCheck *** //
        fun healthCheck(): pg.a_2<m_2>
    }
}
