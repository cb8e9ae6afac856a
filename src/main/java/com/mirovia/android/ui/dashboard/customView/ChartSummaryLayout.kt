/*
 * Draws one horizontal bar showing a collected amount against a total, along with both amounts as
 * formatted text and their labels. The constructor binds the views, configures the chart, and then
 * reads the styleable colours and the collected label text. setValues draws the bar with the total
 * as the axis maximum and writes both amounts. reset clears the bar and writes zero amounts. The
 * gradient colours read from attributes are only used when setBarValues builds a new data set.
 */
package com.mirovia.android.ui.dashboard.customView

import app.chart.RoundedHorizontalBarRenderer

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.mirovia.android.R
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import androidx.core.content.ContextCompat

import app.common.SecureHelper.formatAmountTwoDecimals

class ChartSummaryLayout  : ConstraintLayout {
    /**
     * Both gradient colours stay 0 if the view is created without attributes.
     */
    private var gradientStartColor = 0
    private var gradientEndColor = 0

    private val barChart: HorizontalBarChart
    private val collectedIcon : AppCompatImageView
    private val collectedLabel : AppCompatTextView
    private val collectedValue : AppCompatTextView
    private val totalValue : AppCompatTextView
    private val totalLabel : AppCompatTextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.customview_chart_summary, this, true)

        barChart = findViewById(R.id.barChart)
        collectedIcon = findViewById(R.id.appCompatImageViewCollected)
        collectedLabel = findViewById(R.id.appCompatTextViewCollectedLabel)
        collectedValue = findViewById(R.id.appCompatTextViewCollected)
        totalValue = findViewById(R.id.appCompatTextViewTotal)
        totalLabel = findViewById(R.id.appCompatTextView8)
        // configureChart uses no attribute values, so it can run before applyAttributes.
        configureChart()
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.ChartSummaryLayout, 0, 0)
            try {
                // Index 3 of the ChartSummaryLayout styleable tints the icon and colours both
                // collected texts. The chart_pink colour is the fallback.
                setColorCollected(attrs.getColor(
                    3,
                    ContextCompat.getColor(
                        context,
                        R.color.chart_pink
                    )
                ))
                // Falls back to the collected string resource when the attribute is not set.
                val l = attrs.getString(R.styleable.ChartSummaryLayout_strCollected) ?: resources.getString(R.string.collected)
                collectedLabel.text = l
                // The gradient start is read from index 1 and the end from index 0, so the
                // styleable order must match.
                gradientStartColor = attrs.getColor(
                    1,
                    ContextCompat.getColor(
                        context,
                        R.color.chart_pink
                    )
                )
                gradientEndColor = attrs.getColor(
                    0,
                    ContextCompat.getColor(
                        context,
                        R.color.chart_pink
                    )
                )
            } finally {
                attrs.recycle()
            }
        }
    }

    /**
     * A single entry at x = 0 carries the collected amount. Because the axis runs from 0 to total,
     * collected 250 against total 1000 fills a quarter of the bar's length.
     */
    private fun setBarValues(collected: Float, total : Float){
        // Zero viewport offsets let the bar fill the whole view.
        barChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        barChart.animateY(1000)

        val values = ArrayList<BarEntry>()
        values.add(BarEntry(0f, collected))

        val barDataSet = BarDataSet(values, "")
        barDataSet.setDrawValues(false)
        barDataSet.isHighlightEnabled = false
        barDataSet.setGradientColor(gradientStartColor, gradientEndColor)
        // Bar shadows are turned on in configureChart, so this colour fills the part of the track
        // the bar does not reach.
        barDataSet.barShadowColor = ContextCompat.getColor(context, R.color.chart_bar_shadow)

        val data = BarData(barDataSet)
        barChart.data = data
        // Set after the data, so the scale follows the current total on every call.
        barChart.axisLeft.axisMaximum = total
        barChart.invalidate()
    }

    private fun configureChart() {
        barChart.setNoDataText("")
        barChart.description.isEnabled = false
        barChart.legend.isEnabled = false
        barChart.setDrawValueAboveBar(false)
        barChart.setDrawBarShadow(true)
        barChart.setPinchZoom(false)
        barChart.setTouchEnabled(true)
        barChart.isDoubleTapToZoomEnabled = false
        barChart.setScaleEnabled(false)
        barChart.renderer = RoundedHorizontalBarRenderer(barChart, barChart.animator, barChart.viewPortHandler, 5f)
        barChart.xAxis.isEnabled = false
        val axisLeft = barChart.axisLeft
        axisLeft.isEnabled = false
        axisLeft.axisMinimum = 0f
        barChart.axisRight.isEnabled = false
    }

    private fun setColorCollected(color: Int){
        // API 21 and later set the tint on the view directly. Older versions go through
        // ViewCompat.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            collectedIcon.backgroundTintList = ColorStateList.valueOf(color)
        } else {
            ViewCompat.setBackgroundTintList(collectedIcon, ColorStateList.valueOf(color))
        }
        collectedLabel.setTextColor(color)
        collectedValue.setTextColor(color)
    }

    fun reset() {
        // Clears the values only when the chart has data. The bar is redrawn on the next setValues
        // call.
        if(!barChart.isEmpty()) {
            barChart.clearValues()
        }
        // Zero goes through the same formatter as real amounts, so the empty state matches the
        // usual number format.
        collectedValue.text = formatAmountTwoDecimals(0.0)
        totalValue.text = formatAmountTwoDecimals(0.0)
    }

    fun setTotalLabel(text : String){
        totalLabel.text = text
    }

    /**
     * The chart gets Float values, while the text is formatted from the full Double amounts.
     */
    fun setValues(collected: Double, total : Double){
        setBarValues(collected.toFloat(), total.toFloat())
        collectedValue.text = formatAmountTwoDecimals(collected)
        totalValue.text = formatAmountTwoDecimals(total)
    }
}
