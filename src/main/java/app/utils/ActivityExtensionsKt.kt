/*
 * Activity helpers: one hides the soft keyboard for the focused view, and the other restarts the
 * activity without a transition.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    val view = currentFocus
    // Nothing happens when no view has focus.
    if (view != null) {
        view.clearFocus()

        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Activity.finishWithoutAnimation() {
    // Relaunches with the same intent and suppresses the animation, so it looks like an in-place
    // reload.
    startActivity(intent)
    finish()
    overridePendingTransition(0, 0)
}
