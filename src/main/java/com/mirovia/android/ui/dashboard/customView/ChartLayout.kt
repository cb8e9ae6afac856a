/*
 * Wraps a BarChart with back and next buttons, a description line, a progress bar and an
 * empty-state view. The constructor inflates the layout, binds the child views, and then reads the
 * styleable colours, and the chart is configured in that same step. Callers show the progress bar
 * with showLoading, then call updateChart. updateChart either plots the bar data or shows the
 * empty view, and in both cases it sets the description and hides the progress bar. Click
 * listeners attach to the inner image buttons, while setNavigationVisible toggles their
 * surrounding frames.
 */
package com.mirovia.android.ui.dashboard.customView

import app.chart.BarMarkerView
import app.chart.GroupedBarHighlightRenderer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.mirovia.android.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

import androidx.core.content.ContextCompat

class ChartLayout : ConstraintLayout {
    /**
     * Both colours stay 0 until applyAttributes reads them, and they are passed to the marker when
     * the chart is configured.
     */
    private var barColor = 0
    private var markerColor = 0
    private val backBtnFrame : FrameLayout
    private val backBtn : ImageView
    private val nextBtnFrame : FrameLayout
    private val nextBtn : ImageView
    private val descriptionView : AppCompatTextView
    private val chartView : BarChart
    private val progressView : ProgressBar
    private val emptyView : ConstraintLayout

    /**
     * attrs is non-null here, so applyAttributes always reaches configureChart from this
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.customview_chart, this, true)
        backBtnFrame = findViewById(R.id.frameLayoutBackBtn)
        backBtn = findViewById(R.id.backBtn)
        nextBtnFrame = findViewById(R.id.frameLayoutNextBtn)
        nextBtn = findViewById(R.id.nextBtn)
        descriptionView = findViewById(R.id.appCompatTextViewDescription)
        chartView = findViewById(R.id.view_chart)
        progressView = findViewById(R.id.progressBar)
        emptyView = findViewById(R.id.emptyView)
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(
        context: Context,
        attributeSet: AttributeSet?
    ) {
        if (attributeSet != null) {
            val attrs = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.ChartLayout,
                0,
                0
            )
            try {
                // Styleable entries are read by index, so these positions must match the order of
                // attributes in the ChartLayout styleable.
                barColor = attrs.getColor(0, ContextCompat.getColor(context, R.color.chart_pink))
                markerColor = attrs.getColor(1, ContextCompat.getColor(context, R.color.dashboard_bar_chart_marker_view_total))
                // Runs after both colours are read, because BarMarkerView receives them when it is
                // built.
                configureChart()
            } finally {
                // The TypedArray is recycled even if reading a colour or configuring the chart
                // throws.
                attrs.recycle()
            }
        }
    }

    private fun setChartData(
        barData: List<BarDataSet>,
        label: List<String>?
    ) {
        // label must not be null, because `!!` throws here. Its size sets how many groups the x
        // axis is sized for.
        val dataCount = label!!.size.toFloat()
        val data = BarData(barData)
        data.barWidth = 0.45f

        chartView.data = data

        val groupSpace: Float
        val barSpace: Float
        if (barData.size > 1) {
            barSpace = 0.35f
            groupSpace = 0f
            val groupSpaceWidth = 0.332f

            // With more than one data set, this width replaces the 0.45 set above. For two sets,
            // the group width is 2 × (0.332 + 0.35) + 0 = 1.364. With 12 labels, the axis maximum
            // becomes 16.368.
            chartView.barData.barWidth = groupSpaceWidth
            val xAxis = chartView.xAxis
            xAxis.setCenterAxisLabels(true)
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = 0 + chartView.barData.getGroupWidth(barSpace, groupSpace) * dataCount
            // Moves each set's bars side by side, starting at x = 0, so the centred labels fall in
            // the middle of each group.
            chartView.groupBars(0f, barSpace, groupSpace)
        } else {
            // For a single set, label centring and fixed axis bounds are turned off so settings
            // from an earlier grouped draw do not linger.
            val xAxis = chartView.xAxis
            xAxis.setCenterAxisLabels(false)
            xAxis.resetAxisMinimum()
            xAxis.resetAxisMaximum()
        }
        chartView.description.isEnabled = false
        // Maps each x index to the label at that position in the list.
        chartView.xAxis.valueFormatter = IndexAxisValueFormatter(label)
        chartView.animateY(1000)
        chartView.invalidate()
    }

    private fun configureChart() {
        chartView.setNoDataText("")
        chartView.setDrawGridBackground(false)
        chartView.setPinchZoom(true)
        chartView.setTouchEnabled(true)
        chartView.setDrawBarShadow(false)
        chartView.setDrawGridBackground(false)
        chartView.legend.isEnabled = false
        chartView.isDoubleTapToZoomEnabled = false
        chartView.setScaleYEnabled(false)
        chartView.setHighlightFullBarEnabled(true)
        chartView.setExtraBottomOffset(1.5f)
        // The marker and renderer are built once, using this chart's animator and viewport
        // handler.
        chartView.marker = BarMarkerView(context, chartView, barColor, markerColor)
        chartView.renderer = GroupedBarHighlightRenderer(chartView, chartView.animator, chartView.viewPortHandler)
        val xAxis: XAxis = chartView.xAxis
        xAxis.isGranularityEnabled = true
        xAxis.setDrawGridLines(false)
        // Rotated labels let up to 12 labels fit along the bottom axis.
        xAxis.labelRotationAngle = -45f
        xAxis.labelCount = 12
        xAxis.textColor = ContextCompat.getColor(context, R.color.chart_gray)
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        chartView.axisRight.isEnabled = false

        val axisLeft: YAxis = chartView.axisLeft
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.spaceBottom = 0f
        // Bars always grow from zero, and no padding is added below.
        axisLeft.axisMinimum = 0f
        axisLeft.textColor = ContextCompat.getColor(context, R.color.chart_gray)

        // grid lines
        axisLeft.setDrawGridLines(true)
        axisLeft.gridColor = ContextCompat.getColor(context, R.color.header_background)
        axisLeft.gridLineWidth = 1f

        // border line at 0
        axisLeft.setDrawZeroLine(true)
        axisLeft.zeroLineColor = ContextCompat.getColor(
            context,
            R.color.dashboard_bar_chart_axis_left_zero_line
        )
        axisLeft.zeroLineWidth = 1f
    }

    /**
     * Clears the old data so nothing stale is drawn. INVISIBLE keeps the chart's layout space
     * while the progress bar shows.
     */
    fun showLoading(){
        if(!chartView.isEmpty) {
            chartView.clear()
        }
        chartView.visibility = View.INVISIBLE
        emptyView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
    }

    fun setBackBtnListener(listener: View.OnClickListener){
        backBtn.setOnClickListener(listener)
    }

    fun setNextBtnListener(listener: View.OnClickListener){
        nextBtn.setOnClickListener(listener)
    }

    fun updateChart(
        barDataSet: List<BarDataSet>,
        xLabel: List<String>,
        description : String
    ) {
        // reset zoom before showing new data
        chartView.resetZoom()
        // True only if at least one entry in any set has a non-zero y. An empty list, or one with
        // all-zero values, shows the empty view instead.
        val dataExist = barDataSet.any { dataSet -> dataSet.values.any { it.y != 0f } }
        when(dataExist){
            false -> {
                chartView.visibility = View.INVISIBLE
                emptyView.visibility = View.VISIBLE
            }
            else -> {
                // A placeholder set with one zero entry is drawn first. That call takes the
                // single-set branch, which clears any grouped axis bounds and label centring
                // before the real data is applied.
                val entryTotal = BarEntry(0f, 0f)
                val totalBarDataSet = BarDataSet(mutableListOf(entryTotal), "")
                setChartData(mutableListOf(totalBarDataSet), xLabel)
                setChartData(barDataSet, xLabel)
                chartView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
        }

        // These two steps run in both branches, so the progress bar from showLoading is always
        // hidden.
        descriptionView.text = description
        progressView.visibility = View.GONE
    }

    /**
     * INVISIBLE rather than GONE keeps the frames' space, so the chart does not shift when
     * navigation is hidden.
     */
    fun setNavigationVisible(visible : Boolean){
        when(visible){
            true -> {
                backBtnFrame.visibility = View.VISIBLE
                nextBtnFrame.visibility = View.VISIBLE
            }
            false -> {
                backBtnFrame.visibility = View.INVISIBLE
                nextBtnFrame.visibility = View.INVISIBLE
            }
        }
    }
}
