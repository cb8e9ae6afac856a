// Stand-in for MPAndroidChart's HorizontalBarBuffer (library not served here): only the members this app calls.
package com.github.mikephil.charting.buffer;

/**
 * Bars lying on their side: the value runs across and x runs down, so each bar is stored as
 * value-bottom, x-left, value-top, x-right (again left, top, right, bottom on screen).
 */
public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size) {
        super(size);
    }

    @Override
    protected void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = bottom;
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
    }
}
