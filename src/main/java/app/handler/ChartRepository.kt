/*
 * Declares chart loading for a ChartType with an optional month and year. The full, preview and
 * refresh forms all answer through a ChartModel callback, and the interface also covers clearing
 * charts and formatting a chart date label.
 */
package app.handler

import com.mirovia.android.data.ChartType
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.repository.base.service.ResultCallback
import java.util.Calendar

interface ChartRepository {
    fun loadChart(
        type: ChartType,
        month: Int?,
        year: Int?,
        callback: ResultCallback<ChartModel>
    )

    fun loadChartPreview(
        type: ChartType,
        month: Int?,
        year: Int?,
        callback: ResultCallback<ChartModel>
    )

    fun refreshChart(
        type: ChartType,
        month: Int?,
        year: Int?,
        callback: ResultCallback<ChartModel>
    )

    fun clearCharts()

    fun formatChartDate(
        type: ChartType,
        monthYear: Calendar
    ): String
}
