// Stand-in for MPAndroidChart's HorizontalBarChart (library not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;

/** A bar chart whose bars lie on their side: x runs down the chart and the value runs across. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    BarChartRenderer createRenderer() {
        return new HorizontalBarChartRenderer(this, getAnimator(), getViewPortHandler());
    }

    @Override
    boolean isHorizontal() {
        return true;
    }
}
