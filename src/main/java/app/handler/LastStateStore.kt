package app.handler

import com.mirovia.android.models.LastStateModel

/**
 * Saves the last state and hands the stored one to a listener.
 */
interface LastStateStore {
    fun saveLastState(state: LastStateModel)

    fun setListener(listener: LastStateCallback)
}
