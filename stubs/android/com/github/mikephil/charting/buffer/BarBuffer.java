// Stand-in for MPAndroidChart's BarBuffer (library not served here): only the members this app calls.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Value rectangles of a data set's bars, four floats per bar or stack segment: left, top, right,
 * bottom (x across, value up). A transformer then turns them into pixels in place.
 */
public class BarBuffer {

    public float[] buffer;
    protected int index;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float barWidth = 1f;
    protected boolean inverted;
    protected int dataSetIndex;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        dataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Number of floats written by the last feed. */
    public int size() {
        return index;
    }

    /** Writes the bars of the entries revealed by phaseX, their heights scaled by phaseY. */
    public void feed(IBarDataSet data) {
        index = 0;
        int count = (int) Math.min(Math.ceil(data.getEntryCount() * phaseX), data.getEntryCount());
        int needed = 0;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            needed += 4 * (e.isStacked() ? e.getYVals().length : 1);
        }
        if (buffer.length < needed) {
            buffer = new float[needed];
        }
        float half = barWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float x = e.getX();
            if (!e.isStacked()) {
                addSegment(x, half, 0f, e.getY());
            } else {
                float posBase = 0f;
                float negBase = 0f;
                for (float v : e.getYVals()) {
                    if (v >= 0f) {
                        addSegment(x, half, posBase, posBase + v);
                        posBase += v;
                    } else {
                        addSegment(x, half, negBase, negBase + v);
                        negBase += v;
                    }
                }
            }
        }
    }

    private void addSegment(float x, float half, float from, float to) {
        float top = Math.max(from, to) * phaseY;
        float bottom = Math.min(from, to) * phaseY;
        if (inverted) {
            float t = top;
            top = bottom;
            bottom = t;
        }
        addBar(x - half, top, x + half, bottom);
    }

    protected void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }
}
