// Stand-in for TouchImageView (com.ortiz.touchview, library not served here): only the members this app calls.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with two fingers (up to MAX_ZOOM times), pans while zoomed, and goes
 * back to its normal fit on a double tap or when a new image is set.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 3f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Matrix zoomMatrix;
    private ScaleType normalScaleType;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                startZooming();
                zoomMatrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = target;
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomMatrix == null || zoom <= 1f) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(zoomMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
    }

    /** Takes over the current fit as a matrix, so zooming starts from what is on screen. */
    private void startZooming() {
        if (zoomMatrix == null) {
            normalScaleType = getScaleType();
            zoomMatrix = new Matrix(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
    }

    private void resetZoom() {
        if (zoomMatrix != null) {
            zoomMatrix = null;
            zoom = 1f;
            super.setScaleType(normalScaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        resetZoom();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        resetZoom();
        super.setScaleType(scaleType);
    }

    /** Takes every touch while an image is shown, so the gestures see whole sequences. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
