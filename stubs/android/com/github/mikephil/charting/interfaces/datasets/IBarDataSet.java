// Stand-in for MPAndroidChart's IBarDataSet (library not served here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The entry whose x is closest to x; among equal x, the one whose y is closest to closestToY. */
    BarEntry getEntryForXValue(float x, float closestToY);

    /** Position of e in this set, -1 when it is not there. */
    int getEntryIndex(Entry e);

    boolean isHighlightEnabled();

    int getHighLightColor();

    int getHighLightAlpha();

    YAxis.AxisDependency getAxisDependency();

    int getBarBorderColor();

    float getBarBorderWidth();

    int getBarShadowColor();

    List<Integer> getColors();

    int getColor();

    /** Colors repeat when there are fewer colors than index + 1. */
    int getColor(int index);

    GradientColor getGradientColor();

    List<GradientColor> getGradientColors();

    /** Gradients repeat when there are fewer gradients than index + 1. */
    GradientColor getGradientColor(int index);
}
