/*
 * Declares a holder of an Android Context that is attached later.
 */
package app.autokey

import android.content.Context

interface ContextAware {
    var context: Context
    fun attachContext(context: Context)
}
