/*
 * Shows an income-versus-expense bar chart with income, expense and difference totals for a period
 * picked in a filter bar, with back and next buttons to step that period. onCreateView binds the
 * views, fills the filter and wires the listeners. onResume sets filterDate to now and loads the
 * chart. Each load zeroes the totals, shows loading, clears the repository's charts and asks it
 * for data; an async callback builds two gradient bar data sets and the totals. filterDate is
 * mutable state shared by the filter click, onResume and both navigation buttons.
 */
package app.dashboard.income

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.common.isActivityAlive
import app.common.SecureHelper
import app.handler.ChartRepository
import com.mirovia.android.R
import com.mirovia.android.data.ChartType
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.models.dashboard.ChartValue
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.dashboard.customView.ChartFilterLayout
import com.mirovia.android.ui.dashboard.customView.ChartLayout
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import java.util.Calendar
import org.koin.android.ext.android.inject

class ChartSummaryFragment : Fragment() {

    /**
     * Koin supplies this repository; its charts are cleared before every request and again when
     * the view is destroyed.
     */
    private val chartViewModel: ChartRepository by inject()

    private lateinit var chartLayout: ChartLayout
    private lateinit var filterLayout: ChartFilterLayout
    private lateinit var totalIncomeView: AppCompatTextView
    private lateinit var totalExpenseView: AppCompatTextView
    private lateinit var differenceView: AppCompatTextView
    /**
     * The period being viewed. Month values taken from it are shifted by one because
     * Calendar.MONTH counts from 0, so March is passed as 3.
     */
    private lateinit var filterDate: Calendar

    /**
     * The callback only draws when data is non-null and no error came back; otherwise the loading
     * state and 0.00 totals stay as set here.
     */
    private fun loadChart(chartType: ChartType, month: Int?, year: Int?) {
        chartLayout.showLoading()
        totalIncomeView.text = SecureHelper.formatAmountTwoDecimals(0.0)
        totalExpenseView.text = SecureHelper.formatAmountTwoDecimals(0.0)
        differenceView.text = SecureHelper.formatAmountTwoDecimals(0.0)
        chartViewModel.clearCharts()
        chartViewModel.refreshChart(chartType, month, year, object: ResultCallback<ChartModel> {
            override fun onResult(data: ChartModel?, error: FlowException?) {
                if (data != null && error == null){
                    // Totals include VAT, e.g. income 100 plus VAT 20 gives 120.
                    val totalIncome = data.totalIncome + data.vatIncome
                    val totalExpense = data.totalExpense + data.vatExpense
                    val yIncomeValue = mutableListOf<BarEntry>()
                    val yExpenseValue = mutableListOf<BarEntry>()
                    val xLabelValue = mutableListOf<String>()
                    // The x position, shared by the income and expense entries, so each ChartValue
                    // gives one income bar and one expense bar at the same index.
                    var i = 0f
                    // The date label follows the filter's current selection, not the chartType
                    // argument of this load.
                    val chartSelected = currentChartType()
                    val dateLabel = chartViewModel.formatChartDate(chartSelected, filterDate)
                    // If charts is null both data sets stay empty, but the totals below are still
                    // shown.
                    data.charts?.let {
                        for (chart: ChartValue in it) {
                            yIncomeValue.add(BarEntry(i, chart.value1.toFloat()))
                            yExpenseValue.add(BarEntry(i, chart.value2.toFloat()))
                            // 30-day labels with three parts keep only their first two parts
                            if (chartType == ChartType.Day30 && chart.label.split(" ").size == 3) {
                                xLabelValue.add(chart.label.split(" ")[0] + " " + chart.label.split(" ")[1])
                            } else {
                                xLabelValue.add(chart.label)
                            }
                            i++
                        }
                    }
                    /**
                     * INCOME COLOR
                     */
                    val incomeCollectedDataSet = BarDataSet(yIncomeValue, "")
                    incomeCollectedDataSet.setDrawValues(false)
                    // The callback runs after the request, when the fragment may have no context.
                    // The gradient is set only while the context exists and its activity is alive;
                    // otherwise the data set keeps its default color.
                    val ctx = this@ChartSummaryFragment.context
                    if (ctx != null && isActivityAlive(ctx)) {
                        incomeCollectedDataSet.setGradientColor(
                            ContextCompat.getColor(ctx, R.color.dashboard_bar_chart_income_collected_start),
                            ContextCompat.getColor(ctx, R.color.dashboard_bar_chart_income_collected_end)
                        )
                    }
                    /**
                     * EXPENSE COLOR
                     */
                    val expenseUnCollectedDateSet = BarDataSet(yExpenseValue, "")
                    expenseUnCollectedDateSet.setDrawValues(false)
                    if (ctx != null && isActivityAlive(ctx)) {
                        expenseUnCollectedDateSet.setGradientColor(
                            ContextCompat.getColor(ctx, R.color.dashboard_bar_chart_expense_collected_start),
                            ContextCompat.getColor(ctx, R.color.dashboard_bar_chart_expense_collected_end)
                        )
                    }
                    // Income first, then expense, so the two series always come in that order.
                    val newsData = listOf(incomeCollectedDataSet, expenseUnCollectedDateSet)
                    chartLayout.updateChart(newsData, xLabelValue, dateLabel)
                    // Set Total
                    totalIncomeView.text = SecureHelper.formatAmountTwoDecimals(totalIncome)
                    totalExpenseView.text = SecureHelper.formatAmountTwoDecimals(totalExpense)
                    // Difference is income minus expense, e.g. 120 - 80 = 40.
                    differenceView.text = SecureHelper.formatAmountTwoDecimals(totalIncome - totalExpense)
                }
            }
        })
    }

    /**
     * Falls back to Day365 when the filter has no selection.
     */
    private fun currentChartType(): ChartType {
        return if (filterLayout.hasSelection()) filterLayout.getSelectedItem().model.type else ChartType.Day365
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_chart_summary, container, false)
        filterLayout = rootView.findViewById(R.id.chartFilterLayout)
        chartLayout = rootView.findViewById(R.id.chartLayout)

        totalIncomeView = rootView.findViewById(R.id.viewTotalIncome)
        totalExpenseView = rootView.findViewById(R.id.viewTotalExpense)
        differenceView = rootView.findViewById(R.id.viewDifference)

        filterLayout.populateFilters("summary")
        // Selects the type currentChartType returns, which is Day365 unless the filter already has
        // a selection.
        filterLayout.setSelected(currentChartType())
        // A filter click resets the period to today, shows or hides navigation for the new type
        // and loads it. The listener returns true.
        filterLayout.setItemClickListener { _, _, model, _ ->
            filterDate = Calendar.getInstance()
            updateChartByChartSelected(model.model.type)
            loadChart(model.model.type, filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
            true
        }

        // Back moves one year for Year, with a null month, or one month for Day30. Other types do
        // nothing, and their navigation is hidden.
        chartLayout.setBackBtnListener {
            when (currentChartType()) {
                ChartType.Year -> {
                    filterDate.add(Calendar.YEAR, -1)
                    reloadChart(null, filterDate.get(Calendar.YEAR))
                }
                ChartType.Day30 -> {
                    filterDate.add(Calendar.MONTH, -1)
                    reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
                }
                else -> {
                    // Do Nothing
                }
            }
        }

        // Unlike back, next for Year also passes the month from filterDate.
        chartLayout.setNextBtnListener {
            when (currentChartType()) {
                ChartType.Year -> {
                    filterDate.add(Calendar.YEAR, 1)
                    reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
                }
                ChartType.Day30 -> {
                    filterDate.add(Calendar.MONTH, 1)
                    reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
                }
                else -> {
                    // Do Nothing
                }
            }
        }

        return rootView
    }

    /**
     * Clears the repository's charts together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        chartViewModel.clearCharts()
    }

    /**
     * Navigation buttons show only for Day30 and Year, the two types the back and next listeners
     * step through.
     */
    private fun updateChartByChartSelected(chartType: ChartType?) {
        when (chartType) {
            ChartType.Day30, ChartType.Year -> chartLayout.setNavigationVisible(true)
            else -> chartLayout.setNavigationVisible(false)
        }
    }

    /**
     * Public reload for the current filter selection; it zeroes the totals and shows loading,
     * which loadChart then does again.
     */
    fun reloadChart(pMonth: Int?, pYear: Int?){
        chartLayout.showLoading()
        totalIncomeView.text = SecureHelper.formatAmountTwoDecimals(0.0)
        totalExpenseView.text = SecureHelper.formatAmountTwoDecimals(0.0)
        differenceView.text = SecureHelper.formatAmountTwoDecimals(0.0)
        loadChart(currentChartType(), pMonth, pYear)

    }

    /**
     * Every resume resets the period to the current date, so a period reached with back or next is
     * not kept after the fragment pauses and resumes.
     */
    override fun onResume() {
        super.onResume()
        filterDate = Calendar.getInstance()
        updateChartByChartSelected(currentChartType())
        reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
    }

}
