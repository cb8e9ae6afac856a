/*
 * Scrolls a ScrollView so that a view comes into sight. scrollIfNeeded works in screen pixels
 * against the display height and defers the scroll with post. scrollToView scrolls only when the
 * view is not visible at all.
 */
package app.common

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.widget.ScrollView

// Scrolls when the view's top plus the given dimension would reach past the screen bottom.
fun ScrollView.scrollIfNeeded(view: View, activity: Activity, dimenRes: Int) {
    val loc = IntArray(2)
    view.getLocationOnScreen(loc)
    val y1 = loc[1]
    val dm = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(dm)
    val h = dm.heightPixels
    // If the dimension resource cannot be read, a quarter of the screen height is used. For
    // example, 1600px gives 400.
    val buttonHeight = try {
        activity.resources.getDimensionPixelSize(dimenRes)
    } catch (e: Exception) {
        h / 4
    }
    // For example, with y1=1500, buttonHeight=300 and h=1700, 1800 > 1700, so the view scrolls
    // down by 100.
    if (y1 + buttonHeight > h) {
        this.post {
            scrollBy(this@scrollIfNeeded, y1, buttonHeight, h)
        }
    }
}

private fun scrollBy(scrollView: ScrollView, y1: Int, buttonHeight: Int, h: Int) {
    scrollView.smoothScrollBy(0, y1 + buttonHeight - h)
}

fun ScrollView.scrollToView(view: View) {
    val outRect = Rect()
    getHitRect(outRect)
    // getLocalVisibleRect overwrites outRect and returns false only when no part of the view is
    // visible. The scroll then stops 20px above the view's top.
    if (!view.getLocalVisibleRect(outRect)) {
        smoothScrollTo(0, view.top - 20)
    }
}
