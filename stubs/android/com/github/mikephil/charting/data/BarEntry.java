// Stand-in for MPAndroidChart's BarEntry (library not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/** A bar, plain or stacked. A stacked bar's y is the sum of its segment values. */
public class BarEntry extends Entry {

    private final float[] yVals;
    private final float positiveSum;
    private final float negativeSum;
    private final Range[] ranges;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
        positiveSum = y > 0f ? y : 0f;
        negativeSum = y < 0f ? -y : 0f;
        ranges = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
        float pos = 0f;
        float neg = 0f;
        for (float v : vals) {
            if (v >= 0f) {
                pos += v;
            } else {
                neg -= v;
            }
        }
        positiveSum = pos;
        negativeSum = neg;
        // Positive segments stack up from 0, negative ones from -negativeSum up to 0.
        ranges = new Range[vals.length];
        float posBase = 0f;
        float negBase = -neg;
        for (int i = 0; i < vals.length; i++) {
            float v = vals[i];
            if (v >= 0f) {
                ranges[i] = new Range(posBase, posBase + v);
                posBase += v;
            } else {
                ranges[i] = new Range(negBase, negBase - v);
                negBase -= v;
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) {
            for (float v : vals) {
                s += v;
            }
        }
        return s;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public float[] getYVals() {
        return yVals;
    }

    /** Sum of the positive segment values (or y itself when positive and not stacked). */
    public float getPositiveSum() {
        return positiveSum;
    }

    /** Sum of the negative segment values as a positive number. */
    public float getNegativeSum() {
        return negativeSum;
    }

    /** The value span of each segment of a stacked bar; null when not stacked. */
    public Range[] getRanges() {
        return ranges;
    }
}
