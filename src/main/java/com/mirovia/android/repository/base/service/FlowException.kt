package com.mirovia.android.repository.base.service

/**
 * The error a callback gets when a call fails: the server's or the flow's code (0 when there is none,
 * see FlowExceptionEnum) and its message.
 */
class FlowException(val errorCode: Int, message: String?) : Exception(message) {
    constructor() : this(0, null)
    constructor(message: String?) : this(0, message)
}
