/*
 * Shows a popup over a tapped bar with the bar's axis label and two grouped-number values, each
 * beside a swatch tinted with one of two constructor colors. On each highlight, refreshContent
 * fills the texts from the entry, tints the swatches, then picks one of six backgrounds and a
 * pixel offset from where the highlight was drawn relative to the content area and the marker's
 * own size. The offset fields are the state shared between positioning and getOffset, which the
 * chart reads when it draws the marker.
 */
package app.chart

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.mirovia.android.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.DecimalFormat

/**
 * Built only in code, so it lacks the XML constructors the lint check expects; chart is read on
 * every refresh for its x-axis formatter, data sets and viewport.
 */
@SuppressLint("ViewConstructor")
class BarMarkerView(context: Context, private val chart: BarChart,
                    @ColorInt private val collectedColor: Int,
                    @ColorInt private val totalColor: Int
) : MarkerView(context, R.layout.custom_marker_view) {
    /**
     * Both offsets are zero until the first positionMarker call and are rewritten on every
     * refresh.
     */
    private var offsetY: Float = 0f
    private var offsetX: Float = 0f
    private val layoutRoot: ConstraintLayout = findViewById(R.id.layoutRoot)
    private val layoutContent:ConstraintLayout = findViewById(R.id.layoutContent)
    private val labelTextView: AppCompatTextView = findViewById(R.id.labelTextView)
    private val collectedImageView: AppCompatImageView = findViewById(R.id.appCompatImageViewCollected)
    private val collectedTextView: AppCompatTextView = findViewById(R.id.appCompatTextViewCollected)
    private val totalImageView: AppCompatImageView = findViewById(R.id.appCompatImageViewTotal)
    private val totalTextView: AppCompatTextView = findViewById(R.id.appCompatTextViewTotal)
    private val guidelineTop: Guideline = findViewById(R.id.guidelineTop)
    private val guidelineBottom: Guideline = findViewById(R.id.guidelineBottom)

    /**
     * positionMarker picks one of these backgrounds. The rotate variants are used when the marker
     * opens below the point and the others when it opens above. The left and right variants are
     * used near those edges of the content area.
     */
    internal var drawable_rotate: Drawable? = ContextCompat.getDrawable(context, R.drawable.marker_rotate)
    internal var drawable_default: Drawable? = ContextCompat.getDrawable(context, R.drawable.marker_default)
    internal var drawable_left: Drawable? = ContextCompat.getDrawable(context, R.drawable.marker_left)
    internal var drawable_right: Drawable? = ContextCompat.getDrawable(context, R.drawable.marker_right)
    internal var drawable_rotate_left: Drawable? = ContextCompat.getDrawable(context, R.drawable.marker_rotate_left)
    internal var drawable_rotate_right: Drawable? = ContextCompat.getDrawable(context, R.drawable.marker_rotate_right)

    /**
     * The collected swatch and text always take collectedColor, and the total swatch takes
     * totalColor. The total text takes totalColor unless it equals the first fixed parsed color,
     * in which case it uses the second fixed color.
     */
    private fun setBarColors(@ColorInt collectedColor: Int, @ColorInt totalColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            collectedImageView.backgroundTintList = ColorStateList.valueOf(collectedColor)
            collectedTextView.setTextColor(collectedColor)
            totalImageView.backgroundTintList = ColorStateList.valueOf(totalColor)
        } else {
            ViewCompat.setBackgroundTintList(collectedImageView, ColorStateList.valueOf(collectedColor))
            collectedTextView.setTextColor(collectedColor)
            ViewCompat.setBackgroundTintList(totalImageView, ColorStateList.valueOf(totalColor))
        }
        if (Color.parseColor("#dadbdd") == totalColor) {
            totalTextView.setTextColor(Color.parseColor("#000000"))
        } else {
            totalTextView.setTextColor(totalColor)
        }
    }

    /**
     * Values are formatted with grouping and no fraction, so 1234567.6 shows as 1,234,568 with the
     * locale's separator. Both branches cast the x-axis formatter to IndexAxisValueFormatter and
     * index its labels, so another formatter type or too few labels throws. If the entry is
     * neither stacked nor in a chart with several sets, the texts keep their previous values.
     */
    private fun updateContent(chart: BarChart, e: BarEntry) {
        val tf = DecimalFormat("#,###,###,###")
        when {
            e.isStacked -> {
                val index = e.x.toInt()
                val formatter: IndexAxisValueFormatter = chart.xAxis.valueFormatter as IndexAxisValueFormatter
                labelTextView.text = formatter.values[index]
                collectedTextView.text = tf.format(e.yVals[0])
                totalTextView.text = tf.format(e.y)
            }
            chart.barData.dataSetCount > 1 -> {
                var index = 0
                for (set in chart.barData.dataSets) {
                    val entryIndex = set.getEntryIndex(e)
                    if (entryIndex > 0) {
                        index = entryIndex
                    }
                }
                var value1 = 0f
                var value2 = 0f
                // Each set's entry at the same position is read, and the one that is not e decides
                // the pair by set order. With two sets, value1 ends as set 1's y and value2 as set
                // 0's y. For example, tapping set 0's bar of 40 beside set 1's 55 shows collected
                // 55 and total 40.
                chart.barData.dataSets.forEachIndexed { i, it ->
                    val ee = it.getEntryForIndex(index)
                    if (ee != e) {
                        if (i > 0) {
                            value1 = ee.y
                            value2 = e.y
                        } else {
                            value1 = e.y
                            value2 = ee.y
                        }
                    }
                }
                val formatter: IndexAxisValueFormatter = chart.xAxis.valueFormatter as IndexAxisValueFormatter
                labelTextView.text = formatter.values[index]
                collectedTextView.text = tf.format(value1)
                totalTextView.text = tf.format(value2)
            }
        }

    }

    /**
     * The chart is cast to BarChart, and w and h come from layoutRoot's last layout. If the point
     * is closer to the view top than the marker is tall, the marker opens downward with a 10 px
     * lift. Otherwise it is raised by h minus 10 dp, so its bottom sits 10 dp below the point.
     */
    private fun positionMarker(chart: BarDataProvider, highlight: Highlight) {
        val viewport: ViewPortHandler = (chart as BarChart).viewPortHandler
        val w: Float = layoutRoot.width.toFloat()
        val h: Float = layoutRoot.height.toFloat()
        val layoutParams = layoutContent.layoutParams as ConstraintLayout.LayoutParams
        if (highlight.drawY < h) {
            offsetY = -10f
            layoutParams.topToTop = guidelineTop.id
            layoutParams.bottomToBottom = 0

            when {
                // For a 220 px marker: within 110 px of the content's left edge, the offset is -20
                // (w/11) and the marker extends right. If drawX + 73.3 passes the right edge, it
                // is -191.5 and the marker extends left. Otherwise -110 centers it. The left test
                // wins when both tests hold.
                highlight.drawX - viewport.contentLeft() < w / 2 -> {
                    offsetX = w / 11 * -1
                    layoutRoot.background = drawable_rotate_left
                }
                highlight.drawX + w / 3 > viewport.contentRight() -> {
                    offsetX = (w - 28.5f) * -1
                    layoutRoot.background = drawable_rotate_right
                }
                else -> {
                    offsetX = w / 2 * -1
                    layoutRoot.background = drawable_rotate
                }
            }
        } else {
            offsetY = (h - Utils.convertDpToPixel(10f)) * -1
            layoutParams.topToTop = 0
            layoutParams.bottomToBottom = guidelineBottom.id
            when {
                highlight.drawX - viewport.contentLeft() < w / 2 -> {
                    offsetX = w / 11 * -1
                    layoutRoot.background = drawable_left
                }
                highlight.drawX + w / 3 > viewport.contentRight() -> {
                    offsetX = (w - 28.5f) * -1
                    layoutRoot.background = drawable_right
                }
                else -> {
                    offsetX = w / 2 * -1
                    layoutRoot.background = drawable_default
                }
            }
        }
        layoutContent.requestLayout()
    }

    /**
     * The chart adds this to the highlight's draw position to place the marker's top-left corner.
     */
    override fun getOffset(): MPPointF {
        return MPPointF(offsetX, offsetY)
    }

    /**
     * The order is content, colors, positioning, then super. Casting e to BarEntry throws for
     * non-bar entries.
     */
    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {
        updateContent(chart, e as BarEntry)
        setBarColors(collectedColor, totalColor)
        positionMarker(chart, highlight)
        super.refreshContent(e, highlight)
    }
}
