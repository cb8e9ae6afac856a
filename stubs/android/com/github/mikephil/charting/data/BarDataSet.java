// Stand-in for MPAndroidChart's BarDataSet (library not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private GradientColor gradientColor;
    private List<GradientColor> gradientColors;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private int barShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.values = yVals != null ? yVals : new ArrayList<>();
        this.label = label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public BarEntry getEntryForXValue(float x, float closestToY) {
        // Scans every entry, so unsorted x values still work in this stub; the library does a
        // binary search that expects entries sorted by x.
        BarEntry best = null;
        for (BarEntry e : values) {
            if (best == null) {
                best = e;
                continue;
            }
            float dx = Math.abs(e.getX() - x);
            float bestDx = Math.abs(best.getX() - x);
            if (dx < bestDx || (dx == bestDx && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = e;
            }
        }
        return best;
    }

    @Override
    public int getEntryIndex(Entry e) {
        return values.indexOf(e);
    }

    /** Stored only: this stand-in draws no value labels. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public int getHighLightColor() {
        return Color.BLACK;
    }

    @Override
    public int getHighLightAlpha() {
        return 120;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.LEFT;
    }

    @Override
    public int getBarBorderColor() {
        return Color.BLACK;
    }

    @Override
    public float getBarBorderWidth() {
        return 0f;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setGradientColor(int startColor, int endColor) {
        gradientColor = new GradientColor(startColor, endColor);
    }

    @Override
    public GradientColor getGradientColor() {
        return gradientColor;
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
        this.gradientColors = gradientColors;
    }

    @Override
    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }

    @Override
    public GradientColor getGradientColor(int index) {
        return gradientColors.get(index % gradientColors.size());
    }
}
