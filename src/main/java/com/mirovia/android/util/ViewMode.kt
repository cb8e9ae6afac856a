/*
 * Lists the two view modes, API_1 and DISPLAY.
 */
package com.mirovia.android.util

enum class ViewMode {
    API_1,
    DISPLAY
}
