/*
 * Removes every compound drawable from a TextView; resource id 0 means none.
 */
package app.utils

import android.widget.TextView

fun TextView.clearCompoundDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
