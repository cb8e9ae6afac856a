/*
 * Starts two status requests against fixed hosts and supplies the OkHttp clients they use. Each
 * subscribe method builds a ServiceConfig with this object as its client provider, then a
 * Gson-converting Retrofit, creates the private StatusApi and enqueues one call, so the result
 * arrives later on the caller's Callback. The three client factories share the BackendRedirect
 * interceptor and 60-second connect and read timeouts.
 */
package com.mirovia.android.repository

import app.network.BackendRedirect
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.HttpClientProvider
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import com.google.gson.JsonObject
import retrofit2.Callback
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class ApiRepository: ResponseCallbacks, HttpClientProvider {

    /**
     * Server health check.
     */
    override fun subscribeJson(callback: Callback<JsonObject>) {
        // No Retrofit or client is cached, so every health check builds both again.
        val config = ServiceConfig("https://api-core.example", this)
        Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(config.okHttpClient.createClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(StatusApi::class.java)
            .healthCheck()
            .enqueue(callback)
    }

    /**
     * Version status check with the default query params app=new and platform=mobile.
     */
    override fun subscribeResponse(callback: Callback<ResponseModel<Any>>) {
        val getURL: String = "https://status.example/v1".let {
            if (!it.endsWith("/")) "${it}/" else it
        }

        val config = ServiceConfig(getURL, this)
        Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(config.okHttpClient.createClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(StatusApi::class.java)
            .checkStatus()
            .enqueue(callback)
    }

    override fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(BackendRedirect)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Token requests get an ordinary client, and each call returns a new OkHttpClient instance.
     */
    override fun createTokenClient(): OkHttpClient = createClient()

    /**
     * Configured the same as createClient but built here on its own, so a change to one does not
     * reach the other.
     */
    override fun createRefreshClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(BackendRedirect)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()


    private interface StatusApi {
        // The leading slash makes this path absolute, so it replaces the base URL's /v1/ path
        // rather than being appended to it, giving /v1 with app and platform as query parameters.
        @GET("/v1")
        fun checkStatus(
            @Query("app") queryParam0: String = "new",
            @Query("platform") queryParam1: String = "mobile",
        ): retrofit2.Call<ResponseModel<Any>>

        @GET("/healthcheck")    //*** ServerHealthCheck *** //
        fun healthCheck(): retrofit2.Call<JsonObject>
    }
}
