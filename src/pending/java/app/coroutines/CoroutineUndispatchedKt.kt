package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState

/**
 * Runs the block directly in the calling thread and resumes [completion] unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startDirectly(receiver: R, completion: Continuation<T>) {
    // Debug probes may hand back a wrapper. That wrapper is used for both the call and every
    // resume, so the probes see the whole coroutine.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // the completion's context is set up for the call and restored afterwards
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (R, Continuation<T>) -> Any?).invoke(receiver, actualCompletion)
        } finally {
            // Running this in finally means the restore still happens when the block throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the synchronous part completes the coroutine exceptionally. Returning here
        // skips the success resume.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume actualCompletion itself later. Resuming it
    // here as well would complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Runs the block in this scope coroutine and returns its final state, or [COROUTINE_SUSPENDED]
 * when it has not completed yet; an exceptional state is thrown.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ScopeCoroutine<in T>.startAndGetResult(receiver: R, block: suspend R.() -> T): Any? {
    D0()
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw becomes an exceptional state, so it takes the same path below as a
        // returned value.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = a0(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    // An exceptional final state is thrown to the caller instead of being returned.
    if (state is CompletedExceptionally) {
        val cause = state.cause
        val continuation = uCont
        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(cause, continuation) else cause
    }
    return unboxState(state)
}
