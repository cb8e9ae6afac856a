/*
 * An operation's outcome is either a Success carrying a value or one of two failure types typed as
 * Nothing, so a failure fits any ResultWrapper<T>.
 */
package com.mirovia.android.models

import com.mirovia.android.data.FlowExceptionEnum

sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class NetworkError(
        val code: Int? = null,
        val error: Throwable? = null,
        var tag: String? = null
    ) : ResultWrapper<Nothing>()

    data class BusinessError(
        val code: FlowExceptionEnum? = null,
        val error: Throwable? = null,
        val message: String? = null,
        var tag: String? = null
    ) : ResultWrapper<Nothing>()
}
