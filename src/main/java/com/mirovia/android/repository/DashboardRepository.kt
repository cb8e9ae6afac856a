package com.mirovia.android.repository

import app.handler.SessionManager
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.models.dashboard.DashboardQuery
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * Dashboard charts of the range in the query. Results arrive through the callback.
 */
interface DashboardRepository {
    fun loadChart(language: SessionManager.Language, query: DashboardQuery, callback: ResultCallback<ChartModel>)

    fun loadChartPreview(language: SessionManager.Language, query: DashboardQuery, callback: ResultCallback<ChartModel>)

    fun refreshChart(language: SessionManager.Language, query: DashboardQuery, callback: ResultCallback<ChartModel>)

    /**
     * Cancels the chart requests still running.
     */
    fun cancel()
}
