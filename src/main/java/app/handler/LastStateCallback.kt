package app.handler

import com.mirovia.android.models.LastStateModel

/** Receives the stored last state, or a default one when none is stored. */
interface LastStateCallback {
    fun onLastStateLoaded(response: LastStateModel)
}
