// Stand-in for MPAndroidChart's Transformer (library not served here): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Maps value coordinates to pixels in the content area. The first coordinate of a point runs
 * along the screen's x axis and the second along its y axis.
 */
public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private final Matrix valueToPixel = new Matrix();
    private final Matrix pixelToValue = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * minX..minX+rangeX fills the content width from the left. minY..minY+rangeY fills the
     * content height, from the bottom up when yUp is true, otherwise from the top down.
     */
    public void prepareMatrix(float minX, float rangeX, float minY, float rangeY, boolean yUp) {
        valueToPixel.reset();
        valueToPixel.postTranslate(-minX, -minY);
        float scaleX = viewPortHandler.contentWidth() / rangeX;
        float scaleY = viewPortHandler.contentHeight() / rangeY;
        if (yUp) {
            valueToPixel.postScale(scaleX, -scaleY);
            valueToPixel.postTranslate(viewPortHandler.contentLeft(), viewPortHandler.contentBottom());
        } else {
            valueToPixel.postScale(scaleX, scaleY);
            valueToPixel.postTranslate(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
        }
        valueToPixel.invert(pixelToValue);
    }

    public void rectValueToPixel(RectF r) {
        valueToPixel.mapRect(r);
    }

    public void pointValuesToPixel(float[] pts) {
        valueToPixel.mapPoints(pts);
    }

    public void pixelsToValue(float[] pixels) {
        pixelToValue.mapPoints(pixels);
    }
}
