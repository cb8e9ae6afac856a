/*
 * Carries a default-state Bundle, an integer key and an array of current values.
 */
package viewmodel.factory

import android.os.Bundle

class ViewModelArgs(
    val defaultState: Bundle,
    val key: Int,
    val currentValues: Array<Any?>
)
