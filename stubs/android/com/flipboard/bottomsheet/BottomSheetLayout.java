// Stand-in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet, library not served here): only the members this app calls.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that slides a sheet view up over its content. A shown sheet first peeks (up to half
 * the layout's height), can then be expanded to its full height, and is dismissed by tapping the
 * dimmed content or by dismissSheet.
 */
public class BottomSheetLayout extends FrameLayout {

    public enum State {
        HIDDEN, PREPARING, PEEKED, EXPANDED
    }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private static final long ANIMATION_MILLIS = 300;
    private static final int DIM_COLOR = Color.argb(128, 0, 0, 0);

    private final List<OnSheetStateChangeListener> stateListeners = new ArrayList<>();
    private State state = State.HIDDEN;
    private View sheetView;
    private View dimView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public State getState() {
        return state;
    }

    /** Adds sheetView at the bottom, replacing a sheet already shown, and peeks it. */
    public void showWithSheetView(View sheetView) {
        if (this.sheetView != null) {
            removeSheet();
        }
        this.sheetView = sheetView;
        dimView = new View(getContext());
        dimView.setBackgroundColor(DIM_COLOR);
        dimView.setAlpha(0f);
        dimView.setOnClickListener(v -> dismissSheet());
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams params = given == null
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : given instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) given) : new LayoutParams(given);
        params.gravity = Gravity.BOTTOM;
        sheetView.setVisibility(INVISIBLE);
        addView(sheetView, params);
        setState(State.PREPARING);
        sheetView.post(() -> {
            if (this.sheetView == sheetView) {
                sheetView.setTranslationY(sheetView.getHeight());
                sheetView.setVisibility(VISIBLE);
                moveSheet(peekTranslation(), State.PEEKED);
            }
        });
    }

    /** Shows the whole sheet. */
    public void expandSheet() {
        if (sheetView != null && state != State.HIDDEN) {
            moveSheet(0f, State.EXPANDED);
        }
    }

    /** Slides the sheet out and removes it. */
    public void dismissSheet() {
        if (sheetView == null || state == State.HIDDEN) {
            return;
        }
        View sheet = sheetView;
        View dim = dimView;
        sheetView = null;
        dimView = null;
        dim.animate().alpha(0f).setDuration(ANIMATION_MILLIS);
        sheet.animate().translationY(sheet.getHeight()).setDuration(ANIMATION_MILLIS)
                .withEndAction(() -> {
                    removeView(sheet);
                    removeView(dim);
                });
        setState(State.HIDDEN);
    }

    /** How far down a peeking sheet sits: whatever is taller than half the layout. */
    private float peekTranslation() {
        return Math.max(0f, sheetView.getHeight() - getHeight() / 2f);
    }

    private void moveSheet(float translationY, State newState) {
        dimView.animate().alpha(1f).setDuration(ANIMATION_MILLIS);
        sheetView.animate().translationY(translationY).setDuration(ANIMATION_MILLIS);
        setState(newState);
    }

    private void removeSheet() {
        sheetView.animate().cancel();
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnSheetStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onSheetStateChanged(newState);
        }
    }
}
