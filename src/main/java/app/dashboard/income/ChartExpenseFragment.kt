/*
 * Shows an expense bar chart with a filter row, a chart view and a summary view, all bound in
 * onCreateView and driven through the chart repository. Each load starts from filterDate: onResume
 * and a filter tap reset it to now, and the back and next buttons shift it by a year or a month
 * for the Year and Day30 types. The repository callback turns the returned items into stacked bar
 * entries and labels, colors them, and pushes the result into the chart and summary views. The
 * views must be bound in onCreateView and filterDate set in onResume before any click or callback
 * reads them.
 */
package app.dashboard.income

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.isActivityAlive
import app.document.list.ChartFilterItem
import app.handler.ChartRepository
import com.mirovia.android.R
import com.mirovia.android.data.ChartType
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.dashboard.customView.ChartFilterLayout
import com.mirovia.android.ui.dashboard.customView.ChartLayout
import com.mirovia.android.ui.dashboard.customView.ChartSummaryLayout
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.model.GradientColor
import com.mikepenz.fastadapter.IAdapter
import java.util.Calendar
import org.koin.android.ext.android.getKoin

class ChartExpenseFragment : Fragment() {

    /**
     * Resolved from Koin on first access with no qualifier or parameters, and the same instance is
     * reused for the rest of the fragment's life.
     */
    private val viewModel: ChartRepository by lazy {
        getKoin().get(ChartRepository::class, null, null)
    }

    private lateinit var filterLayout: ChartFilterLayout
    private lateinit var chartLayout: ChartLayout
    private lateinit var summaryLayout: ChartSummaryLayout

    /**
     * Holds the period being shown. It is lateinit, so reading it before onResume or a filter tap
     * has assigned it throws.
     */
    private lateinit var filterDate: Calendar

    /**
     * Runs before each request so stale bars and totals are cleared while the new data loads.
     */
    private fun refreshLayouts() {
        chartLayout.showLoading()
        summaryLayout.reset()
    }

    // Falls back to the 365-day chart when no filter is selected
    private fun getSelectedChartType(): ChartType {
        return if (filterLayout.hasSelection()) {
            filterLayout.getSelectedItem().model.type
        } else
            ChartType.Day365
    }

    private fun getChartViewModel(): ChartRepository {
        return viewModel
    }

    /**
     * Resets the period to now before loading. Calendar.MONTH is zero-based, so in March it
     * returns 2 and month 3 is passed. Returning true marks the click as handled.
     */
    private fun onFilterItemSelected(
        view: View?,
        adapter: IAdapter<*>,
        filterItem: ChartFilterItem,
        position: Int
    ): Boolean {
        filterDate = Calendar.getInstance()
        updateChartMode(filterItem.model.type)
        loadChartData(filterItem.model.type, filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
        return true
    }

    /**
     * Only Year and Day30 step the period; for Year only the year is passed on, and every other
     * type ignores the button.
     */
    private fun onBackClicked(view: View) {
        when (getSelectedChartType()) {
            ChartType.Year -> {
                filterDate.add(Calendar.YEAR, -1)
                reloadChart(null, filterDate.get(Calendar.YEAR))
            }

            ChartType.Day30 -> {
                filterDate.add(Calendar.MONTH, -1)
                reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
            }

            else -> {}
        }
    }

    /**
     * Mirrors onBackClicked but moves forward; here the Year case passes both the month and the
     * year.
     */
    private fun onNextClicked(view: View) {
        when (getSelectedChartType()) {
            ChartType.Year -> {
                filterDate.add(Calendar.YEAR, 1)
                reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
            }

            ChartType.Day30 -> {
                filterDate.add(Calendar.MONTH, 1)
                reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
            }

            else -> {}
        }
    }

    /**
     * Clears the layouts and the repository's charts, then requests a preview. Views are filled
     * only when the callback brings data and no error; otherwise nothing is drawn.
     */
    private fun loadChartData(chartType: ChartType, month: Int?, year: Int?) {
        refreshLayouts()
        getChartViewModel().clearCharts()
        getChartViewModel().loadChartPreview(
            chartType,
            month,
            year,
            object : ResultCallback<ChartModel> {
                override fun onResult(data: ChartModel?, error: FlowException?) {
                    if (data != null && error == null) {
                        val dataEntries = ArrayList<BarEntry>()
                        val labels = ArrayList<String>()
                        // X position of each bar, advanced once per item so bars sit at 0, 1, 2 in
                        // list order.
                        var i = 0f
                        // Read when the callback runs, so the date label follows the filter's
                        // current selection even if it changed after the request was sent.
                        val selectedChartType = getSelectedChartType()
                        val dateLabel = getChartViewModel().formatChartDate(
                            selectedChartType, filterDate
                        )
                        // With value1 10 and value2 4 the entry becomes [4, 6], a bar 10 high. If
                        // charts is null, an empty data set and label list are drawn.
                        data.charts?.let {
                            for (item in it) {
                                // Stacked bar: lower part value2, upper part the rest up to value1
                                dataEntries.add(
                                    BarEntry(
                                        i,
                                        floatArrayOf(
                                            item.value2.toFloat(),
                                            item.value1.toFloat() - item.value2.toFloat()
                                        )
                                    )
                                )
                                // 30-day labels keep only their first two words
                                if (chartType == ChartType.Day30 && item.label.split(" ").size == 3) {
                                    // A three-word label such as "one two three" becomes "one
                                    // two"; labels with any other word count are kept whole.
                                    labels.add(item.label.split(" ")[0] + " " + item.label.split(" ")[1])
                                } else {
                                    labels.add(item.label)
                                }
                                ++i
                            }
                        }
                        val dataSet = BarDataSet(dataEntries, "")
                        dataSet.setDrawValues(false)
                        // If the fragment is no longer attached, the callback returns here without
                        // touching the views.
                        val ctx = context ?: return
                        // The first gradient colors the lower value2 segment and the flat shadow
                        // color the remainder. When the activity is not alive, the data set keeps
                        // its default colors but is still drawn.
                        if (isActivityAlive(ctx)) {
                            val chartColorStartTop = androidx.core.content.ContextCompat.getColor(
                                requireContext(), R.color.dashboard_bar_chart_expense_collected_start
                            )
                            val chartColorEndTop = androidx.core.content.ContextCompat.getColor(
                                requireContext(), R.color.dashboard_bar_chart_expense_collected_end
                            )
                            val chartColorBottom = androidx.core.content.ContextCompat.getColor(
                                requireContext(), R.color.chart_bar_shadow
                            )
                            dataSet.setGradientColors(
                                listOf(
                                    GradientColor(chartColorStartTop, chartColorEndTop),
                                    GradientColor(chartColorBottom, chartColorBottom)
                                )
                            )
                        }
                        chartLayout.updateChart(listOf(dataSet), labels, dateLabel)
                        // The summary shows collectedPaid against totalExpense from the same
                        // response.
                        summaryLayout.setValues(data.collectedPaid, data.totalExpense)
                        summaryLayout.setTotalLabel(getString(R.string.dashboard_summary_expense_total))
                    }
                }
            })
    }

    /**
     * Arrows are shown only for the two types that back and next can step.
     */
    private fun updateChartMode(chartType: ChartType) {
        when (chartType) {
            ChartType.Year, ChartType.Day30 -> {
                chartLayout.setNavigationVisible(true)
            }

            else -> {
                chartLayout.setNavigationVisible(false)
            }
        }
    }

    /**
     * Takes the chart type from the current filter selection, so callers pass only the period.
     */
    fun reloadChart(month: Int?, year: Int?) {
        refreshLayouts()
        loadChartData(getSelectedChartType(), month, year)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chart_expense, container, false)

        filterLayout = view.findViewById(R.id.chartFilterLayout)
        chartLayout = view.findViewById(R.id.chartLayout)
        summaryLayout = view.findViewById(R.id.chartSummaryLayout)

        // The filter row is filled with its expense set before any selection is applied.
        filterLayout.populateFilters("expense")

        // With no selection yet this resolves to Day365, so that filter starts selected.
        filterLayout.setSelected(getSelectedChartType())
        filterLayout.setItemClickListener { v, adapter, filterItem, position ->
            onFilterItemSelected(v, adapter, filterItem, position)
        }
        chartLayout.setBackBtnListener { view ->
            onBackClicked(view)
        }
        chartLayout.setNextBtnListener { view ->
            onNextClicked(view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the repository's chart data together with the views that showed it.
        getChartViewModel().clearCharts()
    }

    override fun onResume() {
        super.onResume()
        // Every resume restarts at the current date, so any period reached with back or next is
        // not kept.
        filterDate = Calendar.getInstance()

        updateChartMode(getSelectedChartType())
        reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
    }
}
