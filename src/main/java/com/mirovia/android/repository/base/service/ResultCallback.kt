package com.mirovia.android.repository.base.service

/**
 * Hands back the result of an asynchronous call: the value, or the exception that stopped it.
 */
fun interface ResultCallback<T> {
    fun onResult(result: T?, exception: FlowException?)
}
