// Stand-in for MPAndroidChart's ChartAnimator (library not served here): only the members this app calls.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** Holds the reveal phases (0..1) that renderers multiply into the drawn values. */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    /** Grows phaseY from 0 to 1 over durationMillis, telling the listener at every frame. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (Float) animation.getAnimatedValue();
            if (listener != null) {
                listener.onAnimationUpdate(animation);
            }
        });
        phaseY = 0f;
        animator.start();
    }
}
