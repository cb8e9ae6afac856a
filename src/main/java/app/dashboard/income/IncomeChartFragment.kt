/*
 * Shows an income bar chart. A filter list picks the period, and back and next buttons move the
 * date. onResume and each filter pick reset the shared filterDate to now, set button visibility
 * for the chart type, and then load data. The back and next buttons shift filterDate by a year or
 * a month and reload. loadChartData asks ChartRepository for a ChartModel, and its callback turns
 * each chart point into a two-part stacked bar, then fills the chart layout and the summary
 * totals.
 */
package app.dashboard.income

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.ChartType
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.dashboard.ChartModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.dashboard.customView.ChartFilterLayout
import com.mirovia.android.ui.dashboard.customView.ChartLayout
import com.mirovia.android.ui.dashboard.customView.ChartSummaryLayout
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.model.GradientColor
import app.document.list.ChartFilterItem
import app.common.isActivityAlive
import app.handler.ChartRepository
import app.handler.ProfileProvider
import com.mikepenz.fastadapter.IAdapter
import org.koin.android.ext.android.inject
import java.util.Calendar

class IncomeChartFragment : Fragment() {

    private lateinit var titleView: AppCompatTextView
    private lateinit var filterLayout: ChartFilterLayout
    private lateinit var chartLayout: ChartLayout
    private lateinit var summaryLayout: ChartSummaryLayout
    private val chartViewModel: ChartRepository by inject()
    private val featureService: ProfileProvider by inject()
    /**
     * Period the chart is anchored to. It is set only in onResume and onFilterSelected, so the
     * back and next handlers and the load callback depend on one of those having run first.
     */
    private lateinit var filterDate: Calendar

    private fun clearLayouts() {
        chartLayout.showLoading()
        summaryLayout.reset()
    }

    /**
     * Falls back to Day365 when no filter item is selected.
     */
    private fun getSelectedChartType(): ChartType = when {
        filterLayout.hasSelection() -> filterLayout.getSelectedItem().model.type
        else -> ChartType.Day365
    }

    private fun onFilterSelected(view: View?, item: IAdapter<ChartFilterItem>, filterItem: ChartFilterItem, position: Int): Boolean {
        // Each pick restarts from the current date, so a period moved with back or next is not
        // kept across filter changes.
        filterDate = Calendar.getInstance()
        applyChartType(filterItem.model.type)
        // Calendar.MONTH counts from zero, so adding one sends months as 1 to 12; month 0 is sent
        // as 1.
        loadChartData(filterItem.model.type, filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
        return true
    }

    private fun onBackClicked(view: View) {
        when (getSelectedChartType()) {
            ChartType.Year -> {
                filterDate.add(Calendar.YEAR, -1)
                reloadChart(null, filterDate.get(Calendar.YEAR))
            }
            ChartType.Day30 -> {
                // Calendar.add carries into the year: stepping back from month 0 lands on month 11
                // of the previous year.
                filterDate.add(Calendar.MONTH, -1)
                reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
            }
            else -> Unit
        }
    }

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
            else -> Unit
        }
    }

    /**
     * Load chart data from ChartRepository and update UI.
     */
    private fun loadChartData(chartType: ChartType, month: Int?, year: Int?) {
        clearLayouts()
        chartViewModel.clearCharts()
        chartViewModel.loadChart(chartType, month, year, object : ResultCallback<ChartModel> {
            override fun onResult(result: ChartModel?, error: FlowException?) {
                // The result is used only when it is present, no error came back and the fragment
                // is still attached; requireContext and getString below would throw on a detached
                // fragment.
                if (result != null && error == null && isAdded) {
                    val labels = ArrayList<String>()
                    // X position of each bar, counting 0, 1, 2 in the order the charts arrive.
                    var id = 0F
                    val dataEntries = ArrayList<BarEntry>()
                    // The heading is formatted from the filter's current selection and filterDate
                    // at callback time, not from the chartType argument.
                    val chartLabel = chartViewModel.formatChartDate(getSelectedChartType(), filterDate)
                    result.charts?.forEach { chart ->
                        // Stacked bar: collected amount, then the rest up to the total
                        dataEntries.add(BarEntry(id, floatArrayOf(chart.value2.toFloat(), chart.value1.toFloat() - chart.value2.toFloat())))
                        if (chartType == ChartType.Day30) {
                            // For Day30, a label of exactly three space-separated parts keeps its
                            // first two, so "A B C" shows as "A B"; any other label passes through
                            // unchanged.
                            labels.add(if (chart.label.split(" ").size == 3) "${chart.label.split(" ")[0]} ${chart.label.split(" ")[1]}" else chart.label)
                        } else {
                            labels.add(chart.label)
                        }
                        id++
                    }
                    val incomeDataSet = BarDataSet(dataEntries, "")
                    incomeDataSet.setDrawValues(false)
                    // Colors are read only while the hosting activity is alive; otherwise the data
                    // set keeps the library's default colors.
                    if (isActivityAlive(requireContext())) {
                        val startColor = ContextCompat.getColor(requireContext(), R.color.dashboard_bar_chart_income_collected_start)
                        val endColor = ContextCompat.getColor(requireContext(), R.color.dashboard_bar_chart_income_collected_end)
                        val chartShadowColor = ContextCompat.getColor(requireContext(), R.color.chart_bar_shadow)
                        // The data set cycles these colors across stack segments, so the collected
                        // part gets the start-to-end gradient and the remainder the flat shadow
                        // color.
                        incomeDataSet.gradientColors = arrayListOf(
                            GradientColor(startColor, endColor),
                            GradientColor(chartShadowColor, chartShadowColor)
                        )
                    }
                    chartLayout.updateChart(arrayListOf(incomeDataSet), labels, chartLabel)
                    // Update summary values
                    summaryLayout.setValues(result.collectedPaid, result.totalIncome)
                    summaryLayout.setTotalLabel(getString(R.string.dashboard_summary_total))
                }
            }
        })
    }

    private fun applyChartType(chartType: ChartType) {
        when (chartType) {
            // Back and next buttons appear only for Year and Day30, the two types the navigation
            // handlers shift.
            ChartType.Year -> chartLayout.setNavigationVisible(true)
            ChartType.Day30 -> chartLayout.setNavigationVisible(true)
            else -> chartLayout.setNavigationVisible(false)
        }
    }

    /**
     * Public entry point that reloads with whatever chart type the filter currently shows.
     */
    fun reloadChart(month: Int?, year: Int?) {
        clearLayouts()
        loadChartData(getSelectedChartType(), month, year)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_chart_income, container, false)
        titleView = v.findViewById(R.id.textViewTitle)
        filterLayout = v.findViewById(R.id.chartFilterLayout)
        chartLayout = v.findViewById(R.id.chartLayout)
        summaryLayout = v.findViewById(R.id.chartSummaryLayout)

        // The title is shown only when purchase orders can't be viewed, where the dashboard has no
        // tab strip to name this chart. Otherwise it keeps the visibility set in the layout.
        if (!featureService.getSettings().createChecker(DocumentType.PurchaseOrder).canPrint()) titleView.visibility = View.VISIBLE

        // Filters are built from the income set, then the current type is marked; with nothing
        // selected yet that type is Day365.
        filterLayout.populateFilters("income")
        filterLayout.setSelected(getSelectedChartType())
        filterLayout.setItemClickListener { view: View?, adapterItem: IAdapter<ChartFilterItem>, filterItem: ChartFilterItem, i: Int ->
            onFilterSelected(view, adapterItem, filterItem, i)
        }
        chartLayout.setBackBtnListener { onBackClicked(it) }
        chartLayout.setNextBtnListener { onNextClicked(it) }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the repository's chart data together with the view.
        chartViewModel.clearCharts()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the chart restarts at the current date with the
        // selected type.
        filterDate = Calendar.getInstance()
        applyChartType(getSelectedChartType())
        reloadChart(filterDate.get(Calendar.MONTH) + 1, filterDate.get(Calendar.YEAR))
    }
}
