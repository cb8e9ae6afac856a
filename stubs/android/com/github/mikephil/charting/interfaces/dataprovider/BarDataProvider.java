// Stand-in for MPAndroidChart's BarDataProvider (library not served here): only the members this app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

/** What a bar renderer reads from its chart. */
public interface BarDataProvider {

    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isHighlightFullBarEnabled();

    boolean isInverted(YAxis.AxisDependency axis);

    Transformer getTransformer(YAxis.AxisDependency axis);
}
