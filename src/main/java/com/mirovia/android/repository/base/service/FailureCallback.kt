package com.mirovia.android.repository.base.service

/**
 * A ResultCallback that is also told, with a message to show, when a save or load fails.
 */
interface FailureCallback<T> : ResultCallback<T> {
    fun onFailure(message: String)
}
