/*
 * Posts a dashboard query for one of three chart kinds and hands the parsed ChartModel, or the
 * error, to the caller. Each request is added to a shared list while it runs, so that cancel can
 * stop every one still in flight. The list is touched only inside blocks synchronized on itself,
 * because callbacks and cancel may run on different threads.
 */
package com.mirovia.android.repository

import app.handler.SessionManager
import app.network.callback.ResponseModelCallback
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.models.dashboard.DashboardQuery
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The dashboard's three charts on the core API, each posted the query for its range: income
 * (loadChart), expense (loadChartPreview) and summary (refreshChart). The code names no path for
 * them, so they sit under /{language}/dashboard, one segment each.
 */
class DashboardRepositoryImpl(retrofit: ServiceConfig) : DashboardRepository {

    interface DashboardApi {
        /**
         * The leading slash makes the path absolute, so any path segments in the base URL are
         * replaced rather than kept.
         */
        @POST("/{language}/dashboard/{chart}")
        fun chart(
            @Path("language") language: String,
            @Path("chart") chart: String,
            @Body query: DashboardQuery
        ): Call<ResponseModel<ChartModel>>
    }

    private val service: DashboardApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(DashboardApi::class.java)

    /** Requests still running, so cancel can stop them. */
    private val running = mutableListOf<Call<ResponseModel<ChartModel>>>()

    override fun loadChart(language: SessionManager.Language, query: DashboardQuery, callback: ResultCallback<ChartModel>) {
        request(language, INCOME, query, callback)
    }

    override fun loadChartPreview(language: SessionManager.Language, query: DashboardQuery, callback: ResultCallback<ChartModel>) {
        request(language, EXPENSE, query, callback)
    }

    override fun refreshChart(language: SessionManager.Language, query: DashboardQuery, callback: ResultCallback<ChartModel>) {
        request(language, SUMMARY, query, callback)
    }

    /**
     * Cancels every recorded call and then empties the list. If a cancelled call's callback still
     * fires, its remove simply finds nothing.
     */
    override fun cancel() {
        synchronized(running) {
            running.forEach { it.cancel() }
            running.clear()
        }
    }

    private fun request(language: SessionManager.Language, chart: String, query: DashboardQuery, callback: ResultCallback<ChartModel>) {
        // The language code and chart name fill the two path segments. For example, a code of en
        // with SUMMARY posts to /en/dashboard/summary.
        val call = service.chart(language.code, chart, query)
        // The call is registered before enqueue, so a cancel that runs in between still reaches
        // it.
        synchronized(running) { running.add(call) }
        call.enqueue(object : ResponseModelCallback<ChartModel>() {
            override fun onResult(t: ChartModel?, exception: FlowException?) {
                // The call is removed before the caller is notified, so the list holds only calls
                // still waiting for a reply.
                synchronized(running) { running.remove(call) }
                callback.onResult(t, exception)
            }
        })
    }

    /**
     * These are the path segment names for the three charts.
     */
    companion object {
        const val INCOME = "income"
        const val EXPENSE = "expense"
        const val SUMMARY = "summary"
    }
}
