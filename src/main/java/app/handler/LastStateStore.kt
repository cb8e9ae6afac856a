package app.handler

import com.mirovia.android.models.LastStateModel

/**
 * Both methods take null.
 */
interface LastStateStore {
    fun saveLastState(state: LastStateModel?)

    /**
     * Passing null here clears the listener.
     */
    fun setListener(listener: LastStateCallback?)
}
