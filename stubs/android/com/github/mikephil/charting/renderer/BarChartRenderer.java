// Stand-in for MPAndroidChart's BarChartRenderer (library not served here): only the members this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the bars of a vertical bar chart and the highlight over a selected bar. */
public class BarChartRenderer {

    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected BarBuffer[] mBarBuffers;
    protected RectF mBarRect = new RectF();
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;
    protected Paint mShadowPaint;
    protected Paint mBarBorderPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /** One buffer per data set of the chart's current data. */
    public void initBuffers() {
        BarData data = mChart.getBarData();
        int count = data == null ? 0 : data.getDataSetCount();
        mBarBuffers = new BarBuffer[count];
        for (int i = 0; i < count; i++) {
            // Sized for one rectangle per entry; the library multiplies by the stack size for
            // stacked sets, so each segment gets its own rectangle.
            mBarBuffers[i] = newBuffer(data.getDataSetByIndex(i).getEntryCount() * 4);
        }
    }

    BarBuffer newBuffer(int size) {
        return new BarBuffer(size);
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        if (mBarBuffers == null || mBarBuffers.length != data.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        boolean drawBorder = dataSet.getBarBorderWidth() > 0f;
        mShadowPaint.setColor(dataSet.getBarShadowColor());

        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        // Draws every rectangle, while the library skips bars that lie outside the content area to
        // the left or right.
        for (int j = 0; j < buffer.size(); j += 4) {
            mBarRect.set(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            if (mChart.isDrawBarShadowEnabled()) {
                c.drawRect(shadowRect(mBarRect), mShadowPaint);
            }
            int bar = j / 4;
            mRenderPaint.setColor(dataSet.getColor(bar));
            GradientColor gradient = dataSet.getGradientColors() != null
                    ? dataSet.getGradientColor(bar) : dataSet.getGradientColor();
            mRenderPaint.setShader(gradient == null ? null : new LinearGradient(
                    mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom,
                    gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.MIRROR));
            c.drawRect(mBarRect, mRenderPaint);
            if (drawBorder) {
                c.drawRect(mBarRect, mBarBorderPaint);
            }
        }
    }

    /** The shadow behind a bar: the bar's width over the full content height. */
    RectF shadowRect(RectF bar) {
        return new RectF(bar.left, mViewPortHandler.contentTop(), bar.right, mViewPortHandler.contentBottom());
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            float from;
            float to;
            if (high.getStackIndex() >= 0 && e.isStacked()) {
                if (mChart.isHighlightFullBarEnabled()) {
                    from = e.getPositiveSum();
                    to = -e.getNegativeSum();
                } else {
                    Range range = e.getRanges()[high.getStackIndex()];
                    from = range.from;
                    to = range.to;
                }
            } else {
                from = e.getY();
                to = 0f;
            }
            prepareBarHighlight(e.getX(), from, to, barData.getBarWidth() / 2f, trans);
            setHighlightDrawPos(high, mBarRect);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }

    /** Puts into mBarRect, in pixels, the bar at x spanning the values y1..y2. */
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        float phaseY = mAnimator.getPhaseY();
        mBarRect.set(x - barWidthHalf, Math.max(y1, y2) * phaseY, x + barWidthHalf, Math.min(y1, y2) * phaseY);
        trans.rectValueToPixel(mBarRect);
    }

    /** Records the top centre of the drawn highlight, where a marker is anchored. */
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }

    /** True when e is among the entries revealed by the x animation. */
    protected boolean isInBoundsX(Entry e, IBarDataSet set) {
        if (e == null) {
            return false;
        }
        int index = set.getEntryIndex(e);
        return index >= 0 && index < set.getEntryCount() * mAnimator.getPhaseX();
    }
}
