/*
 * Modes for MiroViaViewPager: all allows every swipe, none blocks every swipe, and left or right
 * blocks that finger direction.
 */
package com.mirovia.android.ui.onBoarding

enum class SwipeDirection {
    all, left, right, none
}
