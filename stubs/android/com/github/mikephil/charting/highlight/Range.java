// Stand-in for MPAndroidChart's Range (library not served here): only the members this app calls.
package com.github.mikephil.charting.highlight;

/** The value span of one segment of a stacked bar. */
public final class Range {

    public final float from;
    public final float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
