/*
 * Draws a horizontal bar data set with rounded corners in place of the parent's per-set drawing.
 * Optional shadows spanning the full content width come first. The bar buffer then turns entries
 * into pixel rectangles of four floats each, which are filled with a flat color, a per-bar color
 * or a gradient, and optionally outlined. On API 21 and up, bars, shadows and borders use
 * cornerRadius; below that they are square.
 */
package app.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * cornerRadius goes straight to the canvas as both radii, so it is in pixels, not dp. barRect is
 * reused for every shadow.
 */
class RoundedHorizontalBarRenderer(chart: BarDataProvider,
                                   animator: ChartAnimator,
                                   viewPortHandler: ViewPortHandler,
                                   private val cornerRadius: Float) : HorizontalBarChartRenderer(chart, animator, viewPortHandler) {
    private val barRect: RectF = RectF()
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans: Transformer = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX: Float = mAnimator.phaseX
        val phaseY: Float = mAnimator.phaseY

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.color = dataSet.barShadowColor
            val barData: BarData = mChart.getBarData()
            val barWidth: Float = barData.getBarWidth()
            val barWidthHalf = barWidth / 2.0f

            var x: Float
            var i = 0
            // Only the entries revealed by the x animation phase get shadows: 10 entries at phaseX
            // 0.35 give ceil(3.5) = 4.
            val count = Math.min(Math.ceil((dataSet.entryCount * phaseX).toDouble())
                    .toInt(), dataSet.entryCount)
            while (i < count) {
                val e: BarEntry? = dataSet.getEntryForIndex(i)
                x = e!!.getX()
                // In a horizontal chart, an entry's x runs along the vertical axis, so x plus or
                // minus half the bar width becomes the shadow's top and bottom.
                barRect.top = x - barWidthHalf
                barRect.bottom = x + barWidthHalf
                trans.rectValueToPixel(barRect)
                // Shadows below the content area are skipped, and the loop stops at the first
                // shadow ending above it.
                if (!mViewPortHandler.isInBoundsTop(barRect.bottom)) break
                if (mViewPortHandler.isInBoundsBottom(barRect.top)) {

                    // As we are drawing the bars horizontal we need the full available space.
                    barRect.left = mViewPortHandler.contentLeft()
                    barRect.right = mViewPortHandler.contentRight()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        c.drawRoundRect(barRect, cornerRadius, cornerRadius, mShadowPaint)
                    } else {
                        c.drawRect(barRect, mShadowPaint)
                    }
                }
                i++
            }
        }

        // initialize the buffer
        val buffer: BarBuffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.getBarData().getBarWidth())
        // feed writes left, top, right and bottom for each entry, scaled by the animation phases,
        // and pointValuesToPixel converts them in place. Each bar is therefore four floats
        // starting at a multiple of 4, and j / 4 is its entry index.
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        val isSingleColor: Boolean = dataSet.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        var j = 0
        while (j < buffer.size()) {
            // j + 3 is the bar's bottom and j + 1 its top. The loop ends at the first bar lying
            // wholly above the content area and skips bars wholly below it.
            if (!mViewPortHandler.isInBoundsTop(buffer.buffer[j + 3])) break
            if (!mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 1])) {
                j += 4
                continue
            }
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is out of bounds, reuse colors.
                mRenderPaint.color = dataSet.getColor(j / 4)
            }
            // A single gradient runs diagonally from each bar's top-left corner to its
            // bottom-right corner. When per-bar gradient colors exist, the next block replaces it
            // with the pair at j / 4.
            if (dataSet.gradientColor != null) {
                val gradientColor = dataSet.gradientColor
                mRenderPaint.shader = LinearGradient(
                        buffer.buffer[j], buffer.buffer[j + 1],
                        buffer.buffer[j + 2], buffer.buffer[j + 3],
                        gradientColor.startColor,
                        gradientColor.endColor,
                        Shader.TileMode.MIRROR)
            }
            if (dataSet.gradientColors != null) {
                mRenderPaint.shader = LinearGradient(
                        buffer.buffer[j], buffer.buffer[j + 1],
                        buffer.buffer[j + 2], buffer.buffer[j + 3],
                        dataSet.getGradientColor(j / 4).startColor,
                        dataSet.getGradientColor(j / 4).endColor,
                        Shader.TileMode.MIRROR)
            }
            // The float-coordinate drawRoundRect overload exists from API 21, so older devices
            // fall back to square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                c.drawRoundRect(
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        buffer.buffer[j + 2],
                        buffer.buffer[j + 3],
                        cornerRadius, cornerRadius, mRenderPaint
                )
            } else {
                c.drawRect(
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        buffer.buffer[j + 2],
                        buffer.buffer[j + 3],
                        mRenderPaint
                )
            }
            // Outlines are drawn after the fill with the same corners, and only when the border
            // width is positive; the stroke width was converted from dp at the top.
            if (drawBorder) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    c.drawRoundRect(
                            buffer.buffer[j],
                            buffer.buffer[j + 1],
                            buffer.buffer[j + 2],
                            buffer.buffer[j + 3],
                            cornerRadius, cornerRadius, mBarBorderPaint
                    )
                } else {
                    c.drawRect(
                            buffer.buffer[j],
                            buffer.buffer[j + 1],
                            buffer.buffer[j + 2],
                            buffer.buffer[j + 3], mBarBorderPaint
                    )
                }
            }
            j += 4
        }
    }
}
