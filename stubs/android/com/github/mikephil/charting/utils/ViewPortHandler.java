// Stand-in for MPAndroidChart's ViewPortHandler (library not served here): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area in pixels, inside the offsets. */
public class ViewPortHandler {

    /** Slack for float rounding when a bar edge lies exactly on a content edge. */
    private static final float EPSILON = 0.01f;

    private final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public float contentLeft() {
        return content.left;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentBottom() {
        return content.bottom;
    }

    public float contentWidth() {
        return content.width();
    }

    public float contentHeight() {
        return content.height();
    }

    public RectF getContentRect() {
        return content;
    }

    /** True when y is not above the content area. */
    public boolean isInBoundsTop(float y) {
        return y >= content.top - EPSILON;
    }

    /** True when y is not below the content area. */
    public boolean isInBoundsBottom(float y) {
        return y <= content.bottom + EPSILON;
    }
}
