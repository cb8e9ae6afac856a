/*
 * Enables a view at full opacity, or disables it and dims it to half opacity.
 */
package app.common

import android.view.View

fun View.setViewEnabled(enabled: Boolean) {
    if (enabled) {
        this.isEnabled = true
        this.alpha = 1F
    } else if (!enabled) {
        this.isEnabled = false
        this.alpha = 0.5F
    }
}
