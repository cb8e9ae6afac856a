/*
 * Lets an onboarding ViewPager limit paging to one swipe direction or block it. Both touch entry
 * points ask shouldInterceptTouch first. They pass the event to the stock ViewPager only when it
 * agrees, and otherwise report the event as unhandled. The gesture's start X is stored on
 * ACTION_DOWN and compared on each ACTION_MOVE, so the DOWN must reach this view for the check to
 * be correct.
 */
package com.mirovia.android.ui.onBoarding

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MiroViaViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Defaults to all, which gives plain ViewPager behaviour until setAllowedSwipeDirection is
     * called.
     */
    private var swipeDirection = SwipeDirection.all
    private var touchStartX = 0F

    // Returns false for swipes that go against the allowed direction
    private fun shouldInterceptTouch(event: MotionEvent): Boolean {
        if (swipeDirection == SwipeDirection.all) {
            return true
        }
        if (swipeDirection == SwipeDirection.none) {
            return false
        }else {
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.x
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    try {
                        // Example: down at x=200 and a move to x=260 give diffX=60. In the right
                        // mode that move is refused, so the mode names the finger direction that
                        // is blocked.
                        val diffX = event.x - touchStartX
                        if (diffX > 0 && swipeDirection == SwipeDirection.right) {
                            return false
                        } else if (diffX < 0 && swipeDirection == SwipeDirection.left) {
                            return false
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    return true
                }
                else -> {

                }
            }
            // UP, CANCEL and every other action pass through to the ViewPager.
            return true
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (shouldInterceptTouch(event)) super.onInterceptTouchEvent(event) else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (shouldInterceptTouch(event)) super.onTouchEvent(event) else false
    }

    /**
     * Takes effect from the next touch event.
     */
    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        swipeDirection = direction
    }

}
