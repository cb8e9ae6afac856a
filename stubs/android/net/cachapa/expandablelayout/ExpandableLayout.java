// Stand-in for ExpandableLayout (net.cachapa.expandablelayout, library not served here): only the members this app calls.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows a fraction (0 collapsed .. 1 expanded) of its children's height.
 * Expanding and collapsing animate that fraction; a collapsed layout is GONE. Starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    /** Told of every change of the fraction, with one of the states below. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int COLLAPSED = 0;
    private static final int COLLAPSING = 1;
    private static final int EXPANDING = 2;
    private static final int EXPANDED = 3;
    private static final int DURATION_MILLIS = 300;

    private float expansion;
    private int state = COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = expand ? 1f : 0f;
        if (!animate) {
            setExpansion(target, expand ? EXPANDED : COLLAPSED);
            return;
        }
        final int moving = expand ? EXPANDING : COLLAPSING;
        final int done = expand ? EXPANDED : COLLAPSED;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION_MILLIS);
        animator.addUpdateListener(a -> {
            float value = (Float) a.getAnimatedValue();
            setExpansion(value, value == target ? done : moving);
        });
        state = moving;
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        setVisibility(newState == COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
