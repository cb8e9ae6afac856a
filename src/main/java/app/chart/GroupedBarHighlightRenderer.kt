/*
 * Highlights grouped bars: with several data sets, the tapped bar's partner at the same list
 * position in the other set is highlighted too. Each bar gets a highlight rect. The tapped
 * highlight's recorded draw position is then moved to the pair's midpoint at the taller bar's
 * height, which is where BarMarkerView anchors itself.
 */
package app.chart

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class GroupedBarHighlightRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData
        var yAxis = 0f
        var xAxis = 0f

        // With several data sets, also highlight the bar at the same index in the other set
        val highlights = if (barData.dataSetCount > 1) {
            // Only indices[0] is paired, and only sets 0 and 1 are used. An empty array throws,
            // and the set must be a BarDataSet for the cast.
            val e1 = barData.getDataSetByIndex(indices[0].dataSetIndex)
                .getEntryForXValue(indices[0].x, indices[0].y)
            val index = (barData.getDataSetByIndex(indices[0].dataSetIndex) as BarDataSet).values.indexOf(e1)

            indices.toMutableList().apply {
                if (indices[0].dataSetIndex == 0) {
                    val e2 = barData.getDataSetByIndex(1).getEntryForIndex(index)
                    add(Highlight( e2.x, e2.y, 1))
                    // Signed half gap toward the partner: e1.x 2.0 and e2.x 2.4 give 0.2, and
                    // tapping set 1 at 2.4 with partner 2.0 gives -0.2. yAxis is the taller value.
                    xAxis = (e2.x - e1.x) / 2
                    yAxis = if (e1.y > e2.y) e1.y else e2.y
                } else {
                    val e2 = barData.getDataSetByIndex(0).getEntryForIndex(index)
                    add(Highlight( e2.x, e2.y, 0))
                    xAxis = ((e1.x - e2.x) / 2)*-1
                    yAxis = if (e1.y > e2.y) e1.y else e2.y
                }
            }.toTypedArray()

        } else {
            indices
        }

        for (high in highlights) {
            val set: IBarDataSet? = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha
            var minValue: Float
            var maxValue: Float
            // Stacked entries highlight the whole stack or only the touched segment; plain bars
            // span from y to 0.
            if (high.stackIndex >= 0 && e.isStacked) {

                if (mChart.isHighlightFullBarEnabled) {
                    minValue = e.positiveSum
                    maxValue = -e.negativeSum
                } else {
                    val range = e.ranges[high.stackIndex]
                    minValue = range.from
                    maxValue = range.to
                }
            } else {
                minValue = e.y
                maxValue = 0.0f
            }
            prepareBarHighlight(
                e.x,
                minValue,
                maxValue,
                barData!!.barWidth / 2f,
                trans
            )
            setHighlightDrawPos(high, mBarRect)
            c.drawRect(mBarRect, mHighlightPaint)
            // With a pair, the rect is rebuilt at e.x + xAxis and topped at yAxis, but only
            // recorded, not drawn. For the tapped highlight this lands midway between the bars, so
            // its drawX and drawY point there.
            if (highlights.size > 1) {
                prepareBarHighlight(e.x + xAxis, yAxis,
                        maxValue,
                        barData.barWidth / 2f,
                        trans)
                setHighlightDrawPos(high, mBarRect)
            }
        }
    }


}
