package app.autokey

import android.content.Context

/**
 * Holds the application Context that MainApplication attaches right after Koin starts.
 */
class DefaultStorage : ContextAware {
    override lateinit var context: Context

    override fun attachContext(context: Context) {
        this.context = context
    }
}
