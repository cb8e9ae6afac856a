// Stand-in for MPAndroidChart's BarChart (library not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A bar chart view: draws the bars through its renderer, highlights the bar under a tap and draws
 * the marker there. Axes, grid, legend and value labels are not drawn, and there is no zooming:
 * the settings for those are only kept.
 */
public class BarChart extends View implements BarDataProvider {

    private static final float DEFAULT_OFFSET_DP = 10f;

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final ChartAnimator animator = new ChartAnimator(animation -> postInvalidateOnAnimation());
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarChartRenderer renderer;
    private BarData data;
    private MarkerView marker;
    private Highlight[] highlights;
    private String noDataText = "No chart data available.";
    private float[] customOffsets;
    private float extraBottomOffset;
    private boolean touchEnabled = true;
    private boolean drawBarShadow;
    private boolean highlightFullBar;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private boolean pinchZoom;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawValueAboveBar = true;
    private float downX;
    private float downY;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        renderer = createRenderer();
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    BarChartRenderer createRenderer() {
        return new BarChartRenderer(this, animator, viewPortHandler);
    }

    /** True when x runs down the chart and values across. */
    boolean isHorizontal() {
        return false;
    }

    public void setData(BarData data) {
        this.data = data;
        highlights = null;
        renderer.initBuffers();
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    public BarData getBarData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public BarChartRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(BarChartRenderer renderer) {
        this.renderer = renderer;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Extra space below the content area, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Fixed offsets of the content area from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** See BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data != null) {
            data.groupBars(fromX, groupSpace, barSpace);
            invalidate();
        }
    }

    public void animateY(int durationMillis) {
        animator.animateY(durationMillis);
    }

    /** True when there is no data or no entry in it. */
    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public void clear() {
        data = null;
        highlights = null;
        invalidate();
    }

    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        highlights = null;
        invalidate();
    }

    /** There is no zoom in this stand-in, so this only redraws. */
    public void resetZoom() {
        invalidate();
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // The axis argument is ignored and one transformer serves both axes, whereas
        // MPAndroidChart keeps a separate transformer for the left and the right axis.
        return transformer;
    }

    /** Axes are never inverted in this stand-in. */
    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        // MPAndroidChart instead reports the chosen axis's own inverted setting, so bars here are
        // never drawn downwards from the top.
        return false;
    }

    private void prepareViewPort() {
        float[] o = customOffsets;
        if (o == null) {
            // With no offsets set, the content area is inset a fixed 10 dp on every side (the
            // bottom also gets the extra offset), whereas MPAndroidChart computes these insets
            // from the axis labels and legend.
            float d = Utils.convertDpToPixel(DEFAULT_OFFSET_DP);
            o = new float[]{d, d, d, d + Utils.convertDpToPixel(extraBottomOffset)};
        }
        viewPortHandler.setContent(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
        float half = data.getBarWidth() / 2f;
        float xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - half;
        float xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + half;
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : Math.max(0f, data.getYMax());
        float xRange = xMax > xMin ? xMax - xMin : 1f;
        float yRange = yMax > yMin ? yMax - yMin : 1f;
        if (isHorizontal()) {
            transformer.prepareMatrix(yMin, yRange, xMin, xRange, false);
        } else {
            transformer.prepareMatrix(xMin, xRange, yMin, yRange, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            }
            return;
        }
        prepareViewPort();
        int saveId = canvas.save();
        canvas.clipRect(viewPortHandler.getContentRect());
        renderer.drawData(canvas);
        if (highlights != null && highlights.length > 0) {
            renderer.drawHighlighted(canvas, highlights);
        }
        canvas.restoreToCount(saveId);
        if (marker != null && highlights != null) {
            for (Highlight high : highlights) {
                IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
                BarEntry e = set == null ? null : set.getEntryForXValue(high.getX(), high.getY());
                if (e != null) {
                    marker.refreshContent(e, high);
                    marker.draw(canvas, high.getDrawX(), high.getDrawY());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    highlightAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Highlights the bar nearest to the tapped pixel, or clears the highlight on a second tap. */
    private void highlightAt(float px, float py) {
        prepareViewPort();
        float[] pt = {px, py};
        transformer.pixelsToValue(pt);
        float xVal = isHorizontal() ? pt[1] : pt[0];
        float yVal = isHorizontal() ? pt[0] : pt[1];
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(xVal, yVal);
            float dist = Math.abs(e.getX() - xVal);
            if (dist < bestDist) {
                bestDist = dist;
                best = new Highlight(e.getX(), e.getY(), i, stackIndexAt(e, yVal));
            }
        }
        if (best != null && highlights != null && highlights.length > 0
                && highlights[0].getDataSetIndex() == best.getDataSetIndex()
                && highlights[0].getX() == best.getX()) {
            best = null;
        }
        highlights = best == null ? null : new Highlight[]{best};
        invalidate();
    }

    private static int stackIndexAt(BarEntry e, float value) {
        if (!e.isStacked()) {
            return -1;
        }
        Range[] ranges = e.getRanges();
        for (int i = 0; i < ranges.length; i++) {
            if (value >= ranges[i].from && value <= ranges[i].to) {
                return i;
            }
        }
        return value > 0f ? ranges.length - 1 : 0;
    }
}
