/*
 * Turns a chart period choice into a dashboard query, and formats that period as a label.
 * loadChart, refreshChart and loadChartPreview each run the same ChartType-to-DataRange mapping.
 * Each then adds the document type from AppPreferences and hands the query and callback to the
 * matching DashboardRepository call, so results arrive only through that callback. formatChartDate
 * reads month names from resources and works out the period's first month from its end date.
 * clearCharts cancels through the repository, since the presenter holds no request state of its
 * own.
 */
package app.handler

import android.content.Context
import app.autokey.AppPreferences
import com.mirovia.android.R
import com.mirovia.android.data.ChartType
import com.mirovia.android.data.DataRange
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.models.dashboard.DashboardQuery
import com.mirovia.android.repository.DashboardRepository
import com.mirovia.android.repository.base.service.ResultCallback
import java.util.Calendar

class ChartPresenter(
    private val context: Context,
    private val settingManager: AppPreferences,
    private val service: DashboardRepository,
) : ChartRepository {
    /**
     * Load the chart from service.
     *
     * @param filterType a [ChartType] for chart type.
     * @param callback a [ResultCallback] object of a `ChartModel` object.
     */
    override fun loadChart(
        filterType: ChartType,
        rangeCount: Int?,
        rangeOffset: Int?,
        callback: ResultCallback<ChartModel>,
    ) {
        // The caller's count and offset survive only for Day30, and the offset alone for Year.
        // Every other period overwrites both below.
        var count = rangeCount
        var offset = rangeOffset
        val range =
            when (filterType) {
                ChartType.Day30 -> DataRange.PreviousMonth
                // Multi-month periods become a month count with no offset. Day60 asks for 2 months
                // and Day365 for 12, whatever the caller passed.
                ChartType.Day60 -> {
                    count = 2
                    offset = null
                    DataRange.Months
                }
                ChartType.Day90 -> {
                    count = 3
                    offset = null
                    DataRange.Months
                }
                ChartType.Day180 -> {
                    count = 6
                    offset = null
                    DataRange.Months
                }
                ChartType.Day365 -> {
                    count = 12
                    offset = null
                    DataRange.Months
                }
                // Year drops the count but leaves the caller's offset in place.
                ChartType.Year -> {
                    count = null
                    DataRange.PreviousYear
                }
            }

        // The document type is read at call time, so a changed preference applies to the next
        // request.
        service.loadChart(settingManager.documentType, DashboardQuery(range, count, offset), callback)
    }

    /**
     * Get a view of the date.
     *
     * @param filterType a [ChartType] for chart type.
     * @param filterDate object of a `Calendar` object.
     * @return date as display in chart view.
     */
    override fun formatChartDate(
        filterType: ChartType,
        filterDate: Calendar,
    ): String {
        // Indexed by Calendar.MONTH, which is 0 for January, so the array must hold twelve names
        // starting with January.
        val months = context.resources.getStringArray(R.array.months)
        // Working on a copy keeps the add() calls below from moving the caller's Calendar.
        val dateToDisplay = filterDate.clone() as Calendar
        when (filterType) {
            ChartType.Day30 -> return months[filterDate[Calendar.MONTH]] + " " + filterDate[Calendar.YEAR]
            // Subtracting one less than the period's month count gives its first month. For
            // example, Day90 ending in March starts in January.
            ChartType.Day60 -> dateToDisplay.add(Calendar.MONTH, -1)
            ChartType.Day90 -> dateToDisplay.add(Calendar.MONTH, -2)
            ChartType.Day180 -> dateToDisplay.add(Calendar.MONTH, -5)
            ChartType.Day365 -> dateToDisplay.add(Calendar.MONTH, -11)
            ChartType.Year -> return filterDate[Calendar.YEAR].toString()
        }
        // When start and end share a year it is shown once. Otherwise each side carries its own
        // year: Day180 ending in February starts in September of the year before, so both years
        // appear.
        return if (dateToDisplay[Calendar.YEAR] == filterDate[Calendar.YEAR]) {
            months[dateToDisplay[Calendar.MONTH]] + " - " + months[filterDate[Calendar.MONTH]] + " " +
                filterDate[Calendar.YEAR]
        } else {
            months[dateToDisplay[Calendar.MONTH]] + " " + dateToDisplay[Calendar.YEAR] + " - " +
                months[filterDate[Calendar.MONTH]] + " " + filterDate[Calendar.YEAR]
        }
    }

    /**
     * Refresh chart in service
     *
     * @param filterType a [ChartType] for chart type.
     * @param callback a [ResultCallback] object of a `ChartModel` object.
     */
    override fun refreshChart(
        filterType: ChartType,
        rangeCount: Int?,
        rangeOffset: Int?,
        callback: ResultCallback<ChartModel>,
    ) {
        // Same mapping as loadChart. The three copies must change together, or refresh and preview
        // will request other ranges than the first load.
        var count = rangeCount
        var offset = rangeOffset
        val range =
            when (filterType) {
                ChartType.Day30 -> DataRange.PreviousMonth
                ChartType.Day60 -> {
                    count = 2
                    offset = null
                    DataRange.Months
                }
                ChartType.Day90 -> {
                    count = 3
                    offset = null
                    DataRange.Months
                }
                ChartType.Day180 -> {
                    count = 6
                    offset = null
                    DataRange.Months
                }
                ChartType.Day365 -> {
                    count = 12
                    offset = null
                    DataRange.Months
                }
                ChartType.Year -> {
                    count = null
                    DataRange.PreviousYear
                }
            }

        service.refreshChart(settingManager.documentType, DashboardQuery(range, count, offset), callback)
    }

    /**
     * Cancels the chart service.
     */
    override fun clearCharts() {
        service.cancel()
    }

    /**
     * Load the chart from service.
     *
     * @param filterType a [ChartType] for chart type.
     * @param callback a [ResultCallback] object of a `ChartModel` object.
     */
    override fun loadChartPreview(
        filterType: ChartType,
        rangeCount: Int?,
        rangeOffset: Int?,
        callback: ResultCallback<ChartModel>,
    ) {
        var count = rangeCount
        var offset = rangeOffset
        // Same mapping again; only the repository method called at the end differs.
        val range =
            when (filterType) {
                ChartType.Day30 -> DataRange.PreviousMonth
                ChartType.Day60 -> {
                    count = 2
                    offset = null
                    DataRange.Months
                }
                ChartType.Day90 -> {
                    count = 3
                    offset = null
                    DataRange.Months
                }
                ChartType.Day180 -> {
                    count = 6
                    offset = null
                    DataRange.Months
                }
                ChartType.Day365 -> {
                    count = 12
                    offset = null
                    DataRange.Months
                }
                ChartType.Year -> {
                    count = null
                    DataRange.PreviousYear
                }
            }

        service.loadChartPreview(settingManager.documentType, DashboardQuery(range, count, offset), callback)
    }
}
