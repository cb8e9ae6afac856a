package com.mirovia.android.repository

import app.handler.SessionManager.Language
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.models.dashboard.DashboardQuery
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * The dashboard charts from the server, asked for in the document language. cancel stops the
 * requests still running.
 */
interface DashboardRepository {
    fun loadChart(language: Language, query: DashboardQuery, callback: ResultCallback<ChartModel>)

    fun refreshChart(language: Language, query: DashboardQuery, callback: ResultCallback<ChartModel>)

    fun loadChartPreview(language: Language, query: DashboardQuery, callback: ResultCallback<ChartModel>)

    fun cancel()
}
