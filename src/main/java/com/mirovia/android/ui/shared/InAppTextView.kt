/*
 * A TextView that, after each draw, moves its left and right compound drawables up or down so that
 * they line up with the first line of text.
 */
package com.mirovia.android.ui.shared

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class InAppTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Shift the left and right drawables so they line up with the first line of text
        val heightTextView = height / 2
        val rect = Rect()
        getLineBounds(0, rect)
        // Example: a 100px-tall view with first-line bounds 0 to 39 gives heightTextView 50,
        // fontHeight 20 and offset -30, so both drawables are shifted up 30px.
        val fontHeight = (rect.bottom - rect.top + 1) / 2

        val offset = fontHeight - heightTextView

        val drawables = compoundDrawables
        // Index 0 is the left drawable and index 2 the right one; the top and bottom drawables are
        // left untouched.
        drawables[0]?.setBounds(0, offset, drawables[0].intrinsicWidth, drawables[0].intrinsicHeight + offset)
        drawables[2]?.setBounds(0, offset, drawables[2].intrinsicWidth, drawables[2].intrinsicHeight + offset)
    }
}
