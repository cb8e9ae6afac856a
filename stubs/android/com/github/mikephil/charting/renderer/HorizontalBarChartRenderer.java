// Stand-in for MPAndroidChart's HorizontalBarChartRenderer (library not served here): only the members this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.buffer.HorizontalBarBuffer;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Bars lying on their side: x runs down the chart and the value runs across. */
public class HorizontalBarChartRenderer extends BarChartRenderer {

    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    BarBuffer newBuffer(int size) {
        return new HorizontalBarBuffer(size);
    }

    /** The shadow behind a bar: the bar's thickness over the full content width. */
    @Override
    RectF shadowRect(RectF bar) {
        return new RectF(mViewPortHandler.contentLeft(), bar.top, mViewPortHandler.contentRight(), bar.bottom);
    }

    @Override
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        float phaseY = mAnimator.getPhaseY();
        mBarRect.set(Math.min(y1, y2) * phaseY, x - barWidthHalf, Math.max(y1, y2) * phaseY, x + barWidthHalf);
        trans.rectValueToPixel(mBarRect);
    }

    /** Records the end of the drawn highlight, at mid thickness. */
    @Override
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.right, bar.centerY());
    }
}
